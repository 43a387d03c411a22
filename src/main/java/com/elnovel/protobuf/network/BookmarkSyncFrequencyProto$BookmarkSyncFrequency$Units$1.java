/*
 * Maps a numeric wire value to a Units constant by delegating to Units.valueOf, so any number
 * other than 1 yields null.
 */
package com.elnovel.protobuf.network;

import com.google.protobuf.Internal$EnumLiteMap;

final class BookmarkSyncFrequencyProto$BookmarkSyncFrequency$Units$1 implements Internal$EnumLiteMap {

  public BookmarkSyncFrequencyProto$BookmarkSyncFrequency$Units findValueByNumber(int number) {
    return BookmarkSyncFrequencyProto$BookmarkSyncFrequency$Units.valueOf(number);
  }
}
