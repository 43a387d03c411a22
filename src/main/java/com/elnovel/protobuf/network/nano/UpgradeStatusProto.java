/*
 * Carries an identifier, a version and an optional format code as a protobuf nano message, with
 * serialization and parsing. Only the format has a presence bit. writeTo and computeSerializedSize
 * emit field 3 only while that bit is on, and mergeFrom sets the bit only for an accepted code. A
 * new or cleared message holds format 1 with the bit off, so getFormat returns 1 while hasFormat
 * is false.
 */
package com.elnovel.protobuf.network.nano;

public interface UpgradeStatusProto {

  public static final class UpgradeStatus extends
      com.google.protobuf.nano.MessageNano {

    private static volatile UpgradeStatus[] _emptyArray;
    /**
     * Double-checked lazy creation of one shared zero-length array; the volatile field makes the
     * finished array visible to other threads.
     */
    public static UpgradeStatus[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new UpgradeStatus[0];
          }
        }
      }
      return _emptyArray;
    }

    private int bitField0_;
    // optional string identifier = 1;
    public String identifier;
    // optional string version = 2;
    public String version;
    // optional enum format = 3 [default = 1]; only values 1 and 2 are accepted when parsing
    private int format_;
    public int getFormat() {
      return format_;
    }
    /**
     * Any int is stored and marked present; the filter on codes applies only while parsing.
     */
    public UpgradeStatus setFormat(int value) {
      format_ = value;
      bitField0_ |= 0x00000001;
      return this;
    }
    public boolean hasFormat() {
      return (bitField0_ & 0x00000001) != 0;
    }
    public UpgradeStatus clearFormat() {
      // Restores the default 1, not 0, so the value matches clear().
      format_ = 1;
      bitField0_ = (bitField0_ & ~0x00000001);
      return this;
    }

    public UpgradeStatus() {
      clear();
    }
    public UpgradeStatus clear() {
      bitField0_ = 0;
      identifier = "";
      version = "";
      format_ = 1;
      cachedSize = -1;
      return this;
    }
    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws com.google.protobuf.nano.CodedOutputByteBufferNano.OutOfSpaceException {
      output.a(1, this.identifier);
      output.a(2, this.version);
      // A format equal to the default 1 is still written if it was set explicitly, since only the
      // bit decides.
      if ((bitField0_ & 0x00000001) != 0) {
        output.a(3, this.format_);
      }
      super.writeTo(output);
    }
    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .b(1, this.identifier);
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .b(2, this.version);
      // Uses the same bit test as writeTo, so the size stays in step with the bytes written.
      if ((bitField0_ & 0x00000001) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .c(3, this.format_);
      }
      return size;
    }
    @Override
    public UpgradeStatus mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input) {
      while (true) {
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
            this.identifier = input.i();
            break;
          }
          case 18: {
            this.version = input.i();
            break;
          }
          // 24 = 3 << 3 | 0: field 3 encoded as a varint.
          case 24: {
            int value = input.g();
            // A code outside 1 and 2, say 3, is read and dropped: neither format_ nor the bit
            // changes, so an earlier value survives.
            switch (value) {
              case 1:
              case 2:
                this.format_ = value;
                bitField0_ |= 0x00000001;
                break;
            }
            break;
          }
        }
      }
    }

    /**
     * Always fills a fresh instance, so the format starts at 1 and the bit off.
     */
    public static UpgradeStatus parseFrom(byte[] data) {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new UpgradeStatus(), data);
    }
    public static UpgradeStatus parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input) {
      return new UpgradeStatus().mergeFrom(input);
    }
  }
}
