/*
 * Wraps a single optional ImageSet as a protobuf nano message at field 1. A null image means
 * absent: writeTo and computeSerializedSize both skip it, and clear(), run by the constructor,
 * restores null. mergeFrom creates the image on the first tag-10 record and merges later records
 * into that same object. parseFrom runs mergeFrom on a fresh instance.
 */
package com.elnovel.protobuf.network.nano;

public interface CreateAccountPromoProto {
    
    /**
     * <pre>
     **
     * Representation of a promo used on the create account screen.
     * </pre>
     */
    public static final class CreateAccountPromo extends
            com.google.protobuf.nano.MessageNano {
    
        private static volatile CreateAccountPromo[] _emptyArray;
        /**
         * The second null check under the lock means only one zero-length array is created, even
         * if threads race past the first check.
         */
        public static CreateAccountPromo[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        com.google.protobuf.nano.InternalNano.c) {
                    if (_emptyArray == null) {
                        _emptyArray = new CreateAccountPromo[0];
                    }
                }
            }
            return _emptyArray;
        }
    
        public ImageSetProto.ImageSet image = null;
    
        public CreateAccountPromo() {
            clear();
        }
    
        /**
         * Also resets cachedSize to -1 so a size computed for the old contents is not reused.
         */
        public CreateAccountPromo clear() {
            image = null;
            cachedSize = -1;
            return this;
        }
    
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws com.google.protobuf.nano.CodedOutputByteBufferNano.OutOfSpaceException {
            if (this.image != null) {
                output.a(1, this.image);
            }
            super.writeTo(output);
        }
    
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Uses the same null test as writeTo, keeping the computed size and the written bytes
            // in step.
            if (this.image != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .c(1, this.image);
            }
            return size;
        }
    
        @Override
        public CreateAccountPromo mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) {
            while (true) {
                // Tag 10 is field 1, length-delimited (1<<3|2). A 0 tag ends the loop, and any
                // other tag is handed to WireFormatNano.a, with parsing stopping when it returns
                // false.
                int tag = input.a();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!com.google.protobuf.nano.WireFormatNano.a(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // Reusing an existing image makes repeated field-1 records merge rather
                        // than replace.
                        if (this.image == null) {
                            this.image = new ImageSetProto.ImageSet();
                        }
                        input.a(this.image);
                        break;
                    }
                }
            }
        }
    
        public static CreateAccountPromo parseFrom(byte[] data) {
            return com.google.protobuf.nano.MessageNano.mergeFrom(
                    new CreateAccountPromo(), data);
        }
    
        public static CreateAccountPromo parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) {
            return new CreateAccountPromo().mergeFrom(input);
        }
    }
    
}
