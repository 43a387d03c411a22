package com.elnovel.protobuf.common;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read view of the four required rectangle fields; has* reports presence, since get* alone cannot
 * tell an unset field from 0.
 */
public abstract interface FloatRectProto$FloatRectOrBuilder extends MessageLiteOrBuilder {

    /**
     * <code>required float x = 1;</code>
     */
    public abstract boolean hasX();
    /**
     * <code>required float x = 1;</code>
     */
    public abstract float getX();

    /**
     * <code>required float y = 2;</code>
     */
    public abstract boolean hasY();
    /**
     * <code>required float y = 2;</code>
     */
    public abstract float getY();

    /**
     * <code>required float width = 3;</code>
     */
    public abstract boolean hasWidth();
    /**
     * <code>required float width = 3;</code>
     */
    public abstract float getWidth();

    /**
     * <code>required float height = 4;</code>
     */
    public abstract boolean hasHeight();
    /**
     * <code>required float height = 4;</code>
     */
    public abstract float getHeight();
  }
