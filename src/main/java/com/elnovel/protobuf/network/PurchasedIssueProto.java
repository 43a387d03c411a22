/*
 * Outer holder class that cannot be instantiated; registerAllExtensions leaves the given registry
 * unchanged.
 */
package com.elnovel.protobuf.network;

import com.google.protobuf.ExtensionRegistryLite;

public final class PurchasedIssueProto {
  private PurchasedIssueProto() { }
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
}
