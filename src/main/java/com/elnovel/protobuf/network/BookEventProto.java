/*
 * A holder class whose registerAllExtensions leaves the given registry unchanged.
 */
package com.elnovel.protobuf.network;

import com.google.protobuf.ExtensionRegistryLite;

public final class BookEventProto {
  private BookEventProto() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
}
