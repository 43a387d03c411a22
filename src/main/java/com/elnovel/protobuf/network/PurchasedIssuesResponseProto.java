/*
 * Holds no state: a private constructor and an empty registerAllExtensions that registers nothing.
 */
package com.elnovel.protobuf.network;

import com.google.protobuf.ExtensionRegistryLite;

public final class PurchasedIssuesResponseProto
{
  private PurchasedIssuesResponseProto()
  {
  }

  public static void registerAllExtensions(ExtensionRegistryLite registry)
  {
  }

}
