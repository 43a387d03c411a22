/*
 * Read-only accessors for IssueCover: the comic id as text or raw bytes, the cover image, and
 * presence checks for both fields.
 */
package com.elnovel.protobuf.network;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface IssueCoverProto$IssueCoverOrBuilder
  extends MessageLiteOrBuilder
{
  public abstract String getComicId();
  
  public abstract ByteString getComicIdBytes();
  
  public abstract ImageSetProto$ImageSet getCoverImage();
  
  public abstract boolean hasComicId();
  
  public abstract boolean hasCoverImage();
}
