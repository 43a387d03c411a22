/*
 * Describes an alert dialog as a protocol buffer message: an id, an optional title and web title,
 * the message text, two button labels, a URL for the positive button, a display frequency in hours
 * and a number of days. Title and web title have presence bits in bitField0_, which their setters
 * and parsing set and their clear methods remove. An explicitly set empty string is therefore
 * still sent, while an unset one is left out. All other fields are written unconditionally.
 * writeTo, computeSerializedSize and mergeFrom must agree on the field numbers 1 to 9 and on the
 * two presence checks.
 */
package com.elnovel.protobuf.network.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface MergeAlertProto {

    public final static class MergeAlert extends MessageNano {

        /**
         * Alert ID
         */
        public int id;

        /**
         * The title to show on the alert dialog.
         */
        private String title_;

        /**
         * Has 'title'
         */
        public boolean hasTitle() {
            // Bit 0x1 of bitField0_ records whether title is present; it stays set after
            // setTitle(""), so an empty title still counts as present.
            return (bitField0_ & 0x00000001) != 0;
        }

        /**
         * The title to show on the alert dialog.
         */
        public String getTitle() {
            return title_;
        }

        /**
         * The title to show on the alert dialog.
         */
        public MergeAlert setTitle(String value) {
            // Null is rejected before the presence bit changes, so title_ never holds null.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            title_ = value;
            return this;
        }

        /**
         * The title to show on the alert dialog.
         */
        public MergeAlert clearTitle() {
            // Resets the value and clears bit 0x1, so writeTo leaves field 2 out afterwards.
            title_ = "";
            bitField0_ = (bitField0_ & ~0x00000001);
            return this;
        }


        /**
         * Title to display if we open the message in a web view.
         */
        private String webTitle_;

        /**
         * Has 'webTitle'
         */
        public boolean hasWebTitle() {
            // Bit 0x2 of bitField0_ tracks webTitle in the same way that bit 0x1 tracks title.
            return (bitField0_ & 0x00000002) != 0;
        }

        /**
         * Title to display if we open the message in a web view.
         */
        public String getWebTitle() {
            return webTitle_;
        }

        /**
         * Title to display if we open the message in a web view.
         */
        public MergeAlert setWebTitle(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            webTitle_ = value;
            return this;
        }

        /**
         * Title to display if we open the message in a web view.
         */
        public MergeAlert clearWebTitle() {
            // Clearing bit 0x2 drops field 9 from the output and from the computed size.
            webTitle_ = "";
            bitField0_ = (bitField0_ & ~0x00000002);
            return this;
        }

        /**
         * The alert message to be shown.
         */
        public String message;

        /**
         * Labels for the positive and negative buttons on the dialog.
         */
        public String labelNegativeBtn;
        /**
         * This field and the other plain fields have no presence bit, so they are written even
         * when empty.
         */
        public String labelPositiveBtn;

        /**
         * The URL string for the positive button.
         */
        public String urlPositiveBtn;

        /**
         * The minimum difference in hours between each alert display.
         */
        public int frequencyHour;

        /**
         * How many days we should continue using the frequency_hour value.
         */
        public int lengthOfDays;


        /**
         * Holds the presence bits for the two optional strings: 0x1 is title (field 2) and 0x2 is
         * webTitle (field 9). clear() sets it to 0, which marks both absent.
         */
        private int bitField0_;
        private static volatile MergeAlert[] _emptyArray;

        /**
         * Empty Array of MergeAlert
         */
        public static MergeAlert[] emptyArray() {
            // Creates one shared zero-length array on first use; the second null check inside the
            // lock on InternalNano.c stops racing callers from making two.
            if (_emptyArray == null) {
                synchronized (InternalNano.c) {
                    if (_emptyArray == null) {
                        _emptyArray = new MergeAlert[0];
                    }
                }
            }
            return _emptyArray;
        }

        public MergeAlert() {
            clear();
        }

        public MergeAlert clear() {
            // Setting bitField0_ to 0 marks both optional strings absent, and their values are
            // also reset to empty so the getters return no stale text.
            bitField0_ = 0;
            id = 0;
            title_ = "";
            message = "";
            labelNegativeBtn = "";
            labelPositiveBtn = "";
            urlPositiveBtn = "";
            frequencyHour = 0;
            lengthOfDays = 0;
            webTitle_ = "";
            cachedSize = -1;
            return this;
        }

        // Serialization Methods
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Fields go out in number order 1 to 9, so webTitle comes last as field 9 even though
            // it is declared earlier.
            output.b(1, this.id);
            // Example: after clear() and setTitle("Hi"), bitField0_ is 0x1, so field 2 is sent and
            // field 9 is not.
            if ((bitField0_ & 0x00000001) != 0) {
                output.a(2, this.title_);
            }
            output.a(3, this.message);
            output.a(4, this.labelNegativeBtn);
            output.a(5, this.labelPositiveBtn);
            output.a(6, this.urlPositiveBtn);
            output.a(7, this.frequencyHour);
            output.a(8, this.lengthOfDays);
            if ((bitField0_ & 0x00000002) != 0) {
                output.a(9, this.webTitle_);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Matches writeTo term for term, including both bit checks; if one is changed without
            // the other, the computed size no longer matches the bytes written.
            size += CodedOutputByteBufferNano.e(1, this.id);
            if ((bitField0_ & 0x00000001) != 0) {
                size += CodedOutputByteBufferNano.b(2, this.title_);
            }
            size += CodedOutputByteBufferNano.b(3, this.message);
            size += CodedOutputByteBufferNano.b(4, this.labelNegativeBtn);
            size += CodedOutputByteBufferNano.b(5, this.labelPositiveBtn);
            size += CodedOutputByteBufferNano.b(6, this.urlPositiveBtn);
            size += CodedOutputByteBufferNano.c(7, this.frequencyHour);
            size += CodedOutputByteBufferNano.c(8, this.lengthOfDays);
            if ((bitField0_ & 0x00000002) != 0) {
                size += CodedOutputByteBufferNano.b(9, this.webTitle_);
            }
            return size;
        }

        @Override
        public MergeAlert mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                // Tags are field number times 8 plus wire type: 8, 56 and 64 are the varint fields
                // 1, 7 and 8, while 18 to 50 and 74 are the length-delimited fields 2 to 6 and 9.
                // Tag 0 ends parsing.
                int tag = input.a();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // When WireFormatNano.a returns false for a tag with no case, parsing
                        // stops and the partly filled message is returned.
                        if (!WireFormatNano.a(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.id = input.k();
                        break;
                    }
                    case 18: {
                        this.title_ = input.i();
                        // Parsing sets the presence bit just as the setter does, so a title read
                        // from input is written back on the next writeTo, even when it is empty.
                        bitField0_ |= 0x00000001;
                        break;
                    }
                    case 26: {
                        this.message = input.i();
                        break;
                    }
                    case 34: {
                        this.labelNegativeBtn = input.i();
                        break;
                    }
                    case 42: {
                        this.labelPositiveBtn = input.i();
                        break;
                    }
                    case 50: {
                        this.urlPositiveBtn = input.i();
                        break;
                    }
                    case 56: {
                        this.frequencyHour = input.g();
                        break;
                    }
                    case 64: {
                        this.lengthOfDays = input.g();
                        break;
                    }
                    case 74: {
                        this.webTitle_ = input.i();
                        // The same applies to webTitle: a parsed field 9 sets bit 0x2, even when
                        // its value is empty.
                        bitField0_ |= 0x00000002;
                        break;
                    }
                }
            }
        }

        public static MergeAlert parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            // Starts from a fresh message with both presence bits off before the input is applied.
            return MessageNano.mergeFrom(new MergeAlert(), data);
        }

        public static MergeAlert parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return (new MergeAlert()).mergeFrom(input);
        }
    }

}
