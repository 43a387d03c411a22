/*
 * Outer holder class with a private constructor; registering its extensions adds nothing to the
 * registry.
 */
package com.elnovel.protobuf.network;

import com.google.protobuf.ExtensionRegistryLite;

public final class BookmarkSyncFrequencyProto {
   private BookmarkSyncFrequencyProto() {
   }

   public static void registerAllExtensions(ExtensionRegistryLite registry) {
   }
}
