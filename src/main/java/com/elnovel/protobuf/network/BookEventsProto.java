/*
 * Outer holder class that cannot be instantiated; registering its extensions adds nothing.
 */
package com.elnovel.protobuf.network;

import com.google.protobuf.ExtensionRegistryLite;

public final class BookEventsProto {

  private BookEventsProto() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
}
