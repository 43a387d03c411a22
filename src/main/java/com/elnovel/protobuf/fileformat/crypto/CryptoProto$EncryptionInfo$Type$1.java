/*
 * Maps a wire number to its Type constant by delegating to Type.valueOf, so any number without a
 * constant yields null.
 */
package com.elnovel.protobuf.fileformat.crypto;

import com.google.protobuf.Internal$EnumLiteMap;

final class CryptoProto$EncryptionInfo$Type$1 implements Internal$EnumLiteMap {
    @Override
    public CryptoProto$EncryptionInfo$Type findValueByNumber(int number) {
        return CryptoProto$EncryptionInfo$Type.valueOf(number);
    }
}
