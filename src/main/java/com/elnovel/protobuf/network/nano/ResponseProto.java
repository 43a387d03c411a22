/*
 * Models a response envelope with an optional nested Error, a raw byte payload and an integer
 * status, serialized through the nano runtime. Presence of the payload and the status is tracked
 * in bitField0_, with bit value 1 for the payload and 2 for the status. The setters, has-methods
 * and clear-methods must therefore keep each bit and its value in step. The error counts as
 * present simply when it is non-null. writeTo and computeSerializedSize emit only present fields,
 * and mergeFrom sets the bits as each field arrives.
 */
package com.elnovel.protobuf.network.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface ResponseProto {
    final class Response extends MessageNano {
        private static volatile Response[] _emptyArray;
        private int bitField0_;
        public ErrorProto.Error error;
        /**
         * This defaults to the shared empty array from WireFormatNano rather than null, so
         * getMessage never returns null.
         */
        private byte[] message_;
        private int status_;

        public static Response[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.c) {
                    if (_emptyArray == null) {
                        _emptyArray = new Response[0];
                    }
                }
            }
            return _emptyArray;
        }

        public byte[] getMessage() {
            return this.message_;
        }

        /**
         * Null is rejected so that a set presence bit is never paired with a null payload, which
         * writeTo would then try to send.
         */
        public Response setMessage(byte[] value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.message_ = value;
            this.bitField0_ |= 1;
            return this;
        }

        public boolean hasMessage() {
            return (this.bitField0_ & 1) != 0;
        }

        public Response clearMessage() {
            this.message_ = WireFormatNano.h;
            // -2 has every bit set except value 1, so this clears only the payload bit and leaves
            // the status bit untouched.
            this.bitField0_ &= -2;
            return this;
        }

        public int getStatus() {
            return this.status_;
        }

        public Response setStatus(int value) {
            this.status_ = value;
            this.bitField0_ |= 2;
            return this;
        }

        public boolean hasStatus() {
            return (this.bitField0_ & 2) != 0;
        }

        /**
         * A status explicitly set to 0 still counts as present and is written. Only clearStatus,
         * which masks with -3 to drop bit value 2, stops it being sent.
         */
        public Response clearStatus() {
            this.status_ = 0;
            this.bitField0_ &= -3;
            return this;
        }

        public Response() {
            clear();
        }

        public Response clear() {
            this.bitField0_ = 0;
            this.error = null;
            this.message_ = WireFormatNano.h;
            this.status_ = 0;
            this.cachedSize = -1;
            return this;
        }

        /**
         * The fields are written in field-number order. Each condition here must match the
         * corresponding one in computeSerializedSize.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException {
            if (this.error != null) {
                output.a(1, this.error);
            }
            if ((this.bitField0_ & 1) != 0) {
                output.a(2, this.message_);
            }
            if ((this.bitField0_ & 2) != 0) {
                output.b(3, this.status_);
            }
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.error != null) {
                size += CodedOutputByteBufferNano.c(1, this.error);
            }
            if ((this.bitField0_ & 1) != 0) {
                size += CodedOutputByteBufferNano.b(2, this.message_);
            }
            if ((this.bitField0_ & 2) != 0) {
                return size + CodedOutputByteBufferNano.e(3, this.status_);
            }
            return size;
        }

        public Response mergeFrom(CodedInputByteBufferNano input) {
            while (true) {
                int tag = input.a();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is 1×8+2, meaning field 1, length-delimited. An existing error object
                    // is reused, so repeated occurrences of field 1 merge into the same instance
                    // instead of replacing it.
                    case 10:
                        if (this.error == null) {
                            this.error = new ErrorProto.Error();
                        }
                        input.a(this.error);
                        break;
                    // Tag 18 is field 2, length-delimited. Tag 24 below is field 3, varint. Each
                    // one sets its presence bit so the value is written back out.
                    case 18:
                        this.message_ = input.j();
                        this.bitField0_ |= 1;
                        break;
                    case 24:
                        this.status_ = input.k();
                        this.bitField0_ |= 2;
                        break;
                    // Any other tag goes to WireFormatNano.a, and a false result ends parsing with
                    // the fields read so far.
                    default:
                        if (!WireFormatNano.a(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static Response parseFrom(byte[] data) {
            return MessageNano.mergeFrom(new Response(), data);
        }

        public static Response parseFrom(CodedInputByteBufferNano input) {
            return new Response().mergeFrom(input);
        }
    }
}
