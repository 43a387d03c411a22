/*
 * Outer holder class with no instances; its registerAllExtensions method adds no extensions.
 */
package com.elnovel.protobuf.network;

public final class PurchasedItemProto {

  private PurchasedItemProto() {}

  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
}
