/*
 * Holds a list of named byte-array settings as nested protobuf-nano messages. Settings stores a
 * lengthOfSetting number as field 1 and its Setting entries as repeated field 2; writeTo emits
 * each non-null entry, and mergeFrom appends parsed entries to the existing array. Each Setting
 * pairs a name (field 1) with data (field 2), and both are passed to the output on every write.
 * Both classes call clear from their constructors, so a new Settings has an empty setting array
 * and a new Setting has name "" and data WireFormatNano.h.
 */
package com.elnovel.protobuf.network.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * Settings list
 */
public interface SettingsProto {

    final class Settings extends MessageNano {

        public Setting[] setting;
        /**
         * Kept separately from setting.length: writeTo emits the stored number as field 1 and
         * mergeFrom takes it from tag 8 (1<<3|0), and nothing here updates it when the array
         * changes.
         */
        public int lengthOfSetting;

        private static volatile Settings[] _emptyArray;
        /**
         * Returns one shared zero-length array created at most once under the lock on
         * InternalNano.c; the volatile field and the inner null check make every caller see the
         * same instance.
         */
        public static Settings[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.c) {
                    if (_emptyArray == null) {
                        _emptyArray = new Settings[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Settings() {
            clear();
        }

        public Settings clear() {
            lengthOfSetting = 0;
            // Starts from the shared empty Setting array rather than null, so writeTo and the
            // append in mergeFrom see length 0.
            setting = Setting.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws CodedOutputByteBufferNano.OutOfSpaceException {
            output.b(1, this.lengthOfSetting);
            // Each non-null element becomes its own field 2 entry in array order; null slots are
            // skipped both here and in computeSerializedSize, which keeps the two in step.
            if(setting != null && this.setting.length > 0)
                for (Setting element : this.setting) {
                    if(element != null)
                        output.a(2, element);
                }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            size += CodedOutputByteBufferNano.e(1, lengthOfSetting);
            if(setting != null && this.setting.length > 0)
                for (Setting element : this.setting) {
                    if(element != null)
                        size += CodedOutputByteBufferNano.c(2, element);
                }
            return size;
        }

        @Override
        public Settings mergeFrom(CodedInputByteBufferNano input) {
            while (true) {
                int tag;
                tag = input.a();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // Any unlisted tag goes to WireFormatNano.a; a false result ends the merge
                        // and returns this with whatever was read so far.
                        if (!WireFormatNano.a(input, tag)) {
                            return this;
                        }
                        break;
                    }

                    case 8: {
                        this.lengthOfSetting = input.k();
                        break;
                    }
                    case 18: {
                        // Reads all consecutive repeated entries and appends them to the existing array
                        int arrayLength = WireFormatNano.b(input, 18);
                        // Example: 1 existing setting and arrayLength 2 give a length-3 array;
                        // index 0 is copied, the loop fills index 1 and calls input.a() before the
                        // next slot, and index 2 is filled after the loop, leaving the following
                        // input.a() to the outer loop.
                        int i = this.setting == null ? 0 : this.setting.length;
                        Setting[] newArray = new Setting[i + arrayLength];
                        if (i != 0)
                            System.arraycopy(this.setting, 0, newArray, 0, i);
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = new Setting();
                            input.a(newArray[i]);
                            input.a();
                        }
                        newArray[i] = new Setting();
                        input.a(newArray[i]);
                        this.setting = newArray;
                        break;
                    }

                }
            }
        }

        /**
         * Merges the bytes into a fresh instance, so no earlier state carries over.
         */
        public static Settings parseFrom(byte[] data) {
            return MessageNano.mergeFrom(new Settings(), data);
        }

        public static Settings parseFrom(CodedInputByteBufferNano input) {
            return new Settings().mergeFrom(input);
        }

        public static final class Setting extends MessageNano {

            public byte[] data;
            public String name;

            private static volatile Setting[] _emptyArray;
            public static Setting[] emptyArray() {
                // Lazily initializes the empty array
                if (_emptyArray == null) {
                    synchronized (
                            InternalNano.c) {
                        if (_emptyArray == null) {
                            _emptyArray = new Setting[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public Setting() {
                clear();
            }

            public Setting clear() {
                // Neither field has a presence check: writeTo passes name and data to the output
                // whether or not they were changed from these defaults.
                name = "";
                data = WireFormatNano.h;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output)
                    throws CodedOutputByteBufferNano.OutOfSpaceException {
                output.a(1, this.name);
                output.a(2, this.data);
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                size += CodedOutputByteBufferNano.b(1, name);
                size += CodedOutputByteBufferNano.b(2, data);
                return size;
            }

            @Override
            public Setting mergeFrom(CodedInputByteBufferNano input) {
                while (true) {
                    int tag;
                    tag = input.a();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!WireFormatNano.a(input, tag)) {
                                return this;
                            }
                            break;
                        }

                        // Tag 10 is field 1 (1<<3|2) for name and tag 18 is field 2 (2<<3|2) for
                        // data; a later occurrence of either tag overwrites the earlier value.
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
             * Merges the bytes into a fresh Setting, so no earlier state carries over.
             */
            public static Setting parseFrom(byte[] data) {
                return MessageNano.mergeFrom(new Setting(), data);
            }

            public static Setting parseFrom(CodedInputByteBufferNano input) {
                return new Setting().mergeFrom(input);
            }
        }
    }
}
