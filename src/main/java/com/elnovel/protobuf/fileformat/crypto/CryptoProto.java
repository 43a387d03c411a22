/*
 * Holds no state and registers no extensions; the private constructor blocks instantiation.
 */
package com.elnovel.protobuf.fileformat.crypto;

import com.google.protobuf.ExtensionRegistryLite;

public final class CryptoProto {
    private CryptoProto() { }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }
}
