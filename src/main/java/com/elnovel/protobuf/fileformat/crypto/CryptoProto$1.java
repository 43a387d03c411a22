/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.elnovel.protobuf.fileformat.crypto;

class CryptoProto$1 {

}
