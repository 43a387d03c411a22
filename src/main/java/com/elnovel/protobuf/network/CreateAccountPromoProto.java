/*
 * Non-instantiable holder class whose extension hook adds nothing to the given registry.
 */
package com.elnovel.protobuf.network;

import com.google.protobuf.ExtensionRegistryLite;

public final class CreateAccountPromoProto {
  private CreateAccountPromoProto() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
}
