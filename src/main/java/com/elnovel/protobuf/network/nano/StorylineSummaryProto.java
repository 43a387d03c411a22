/*
 * Holds one storyline summary as a protobuf nano message and converts it to and from the wire
 * format. bitField0_ tracks presence for two fields only, the collation letter and the borrowable
 * count. writeTo, computeSerializedSize and mergeFrom all read or set those same two bits, so each
 * of those fields is written and sized only while its bit is on. The constructor runs clear(), so
 * a new instance starts with defaults and no bits set. parseFrom builds a fresh instance and
 * merges the input into it.
 */
package com.elnovel.protobuf.network.nano;

public interface StorylineSummaryProto {

  public static final class StorylineSummary extends
      com.google.protobuf.nano.MessageNano {

    /**
     * Created lazily once and then shared; volatile, so a thread that sees it non-null also sees
     * the finished array.
     */
    private static volatile StorylineSummary[] _emptyArray;
    /**
     * Double-checked: the unlocked test skips the lock once the array exists, and the second test
     * inside the lock stops two racing threads from each creating one.
     */
    public static StorylineSummary[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new StorylineSummary[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Bit 0x1 marks collationLetter_ as set and bit 0x2 marks totalBorrowableComics_; the public
     * fields have no bit.
     */
    private int bitField0_;
    // optional string storyline_id = 1;
    public String storylineId;
    // optional string title = 2;
    public String title;
    // optional string collation_letter = 3;
    private String collationLetter_;
    public String getCollationLetter() {
      return collationLetter_;
    }
    public StorylineSummary setCollationLetter(String value) {
      // Null is refused, so the presence bit is never on while the value is null.
      if (value == null) {
        throw new NullPointerException();
      }
      collationLetter_ = value;
      bitField0_ |= 0x00000001;
      return this;
    }
    public boolean hasCollationLetter() {
      return (bitField0_ & 0x00000001) != 0;
    }
    public StorylineSummary clearCollationLetter() {
      // Resets the value and drops the bit, so writeTo stops emitting field 3.
      collationLetter_ = "";
      bitField0_ = (bitField0_ & ~0x00000001);
      return this;
    }

    // optional int32 total_comics = 4;
    public int totalComics;
    // optional .ImageSet square_image = 5;
    public ImageSetProto.ImageSet squareImage;
    // optional int32 total_borrowable_comics = 6;
    private int totalBorrowableComics_;
    public int getTotalBorrowableComics() {
      return totalBorrowableComics_;
    }
    public StorylineSummary setTotalBorrowableComics(int value) {
      totalBorrowableComics_ = value;
      bitField0_ |= 0x00000002;
      return this;
    }
    public boolean hasTotalBorrowableComics() {
      return (bitField0_ & 0x00000002) != 0;
    }
    public StorylineSummary clearTotalBorrowableComics() {
      totalBorrowableComics_ = 0;
      bitField0_ = (bitField0_ & ~0x00000002);
      return this;
    }

    /**
     * Starts from the defaults clear() sets: empty strings, zero counts, null squareImage and no
     * presence bits.
     */
    public StorylineSummary() {
      clear();
    }
    public StorylineSummary clear() {
      bitField0_ = 0;
      storylineId = "";
      title = "";
      collationLetter_ = "";
      totalComics = 0;
      squareImage = null;
      totalBorrowableComics_ = 0;
      // -1 marks the cached size as not computed, so a size query after a reset recomputes it.
      cachedSize = -1;
      return this;
    }
    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws com.google.protobuf.nano.CodedOutputByteBufferNano.OutOfSpaceException {
      // Fields 1, 2 and 4 go out on every call, even when empty or zero; fields 3 and 6 depend on
      // a bit and field 5 on a non-null reference.
      output.a(1, this.storylineId);
      output.a(2, this.title);
      if ((bitField0_ & 0x00000001) != 0) {
        output.a(3, this.collationLetter_);
      }
      output.b(4, this.totalComics);
      if (this.squareImage != null) {
        output.a(5, this.squareImage);
      }
      if ((bitField0_ & 0x00000002) != 0) {
        output.b(6, this.totalBorrowableComics_);
      }
      super.writeTo(output);
    }
    @Override
    protected int computeSerializedSize() {
      // Must apply exactly the conditions writeTo uses; a field counted here but skipped there, or
      // the reverse, would make the size disagree with the bytes written.
      int size = super.computeSerializedSize();
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .b(1, this.storylineId);
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .b(2, this.title);
      if ((bitField0_ & 0x00000001) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .b(3, this.collationLetter_);
      }
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .e(4, this.totalComics);
      if (this.squareImage != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .c(5, this.squareImage);
      }
      if ((bitField0_ & 0x00000002) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .e(6, this.totalBorrowableComics_);
      }
      return size;
    }
    @Override
    public StorylineSummary mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input) {
      while (true) {
        // A tag packs the field number and wire type as (field << 3) | type: 10 is field 1 with
        // type 2 (length-delimited), 32 is field 4 with type 0 (varint), and 48 is field 6 with
        // type 0.
        int tag = input.a();
        switch (tag) {
          case 0:
            // Tag 0 means there is no further tag, so parsing stops with the fields read so far.
            return this;
          default: {
            // Any tag not listed below goes here, including a known field number with an
            // unexpected wire type; a false result from WireFormatNano.a ends the parse early.
            if (!com.google.protobuf.nano.WireFormatNano.a(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            this.storylineId = input.i();
            break;
          }
          case 18: {
            this.title = input.i();
            break;
          }
          case 26: {
            this.collationLetter_ = input.i();
            // Setting the bit makes a parsed letter count as present, so writeTo re-emits it even
            // when it is empty.
            bitField0_ |= 0x00000001;
            break;
          }
          case 32: {
            this.totalComics = input.k();
            break;
          }
          case 42: {
            // An existing image is reused, so a repeated field 5 is merged into the same object
            // instead of replacing it.
            if (this.squareImage == null) {
              this.squareImage = new ImageSetProto.ImageSet();
            }
            input.a(this.squareImage);
            break;
          }
          case 48: {
            this.totalBorrowableComics_ = input.k();
            bitField0_ |= 0x00000002;
            break;
          }
        }
      }
    }

    /**
     * Always starts from a new instance, so nothing from an earlier parse carries over.
     */
    public static StorylineSummary parseFrom(byte[] data) {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new StorylineSummary(), data);
    }
    public static StorylineSummary parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input) {
      return new StorylineSummary().mergeFrom(input);
    }
  }
}
