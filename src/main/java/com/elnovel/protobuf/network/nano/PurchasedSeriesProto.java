/*
 * Carries a list of purchased series, where each SeriesInfo pairs an optional series summary with
 * a list of comic id strings, and converts both levels to and from the protobuf nano wire format.
 * PurchasedSeries.mergeFrom creates a new SeriesInfo for each tag-10 entry and passes it to
 * input.a, growing the series array as entries arrive. On both levels, null array elements are
 * left out of writeTo and computeSerializedSize alike, so the size matches the bytes written.
 */
package com.elnovel.protobuf.network.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface PurchasedSeriesProto {

  final class PurchasedSeries extends MessageNano {
    /**
     * Lazily created shared zero-length array, guarded by the same double-checked lock on
     * InternalNano.c as in the other messages.
     */
    private static volatile PurchasedSeries[] _emptyArray;
    public static PurchasedSeries[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new PurchasedSeries[0];
          }
        }
      }
      return _emptyArray;
    }

    public SeriesInfo[] series;

    public PurchasedSeries() {
      clear();
    }

    public PurchasedSeries clear() {
      // Starts from the shared empty array rather than null, so a cleared message holds zero
      // series; writeTo and computeSerializedSize still test for null because the public field can
      // be set to null.
      series = SeriesInfo.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
			throws CodedOutputByteBufferNano.OutOfSpaceException {
      // Each non-null element is written under field 1; null slots are skipped here and in
      // computeSerializedSize, so the two stay in step.
      if (this.series != null && this.series.length > 0) {
        for (int i = 0; i < this.series.length; i++) {
          SeriesInfo element = this.series[i];
          if (element != null) {
            output.a(1, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.series != null && this.series.length > 0) {
        for (int i = 0; i < this.series.length; i++) {
          SeriesInfo element = this.series[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.c(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public PurchasedSeries mergeFrom(
            CodedInputByteBufferNano input) {
      while (true) {
        int tag = input.a();
        // Tag 10 is field 1 with wire type 2 (1 << 3 | 2); tag 0 ends parsing, and any other tag
        // goes to the default branch.
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.a(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            // The new array keeps every series already held and appends arrayLength more: with 2
            // held and arrayLength 3, newArray has 5 slots, the loop fills indexes 2 and 3, and
            // the step after the loop fills index 4. Repeated runs of field 1 therefore add to the
            // list instead of replacing it.
            int arrayLength = WireFormatNano.b(input, 10);
            int i = this.series == null ? 0 : this.series.length;
            SeriesInfo[] newArray = new SeriesInfo[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.series, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new SeriesInfo();
              input.a(newArray[i]);
              input.a();
            }
            // Last one without readTag.
            newArray[i] = new SeriesInfo();
            input.a(newArray[i]);
            this.series = newArray;
            break;
          }
        }
      }
    }

    public static PurchasedSeries parseFrom(byte[] data) {
      return MessageNano.mergeFrom(new PurchasedSeries(), data);
    }

    public static PurchasedSeries parseFrom(CodedInputByteBufferNano input) {
      return new PurchasedSeries().mergeFrom(input);
    }

    /**
     * One series entry: an optional summary message at field 1 and repeated comic id strings at
     * field 2, with the same empty-array, clear and parse scheme as its parent.
     */
    public static final class SeriesInfo extends MessageNano {
      private static volatile SeriesInfo[] _emptyArray;
      public static SeriesInfo[] emptyArray() {
        if (_emptyArray == null) {
          synchronized (
              InternalNano.c) {
            if (_emptyArray == null) {
              _emptyArray = new SeriesInfo[0];
            }
          }
        }
        return _emptyArray;
      }

      public SeriesSummaryProto.SeriesSummary seriesSummary;
      public String[] comicId;

      public SeriesInfo() {
        clear();
      }

      public SeriesInfo clear() {
        seriesSummary = null;
        // comicId starts as WireFormatNano.f rather than null, but writeTo and
        // computeSerializedSize still guard against a null array.
        comicId = WireFormatNano.f;
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output)
				throws CodedOutputByteBufferNano.OutOfSpaceException {
        if (this.seriesSummary != null) {
          output.a(1, this.seriesSummary);
        }
        // Ids go out one by one under field 2 after the summary; null entries are skipped,
        // matching the count in computeSerializedSize.
        if (this.comicId != null && this.comicId.length > 0) {
          for (int i = 0; i < this.comicId.length; i++) {
            String element = this.comicId[i];
            if (element != null) {
              output.a(2, element);
            }
          }
        }
        super.writeTo(output);
      }

      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.seriesSummary != null) {
          size += CodedOutputByteBufferNano.c(1, this.seriesSummary);
        }
        if (this.comicId != null && this.comicId.length > 0) {
          // Only non-null ids count: dataSize sums CodedOutputByteBufferNano.b for each, and
          // dataCount adds one byte per id for its tag, since tag 18 fits in one varint byte. With
          // ids "a", null and "b", dataCount is 2, so 2 tag bytes are added.
          int dataCount = 0;
          int dataSize = 0;
          for (int i = 0; i < this.comicId.length; i++) {
            String element = this.comicId[i];
            if (element != null) {
              dataCount++;
              dataSize += CodedOutputByteBufferNano.b(element);
            }
          }
          size += dataSize;
          size += 1 * dataCount;
        }
        return size;
      }

      @Override
      public SeriesInfo mergeFrom(
              CodedInputByteBufferNano input) {
        while (true) {
          int tag = input.a();
          // Tag 10 is field 1 and tag 18 is field 2, both length-delimited; a repeated tag 10
          // reuses the existing seriesSummary.
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!WireFormatNano.a(input, tag)) {
                return this;
              }
              break;
            }
            case 10: {
              if (this.seriesSummary == null) {
                this.seriesSummary = new SeriesSummaryProto.SeriesSummary();
              }
              input.a(this.seriesSummary);
              break;
            }
            case 18: {
              // Same append pattern as the series list: ids already held are copied first and
              // arrayLength new strings follow, so with 1 id held and arrayLength 2 the result has
              // 3 entries.
              int arrayLength = WireFormatNano.b(input, 18);
              int i = this.comicId == null ? 0 : this.comicId.length;
              String[] newArray = new String[i + arrayLength];
              if (i != 0) {
                System.arraycopy(this.comicId, 0, newArray, 0, i);
              }
              for (; i < newArray.length - 1; i++) {
                newArray[i] = input.i();
                input.a();
              }
              // Last one without readTag.
              newArray[i] = input.i();
              this.comicId = newArray;
              break;
            }
          }
        }
      }

      /**
       * Each parseFrom starts from a new SeriesInfo, so nothing carries over from earlier parses.
       */
      public static SeriesInfo parseFrom(byte[] data) {
        return MessageNano.mergeFrom(new SeriesInfo(), data);
      }

      public static SeriesInfo parseFrom(CodedInputByteBufferNano input) {
        return new SeriesInfo().mergeFrom(input);
      }
    }
  }
}
