/*
 * An empty package-private class that declares no fields or methods.
 */
package com.elnovel.protobuf.network;

class BookEventProto$1 {}
