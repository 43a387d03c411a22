/*
 * Defines the nano protobuf response for a list of purchased items: PurchasedIssuesResponse holds
 * a change timestamp, an optional next-start integer, and repeated PurchasedIssueSummary and
 * PurchasedSeriesSummary entries, each written as its own embedded message. Optional scalar fields
 * record presence in a private bitField0_, so a value explicitly set to its default is still
 * written while a cleared one is not. Every class follows the same cycle: clear() resets values
 * and presence bits, mergeFrom switches on tags until 0 or until WireFormatNano.a returns false,
 * writeTo emits fields in number order, and computeSerializedSize must mirror writeTo.
 */
package com.elnovel.protobuf.network.nano;

public interface PurchasedIssuesResponseProto {
  final class PurchasedIssuesResponse extends
      com.google.protobuf.nano.MessageNano {

    /**
     * Same lazily created, double-checked zero-length array as the other messages, synchronized on
     * InternalNano.c; the volatile field makes the assigned reference visible to unsynchronized
     * readers.
     */
    private static volatile
        com.elnovel.protobuf.network.nano.PurchasedIssuesResponseProto.PurchasedIssuesResponse[] _emptyArray;
    public static
        com.elnovel.protobuf.network.nano.PurchasedIssuesResponseProto.PurchasedIssuesResponse[]
    emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray =
                new com.elnovel.protobuf.network.nano.PurchasedIssuesResponseProto.PurchasedIssuesResponse[0];
          }
        }
      }
      return _emptyArray;
    }

    public com.elnovel.protobuf.common.nano.TimestampProto.Timestamp changeTime;
    /**
     * Accessed only through the methods below, so that bit 1 of bitField0_ records whether a value
     * was set.
     */
    private int nextStart_;
    public com.elnovel.protobuf.network.nano.PurchasedIssuesResponseProto.PurchasedIssueSummary[] issues;
    public
    com.elnovel.protobuf.network.nano.PurchasedIssuesResponseProto.PurchasedSeriesSummary[]
        series;

    public int getNextStart() {
      return this.nextStart_;
    }
    /**
     * Any value, including 0, marks the field present, so setNextStart(0) still makes writeTo emit
     * field 2, while a never-set nextStart is omitted.
     */
    public com.elnovel.protobuf.network.nano.PurchasedIssuesResponseProto.PurchasedIssuesResponse setNextStart(
        int value) {
      this.nextStart_ = value;
      this.bitField0_ |= 1;
      return this;
    }
    public boolean hasNextStart() {
      return (this.bitField0_ & 1) != 0;
    }
    /**
     * Resets both the value and bit 1; afterwards hasNextStart() is false and writeTo skips field
     * 2.
     */
    public com.elnovel.protobuf.network.nano.PurchasedIssuesResponseProto.PurchasedIssuesResponse clearNextStart() {
      this.nextStart_ = 0;
      this.bitField0_ = (this.bitField0_ & ~1);
      return this;
    }

    /**
     * Presence bits for optional scalars; this class uses only bit 1, for nextStart.
     */
    private int bitField0_;

    public PurchasedIssuesResponse() {
      clear();
    }

    public
        com.elnovel.protobuf.network.nano.PurchasedIssuesResponseProto.PurchasedIssuesResponse
        clear() {
      // bitField0_ is zeroed so a reused instance reports no optional field as present; issues and
      // series become the summary classes' shared empty arrays rather than null.
      bitField0_ = 0;
      changeTime = null;
      nextStart_ = 0;
      issues =
          com.elnovel.protobuf.network.nano.PurchasedIssuesResponseProto.PurchasedIssueSummary.emptyArray();
      series =
          com.elnovel.protobuf.network.nano.PurchasedIssuesResponseProto.PurchasedSeriesSummary
              .emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(
        com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws com.google.protobuf.nano.CodedOutputByteBufferNano.OutOfSpaceException {
      if (this.changeTime != null) {
        output.a(1, this.changeTime);
      }
      // Whether field 2 is written depends on the presence bit, not on the value of nextStart_.
      if ((this.bitField0_ & 1) != 0) {
        output.a(2, this.nextStart_);
      }
      // Each non-null PurchasedIssueSummary becomes a separate field 3 occurrence and each
      // non-null PurchasedSeriesSummary a field 4 occurrence; null slots are skipped here and in
      // computeSerializedSize alike.
      if (this.issues != null && this.issues.length > 0) {
        for (int i = 0; i < this.issues.length; i++) {
          com.elnovel.protobuf.network.nano.PurchasedIssuesResponseProto.PurchasedIssueSummary element =
              this.issues[i];
          if (element != null) {
            output.a(3, element);
          }
        }
      }
      if (this.series != null && this.series.length > 0) {
        for (int i = 0; i < this.series.length; i++) {
          com.elnovel.protobuf.network.nano.PurchasedIssuesResponseProto.PurchasedSeriesSummary
              element =
              this.series[i];
          if (element != null) {
            output.a(4, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Must add up exactly what writeTo emits, under the same null checks and presence-bit
      // condition, or the computed size will not match the bytes written.
      int size = super.computeSerializedSize();
      if (this.changeTime != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .c(1, this.changeTime);
      }
      if ((this.bitField0_ & 1) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .c(2, this.nextStart_);
      }
      if (this.issues != null && this.issues.length > 0) {
        for (int i = 0; i < this.issues.length; i++) {
          com.elnovel.protobuf.network.nano.PurchasedIssuesResponseProto.PurchasedIssueSummary element =
              this.issues[i];
          if (element != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                .c(3, element);
          }
        }
      }
      if (this.series != null && this.series.length > 0) {
        for (int i = 0; i < this.series.length; i++) {
          com.elnovel.protobuf.network.nano.PurchasedIssuesResponseProto.PurchasedSeriesSummary
              element =
              this.series[i];
          if (element != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                .c(4, element);
          }
        }
      }
      return size;
    }

    @Override
    public com.elnovel.protobuf.network.nano.PurchasedIssuesResponseProto.PurchasedIssuesResponse mergeFrom(
        com.google.protobuf.nano.CodedInputByteBufferNano input) {
      while (true) {
        int tag = input.a();
        // Tags are field number shifted left three bits plus wire type: 10 changeTime, 16
        // nextStart as a varint, and 26 issues and 34 series, both length-delimited.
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
            // An existing changeTime is reused, so repeated field 1 occurrences merge into one
            // object.
            if (this.changeTime == null) {
              this.changeTime = new com.elnovel.protobuf.common.nano.TimestampProto.Timestamp();
            }
            input.a(this.changeTime);
            break;
          }
          case 16: {
            // Reading nextStart from the wire also sets its presence bit, so a parsed message
            // written back out keeps field 2 even when its value is 0.
            this.nextStart_ = input.g();
            this.bitField0_ |= 1;
            break;
          }
          case 26: {
            // Appends to issues: a new array of the existing length plus the count from
            // WireFormatNano.b, with existing entries copied first. With 0 existing entries and a
            // count of 4, slots 0 to 2 are filled in the loop, each followed by an input.a() call,
            // and slot 3 after it without that call.
            int arrayLength = com.google.protobuf.nano.WireFormatNano.b(input, 26);
            int i = this.issues == null
                ? 0
                : this.issues.length;
            com.elnovel.protobuf.network.nano.PurchasedIssuesResponseProto.PurchasedIssueSummary[]
                newArray = new com.elnovel.protobuf.network.nano.PurchasedIssuesResponseProto
                .PurchasedIssueSummary[i + arrayLength];
            if (i != 0) {
              java.lang.System.arraycopy(this.issues, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new com.elnovel.protobuf.network.nano.PurchasedIssuesResponseProto.PurchasedIssueSummary();
              input.a(newArray[i]);
              input.a();
            }
            newArray[i] = new com.elnovel.protobuf.network.nano.PurchasedIssuesResponseProto.PurchasedIssueSummary();
            input.a(newArray[i]);
            // The field is swapped to the new array only once every slot is filled, keeping
            // earlier entries ahead of new ones.
            this.issues = newArray;
            break;
          }
          case 34: {
            // series grows the same way as issues, with tag 34 passed to WireFormatNano.b instead
            // of 26.
            int arrayLength = com.google.protobuf.nano.WireFormatNano.b(input, 34);
            int i = this.series == null
                ? 0
                : this.series.length;
            com.elnovel.protobuf.network.nano.PurchasedIssuesResponseProto.PurchasedSeriesSummary[]
                newArray =
                new com.elnovel.protobuf.network.nano.PurchasedIssuesResponseProto
                    .PurchasedSeriesSummary[i + arrayLength];
            if (i != 0) {
              java.lang.System.arraycopy(this.series, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new com.elnovel.protobuf.network.nano.PurchasedIssuesResponseProto
                  .PurchasedSeriesSummary();
              input.a(newArray[i]);
              input.a();
            }
            newArray[i] = new com.elnovel.protobuf.network.nano.PurchasedIssuesResponseProto
                .PurchasedSeriesSummary();
            input.a(newArray[i]);
            this.series = newArray;
            break;
          }
        }
      }
    }

    /**
     * Parses into a fresh instance, so no values from an earlier message carry over; the stream
     * overload below does the same through mergeFrom directly.
     */
    public static
        com.elnovel.protobuf.network.nano.PurchasedIssuesResponseProto.PurchasedIssuesResponse
        parseFrom(
        byte[] data) {
      return com.google.protobuf.nano.MessageNano
          .mergeFrom(new com.elnovel.protobuf.network.nano.PurchasedIssuesResponseProto.PurchasedIssuesResponse(), data);
    }

    public static
        com.elnovel.protobuf.network.nano.PurchasedIssuesResponseProto.PurchasedIssuesResponse
        parseFrom(
        com.google.protobuf.nano.CodedInputByteBufferNano input) {
      return new com.elnovel.protobuf.network.nano.PurchasedIssuesResponseProto.PurchasedIssuesResponse()
          .mergeFrom(input);
    }
  }

  /**
   * Four string fields and no presence bits, so all four are written on every call, even when
   * empty.
   */
  final class PurchasedSeriesSummary extends
      com.google.protobuf.nano.MessageNano {

    private static volatile
        PurchasedSeriesSummary[] _emptyArray;
    public static
        PurchasedSeriesSummary[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray =
                new PurchasedSeriesSummary[0];
          }
        }
      }
      return _emptyArray;
    }

    public String seriesId;
    public String title;
    public String volumeNum;
    public String volumeTitle;

    public PurchasedSeriesSummary() {
      clear();
    }

    /**
     * Strings reset to the empty string; writeTo and computeSerializedSize pass them on as they
     * are for fields 1 to 4.
     */
    public PurchasedSeriesSummary clear() {
      seriesId = "";
      title = "";
      volumeNum = "";
      volumeTitle = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(
        com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws com.google.protobuf.nano.CodedOutputByteBufferNano.OutOfSpaceException {
      output.a(1, this.seriesId);
      output.a(2, this.title);
      output.a(3, this.volumeNum);
      output.a(4, this.volumeTitle);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Counts all four strings unconditionally, matching writeTo.
      int size = super.computeSerializedSize();
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .b(1, this.seriesId);
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .b(2, this.title);
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .b(3, this.volumeNum);
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .b(4, this.volumeTitle);
      return size;
    }

    @Override
    public PurchasedSeriesSummary mergeFrom(
        com.google.protobuf.nano.CodedInputByteBufferNano input) {
      while (true) {
        int tag = input.a();
        // Tags 10, 18, 26 and 34 are fields 1 to 4, length-delimited; a later occurrence of the
        // same tag overwrites the earlier string.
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
            this.seriesId = input.i();
            break;
          }
          case 18: {
            this.title = input.i();
            break;
          }
          case 26: {
            this.volumeNum = input.i();
            break;
          }
          case 34: {
            this.volumeTitle = input.i();
            break;
          }
        }
      }
    }

    public static PurchasedSeriesSummary
        parseFrom(
        byte[] data) {
      return com.google.protobuf.nano.MessageNano
          .mergeFrom(new PurchasedSeriesSummary(), data);
    }

    public static PurchasedSeriesSummary
        parseFrom(
        com.google.protobuf.nano.CodedInputByteBufferNano input) {
      return new PurchasedSeriesSummary()
          .mergeFrom(input);
    }
  }


  /**
   * Mixes fields written on every call (comicId, seriesId, title, issuePosition, hidden,
   * bookmarkPage, bookmarkPanel) with four optional ones whose presence sits in bitField0_: bit 1
   * issueNum, 2 volumeNum, 4 volumeTitle, 8 rating.
   */
  final class PurchasedIssueSummary extends
      com.google.protobuf.nano.MessageNano {

    private static volatile
        PurchasedIssueSummary[] _emptyArray;
    public static
        PurchasedIssueSummary[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new PurchasedIssueSummary[0];
          }
        }
      }
      return _emptyArray;
    }

    public String comicId;
    public String seriesId;
    public String title;
    public int issuePosition;
    private String issueNum_;

    public String getIssueNum() {
      return this.issueNum_;
    }
    /**
     * Null is rejected with NullPointerException; an empty string is accepted and still sets bit
     * 1, so setIssueNum("") makes field 5 appear on the wire.
     */
    public PurchasedIssueSummary setIssueNum(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      this.issueNum_ = value;
      this.bitField0_ |= 1;
      return this;
    }
    public boolean hasIssueNum() {
      return (this.bitField0_ & 1) != 0;
    }
    /**
     * Restores the empty string and clears bit 1, which both hasIssueNum() and writeTo read.
     */
    public PurchasedIssueSummary clearIssueNum() {
      this.issueNum_ = "";
      this.bitField0_ = (this.bitField0_ & ~1);
      return this;
    }

    private String volumeNum_;

    public String getVolumeNum() {
      return this.volumeNum_;
    }
    /**
     * Same pattern as issueNum, using bit 2 and field 6.
     */
    public PurchasedIssueSummary setVolumeNum(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      this.volumeNum_ = value;
      this.bitField0_ |= 2;
      return this;
    }
    public boolean hasVolumeNum() {
      return (this.bitField0_ & 2) != 0;
    }
    public PurchasedIssueSummary clearVolumeNum() {
      this.volumeNum_ = "";
      this.bitField0_ = (this.bitField0_ & ~2);
      return this;
    }

    private String volumeTitle_;

    public String getVolumeTitle() {
      return this.volumeTitle_;
    }
    /**
     * Same pattern again, with bit 4 and field 7.
     */
    public PurchasedIssueSummary setVolumeTitle(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      this.volumeTitle_ = value;
      this.bitField0_ |= 4;
      return this;
    }
    public boolean hasVolumeTitle() {
      return (this.bitField0_ & 4) != 0;
    }
    public PurchasedIssueSummary clearVolumeTitle() {
      this.volumeTitle_ = "";
      this.bitField0_ = (this.bitField0_ & ~4);
      return this;
    }

    public boolean hidden;
    public int bookmarkPage;
    public int bookmarkPanel;
    private int rating_;

    public int getRating() {
      return this.rating_;
    }
    /**
     * Any value, including 0, sets bit 8 so field 11 is written.
     */
    public PurchasedIssueSummary setRating(int value) {
      this.rating_ = value;
      this.bitField0_ |= 8;
      return this;
    }
    public boolean hasRating() {
      return (this.bitField0_ & 8) != 0;
    }
    public PurchasedIssueSummary clearRating() {
      this.rating_ = 0;
      this.bitField0_ = (this.bitField0_ & ~8);
      return this;
    }

    /**
     * Holds presence bits 1, 2, 4 and 8; clear() zeroes it together with the values.
     */
    private int bitField0_;

    public PurchasedIssueSummary() {
      clear();
    }

    public PurchasedIssueSummary clear() {
      bitField0_ = 0;
      comicId = "";
      seriesId = "";
      title = "";
      issuePosition = 0;
      issueNum_ = "";
      volumeNum_ = "";
      volumeTitle_ = "";
      hidden = false;
      bookmarkPage = 0;
      bookmarkPanel = 0;
      rating_ = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(
        com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws com.google.protobuf.nano.CodedOutputByteBufferNano.OutOfSpaceException {
      // Fields 1 to 4 and 8 to 10 are written every time regardless of value, and fields 5, 6, 7
      // and 11 only when their bit is set; the calls stay in field-number order.
      output.a(1, this.comicId);
      output.a(2, this.seriesId);
      output.a(3, this.title);
      output.a(4, this.issuePosition);
      if ((this.bitField0_ & 1) != 0) {
        output.a(5, this.issueNum_);
      }
      if ((this.bitField0_ & 2) != 0) {
        output.a(6, this.volumeNum_);
      }
      if ((this.bitField0_ & 4) != 0) {
        output.a(7, this.volumeTitle_);
      }
      output.a(8, this.hidden);
      output.a(9, this.bookmarkPage);
      output.a(10, this.bookmarkPanel);
      if ((this.bitField0_ & 8) != 0) {
        output.a(11, this.rating_);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Mirrors writeTo field for field, including the four presence-bit checks, so the computed
      // size matches the bytes written.
      int size = super.computeSerializedSize();
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .b(1, this.comicId);
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .b(2, this.seriesId);
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .b(3, this.title);
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .c(4, this.issuePosition);
      if ((this.bitField0_ & 1) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .b(5, this.issueNum_);
      }
      if ((this.bitField0_ & 2) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .b(6, this.volumeNum_);
      }
      if ((this.bitField0_ & 4) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .b(7, this.volumeTitle_);
      }
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .b(8, this.hidden);
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .c(9, this.bookmarkPage);
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .c(10, this.bookmarkPanel);
      if ((this.bitField0_ & 8) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .c(11, this.rating_);
      }
      return size;
    }

    @Override
    public PurchasedIssueSummary mergeFrom(
        com.google.protobuf.nano.CodedInputByteBufferNano input) {
      while (true) {
        int tag = input.a();
        // Tags 10, 18, 26, 42, 50 and 58 are length-delimited fields 1, 2, 3, 5, 6 and 7; tags 32,
        // 64, 72, 80 and 88 are varint fields 4, 8, 9, 10 and 11, for example 88 = 11 << 3 | 0.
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
            this.comicId = input.i();
            break;
          }
          case 18: {
            this.seriesId = input.i();
            break;
          }
          case 26: {
            this.title = input.i();
            break;
          }
          case 32: {
            this.issuePosition = input.g();
            break;
          }
          case 42: {
            // Optional fields read from the wire also set their presence bit, so a parsed message
            // writes them back out even with empty or zero values.
            this.issueNum_ = input.i();
            this.bitField0_ |= 1;
            break;
          }
          case 50: {
            this.volumeNum_ = input.i();
            this.bitField0_ |= 2;
            break;
          }
          case 58: {
            this.volumeTitle_ = input.i();
            this.bitField0_ |= 4;
            break;
          }
          case 64: {
            this.hidden = input.h();
            break;
          }
          case 72: {
            this.bookmarkPage = input.g();
            break;
          }
          case 80: {
            this.bookmarkPanel = input.g();
            break;
          }
          case 88: {
            this.rating_ = input.g();
            this.bitField0_ |= 8;
            break;
          }
        }
      }
    }

    public static PurchasedIssueSummary
        parseFrom(
        byte[] data) {
      return com.google.protobuf.nano.MessageNano
          .mergeFrom(new PurchasedIssueSummary(), data);
    }

    public static PurchasedIssueSummary
        parseFrom(
        com.google.protobuf.nano.CodedInputByteBufferNano input) {
      return new PurchasedIssueSummary()
          .mergeFrom(input);
    }
  }

}
