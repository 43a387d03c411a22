/*
 * Holder for ReadIssue; registerAllExtensions leaves the registry unchanged, and instances cannot
 * be created.
 */
package com.elnovel.protobuf.network;

import com.google.protobuf.ExtensionRegistryLite;

public final class ReadIssueProto {

  private ReadIssueProto() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
}
