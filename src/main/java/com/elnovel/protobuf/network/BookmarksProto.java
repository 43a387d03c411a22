/*
 * Holds no state and cannot be instantiated; registerAllExtensions accepts a registry and adds
 * nothing to it.
 */
package com.elnovel.protobuf.network;

import com.google.protobuf.ExtensionRegistryLite;

public final class BookmarksProto {
  private BookmarksProto() {
  }

  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
}
