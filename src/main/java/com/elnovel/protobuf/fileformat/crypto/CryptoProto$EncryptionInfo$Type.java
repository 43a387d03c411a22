/*
 * Defines the four Type constants with their protobuf numbers, and the lookups between numbers and
 * constants. valueOf(int) maps 0 through 3 to constants and returns null for anything else, and
 * EncryptionInfo's parser uses that null to skip unrecognized numbers. internalGetValueMap hands
 * out one shared map object that uses the same lookup.
 */
package com.elnovel.protobuf.fileformat.crypto;

import com.google.protobuf.Internal$EnumLite;
import com.google.protobuf.Internal$EnumLiteMap;

public enum CryptoProto$EncryptionInfo$Type implements Internal$EnumLite {
    UNKNOWN(0, 0),
    LEGACY_XOR(1, 1),
    PUBLIC_KEY(2, 2),
    SYMMETRIC(3, 3);

    public final int getNumber() { return value; }

    public static CryptoProto$EncryptionInfo$Type valueOf(int value) {
        switch (value) {
            case 0: return UNKNOWN;
            case 1: return LEGACY_XOR;
            case 2: return PUBLIC_KEY;
            case 3: return SYMMETRIC;
            default: return null;
        }
    }

    public static Internal$EnumLiteMap
    internalGetValueMap() {
        return internalValueMap;
    }
    private static Internal$EnumLiteMap
            internalValueMap =
            new CryptoProto$EncryptionInfo$Type$1();

    public static final int UNKNOWN_VALUE = 0;
    public static final int LEGACY_XOR_VALUE = 1;
    public static final int PUBLIC_KEY_VALUE = 2;
    public static final int SYMMETRIC_VALUE = 3;
    /**
     * The index argument is ignored; only value is kept, and getNumber returns it.
     */
    private CryptoProto$EncryptionInfo$Type(int index, int value) {
        this.value = value;
    }

    private final int value;

}
