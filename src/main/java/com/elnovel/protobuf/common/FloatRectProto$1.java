/*
 * An empty package-private class that declares no fields or methods.
 */
package com.elnovel.protobuf.common;

class FloatRectProto$1 {}
