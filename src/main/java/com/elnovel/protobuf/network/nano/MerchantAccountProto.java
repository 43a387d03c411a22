/*
 * Holds one merchant account as a protocol buffer message with two fields: an integer merchant
 * type limited to the constants below, and a string identifier. The constructor runs clear() to
 * set the defaults. writeTo and computeSerializedSize both cover field 1 and then field 2, and
 * mergeFrom reads the same numbers back, so the three have to change together.
 */
package com.elnovel.protobuf.network.nano;

import android.support.annotation.IntDef;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface MerchantAccountProto {

    public final static class MerchantAccount extends MessageNano {

        //<editor-fold desc="Enum - Merchant Type" defaultstate="collapsed">
        @SuppressWarnings("WeakerAccess")
        @IntDef({
                // IntDef with SOURCE retention lets lint check that merchantType only gets these
                // constants; none of it exists at run time, so mergeFrom does its own range check.
                UNKNOWN,
                COMIXOLOGY,
                APPLE,
                GOOGLE,
                AMAZON,
                PAYPAL
        })
        @Retention(RetentionPolicy.SOURCE)
        public @interface MerchantType {
        }

        /**
         * These numbers are the values carried in field 1; mergeFrom accepts exactly 0 through 5,
         * so a new constant also needs a matching case there.
         */
        public static final int UNKNOWN = 0;
        public static final int COMIXOLOGY = 1;
        public static final int APPLE = 2;
        public static final int GOOGLE = 3;
        public static final int AMAZON = 4;
        public static final int PAYPAL = 5;
        //</editor-fold>


        //<editor-fold desc="Default Implementation">
        private static volatile MerchantAccount[] _emptyArray;

        /**
         * Empty Array of MerchantAccount
         */
        public static MerchantAccount[] emptyArray() {
            // Creates one shared zero-length array on first use; the volatile field and the second
            // null check inside the lock on InternalNano.c make racing callers get the same
            // instance.
            if (_emptyArray == null) {
                synchronized (InternalNano.c) {
                    if (_emptyArray == null) {
                        _emptyArray = new MerchantAccount[0];
                    }
                }
            }
            return _emptyArray;
        }
        //</editor-fold>


        @MerchantType
        public int merchantType;
        public String identifier;

        public MerchantAccount() {
            clear();
        }

        public MerchantAccount clear() {
            merchantType = UNKNOWN;
            identifier = "";
            // -1 marks the serialized size as not yet computed, so MessageNano recomputes it after
            // the reset.
            this.cachedSize = -1;
            return this;
        }

        // Serialization Methods
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Both fields are written even at their defaults; computeSerializedSize counts the
            // same two fields with the same numbers.
            output.a(1, this.merchantType);
            output.a(2, this.identifier);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            size += CodedOutputByteBufferNano.c(1, this.merchantType);
            size += CodedOutputByteBufferNano.b(2, this.identifier);
            return size;
        }

        @Override
        public MerchantAccount mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            while(true) {
                // Tags follow the protobuf rule of field number times 8 plus wire type: 8 is field
                // 1 as a varint and 18 is field 2 length-delimited. Tag 0 is no valid field tag,
                // so it ends parsing.
                int tag = input.a();
                switch(tag) {
                    case 0:
                        return this;
                    default:
                        // For a tag with no case, parsing continues only while WireFormatNano.a
                        // returns true; false returns the message as read so far.
                        if(!WireFormatNano.a(input, tag)) {
                            return this;
                        }
                        break;
                    case 8:
                        int e = input.g();
                        // Unknown enum values are ignored
                        switch(e) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                this.merchantType = e;
                                continue;
                            // A value such as 7 leaves merchantType at what it held before,
                            // UNKNOWN on a fresh message, and continue goes straight to the next
                            // tag.
                            default:
                                continue;
                        }
                    case 18:
                        this.identifier = input.i();
                }
            }
        }

        public static MerchantAccount parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            // Parses into a new instance, so nothing carries over from earlier data; mergeFrom on
            // an existing message would keep any field the input does not contain.
            return MessageNano.mergeFrom(new MerchantAccount(), data);
        }

        public static MerchantAccount parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return (new MerchantAccount()).mergeFrom(input);
        }
    }

}
