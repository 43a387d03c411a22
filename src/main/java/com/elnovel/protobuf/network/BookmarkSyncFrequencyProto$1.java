/*
 * Empty package-private class with no fields or methods.
 */
package com.elnovel.protobuf.network;

class BookmarkSyncFrequencyProto$1 {
}
