/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.elnovel.protobuf.network;

class BookmarksProto$1 {
}
