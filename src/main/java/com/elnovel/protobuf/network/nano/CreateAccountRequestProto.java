/*
 * Carries account-creation input as a protobuf nano message: three string fields plus a repeated
 * list of name/data Extension messages at field 4. The constructor runs clear(), which leaves
 * every string empty and the list set to the shared empty Extension array. writeTo and
 * computeSerializedSize walk the strings and then each non-null extension under the same
 * conditions. mergeFrom fills the strings and appends extensions. Extension follows the same
 * pattern for its own string name and byte-array data.
 */
package com.elnovel.protobuf.network.nano;

public interface CreateAccountRequestProto {
    
    /**
     * <pre>
     **
     * Create an account.
     * </pre>
     */
    public static final class CreateAccountRequest extends
            com.google.protobuf.nano.MessageNano {
    
        private static volatile CreateAccountRequest[] _emptyArray;
        /**
         * Double-checked locking on a volatile field. clear() uses this to give extension a
         * non-null, zero-length default shared by all instances.
         */
        public static CreateAccountRequest[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        com.google.protobuf.nano.InternalNano.c) {
                    if (_emptyArray == null) {
                        _emptyArray = new CreateAccountRequest[0];
                    }
                }
            }
            return _emptyArray;
        }
    
        public java.lang.String username;
    
        public java.lang.String password;
    
        public java.lang.String emailAddress;
    
        public Extension extension[];
    
        public CreateAccountRequest() {
            clear();
        }
    
        /**
         * Resets cachedSize to -1 so a size computed for the previous contents is not reused.
         */
        public CreateAccountRequest clear() {
            username = "";
            password = "";
            emailAddress = "";
            extension = Extension.emptyArray();
            cachedSize = -1;
            return this;
        }
    
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws com.google.protobuf.nano.CodedOutputByteBufferNano.OutOfSpaceException {
            // The three strings have no presence tracking, so they are passed to the output on
            // every call, even when empty. Extensions follow, with null entries skipped.
            output.a(1, this.username);
            output.a(2, this.password);
            output.a(3, this.emailAddress);
            if (this.extension != null && this.extension.length > 0) {
                for (int i = 0; i < this.extension.length; i++) {
                    Extension element = this.extension[i];
                    if (element != null) {
                        output.a(4, element);
                    }
                }
            }
            super.writeTo(output);
        }
    
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .b(1, this.username);
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .b(2, this.password);
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .b(3, this.emailAddress);
            // Applies the same null and length checks as writeTo, so the computed size and the
            // output stay in step.
            if (this.extension != null && this.extension.length > 0) {
                for (int i = 0; i < this.extension.length; i++) {
                    Extension element = this.extension[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano
                                .c(4, element);
                    }
                }
            }
            return size;
        }
    
        @Override
        public CreateAccountRequest mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) {
            while (true) {
                // Case values are (field number << 3) | wire type: 10, 18, 26 and 34 are fields 1
                // to 4, all length-delimited. Tag 0 ends the loop; other tags go to
                // WireFormatNano.a, and parsing stops if it returns false.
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
                        // A later occurrence of any of the three string fields overwrites the
                        // earlier value.
                        this.username = input.i();
                        break;
                    }
                    case 18: {
                        this.password = input.i();
                        break;
                    }
                    case 26: {
                        this.emailAddress = input.i();
                        break;
                    }
                    case 34: {
                        // Appends rather than replaces. With 1 extension already held and
                        // arrayLength 2, newArray has length 3: slot 0 is copied, the loop fills
                        // slot 1 and calls input.a() after it, and slot 2 is filled last without
                        // that call.
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.b(
                                input, 34);
                        int i = this.extension == null ? 0 : this.extension.length;
                        Extension[] newArray = new Extension[i + arrayLength];
                        if (i != 0) {
                            java.lang.System.arraycopy(this.extension, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new Extension();
                            input.a(newArray[i]);
                            input.a();
                        }
                        // Last one without readTag.
                        newArray[i] = new Extension();
                        input.a(newArray[i]);
                        this.extension = newArray;
                        break;
                    }
                }
            }
        }
    
        /**
         * Creates a new instance and hands it, together with the bytes, to MessageNano.mergeFrom.
         */
        public static CreateAccountRequest parseFrom(byte[] data) {
            return com.google.protobuf.nano.MessageNano.mergeFrom(
                    new CreateAccountRequest(), data);
        }
    
        public static CreateAccountRequest parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) {
            return new CreateAccountRequest().mergeFrom(input);
        }
    
        /**
         * <pre>
         **
         * A custom named field sent along with the request.
         * </pre>
         */
        public static final class Extension extends
                com.google.protobuf.nano.MessageNano {
        
            private static volatile Extension[] _emptyArray;
            public static Extension[] emptyArray() {
                // Lazily initializes the empty array
                if (_emptyArray == null) {
                    synchronized (
                            com.google.protobuf.nano.InternalNano.c) {
                        if (_emptyArray == null) {
                            _emptyArray = new Extension[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * <pre>
             * Name of the variable.
             * </pre>
             */
            public java.lang.String name;

            /**
             * <pre>
             * Value of the variable.
             * </pre>
             */
            public byte[] data;
        
            /**
             * Calling clear() here gives name and data their defaults before any parsing.
             */
            public Extension() {
                clear();
            }
        
            public Extension clear() {
                name = "";
                // data defaults to the shared WireFormatNano.h array. writeTo and
                // computeSerializedSize pass data on with no null check of their own.
                data = com.google.protobuf.nano.WireFormatNano.h;
                cachedSize = -1;
                return this;
            }
        
            @Override
            public void writeTo(
                    com.google.protobuf.nano.CodedOutputByteBufferNano output)
                    throws com.google.protobuf.nano.CodedOutputByteBufferNano.OutOfSpaceException {
                // Both fields are passed to the output on every call, since this message has no
                // presence tracking.
                output.a(1, this.name);
                output.a(2, this.data);
                super.writeTo(output);
            }
        
            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .b(1, this.name);
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .b(2, this.data);
                return size;
            }
        
            @Override
            public Extension mergeFrom(
                    com.google.protobuf.nano.CodedInputByteBufferNano input) {
                while (true) {
                    // Tag 10 is name (1<<3|2) and tag 18 is data (2<<3|2). A repeated tag
                    // overwrites the earlier value.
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
                            this.name = input.i();
                            break;
                        }
                        case 18: {
                            this.data = input.j();
                            break;
                        }
                    }
                }
            }
        
            /**
             * Fills a fresh instance from the whole byte array through MessageNano.mergeFrom.
             */
            public static Extension parseFrom(byte[] data) {
                return com.google.protobuf.nano.MessageNano.mergeFrom(
                        new Extension(), data);
            }
        
            public static Extension parseFrom(
                    com.google.protobuf.nano.CodedInputByteBufferNano input) {
                return new Extension().mergeFrom(input);
            }
        }
    }
    
}
