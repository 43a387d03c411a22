/*
 * A holder class whose registerAllExtensions leaves the given registry unchanged.
 */
package com.elnovel.protobuf.common;

import com.google.protobuf.ExtensionRegistryLite;

public final class FloatRectProto {
  private FloatRectProto() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
}
