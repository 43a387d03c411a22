/*
 * Enumeration of the units a bookmark sync frequency is counted in, holding only PAGE_COUNT, with
 * conversion between constants and their wire numbers.
 */
package com.elnovel.protobuf.network;

import com.google.protobuf.Internal$EnumLite;
import com.google.protobuf.Internal$EnumLiteMap;

public enum BookmarkSyncFrequencyProto$BookmarkSyncFrequency$Units implements Internal$EnumLite {
   /**
    * The constructor ignores the first argument; the second, 1, is the wire number that getNumber
    * returns.
    */
   PAGE_COUNT(0, 1);

   public static final int PAGE_COUNT_VALUE = 1;
   private static Internal$EnumLiteMap internalValueMap = new BookmarkSyncFrequencyProto$BookmarkSyncFrequency$Units$1();
   private final int value;

   public final int getNumber() {
      return this.value;
   }

   /**
    * Returns null for any number but 1; the message parser then leaves the units field unset
    * instead of failing.
    */
   public static BookmarkSyncFrequencyProto$BookmarkSyncFrequency$Units valueOf(int value) {
      switch(value) {
      case 1:
         return PAGE_COUNT;
      default:
         return null;
      }
   }

   public static Internal$EnumLiteMap internalGetValueMap() {
      return internalValueMap;
   }

   private BookmarkSyncFrequencyProto$BookmarkSyncFrequency$Units(int index, int value) {
      this.value = value;
   }
}
