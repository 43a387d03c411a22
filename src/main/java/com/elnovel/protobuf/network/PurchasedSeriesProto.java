/*
 * Non-instantiable holder whose registerAllExtensions adds nothing to the registry it receives.
 */
package com.elnovel.protobuf.network;

import com.google.protobuf.ExtensionRegistryLite;

public final class PurchasedSeriesProto  {
  private PurchasedSeriesProto() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
}
