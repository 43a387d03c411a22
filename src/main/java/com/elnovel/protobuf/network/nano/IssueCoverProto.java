/*
 * Maps the IssueCover protobuf message, a comic ID string plus an ImageSet cover, to a Java object
 * that can be cleared, sized, written and parsed. writeTo and computeSerializedSize emit field 1
 * on every call and field 2 only when coverImage is non-null. mergeFrom fills both fields from
 * tags 10 and 18, parsing the nested ImageSet from ImageSetProto.
 */
package com.elnovel.protobuf.network.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface IssueCoverProto {
  final class IssueCover extends
      MessageNano {

    /**
     * Zero-length array shared through emptyArray, built at most once under double-checked
     * locking.
     */
    private static volatile IssueCover[] _emptyArray;
    public static IssueCover[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new IssueCover[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * <pre>
     * The ID of the issue this cover belongs to.
     * </pre>
     *
     * <code>required string comic_id = 1;</code>
     */
    public String comicId;

    /**
     * <pre>
     * The set of image representations for this issue.
     * </pre>
     *
     * <code>required .ImageSet cover_image = 2;</code>
     */
    public ImageSetProto.ImageSet coverImage;

    public IssueCover() {
      clear();
    }

    public IssueCover clear() {
      comicId = "";
      // Left null rather than an empty ImageSet, so a cleared cover writes no field 2 even though
      // the field is documented as required.
      coverImage = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws CodedOutputByteBufferNano.OutOfSpaceException {
      output.a(1, this.comicId);
      if (this.coverImage != null) {
        output.a(2, this.coverImage);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      size += CodedOutputByteBufferNano.b(1, this.comicId);
      if (this.coverImage != null) {
        size += CodedOutputByteBufferNano.c(2, this.coverImage);
      }
      return size;
    }

    @Override
    public IssueCover mergeFrom(
      CodedInputByteBufferNano input) {
      while (true) {
        int tag = input.a();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.comicId = input.i();
            break;
          }
          case 18: {
            // An existing coverImage is kept and merged into, so repeated field-2 entries combine
            // into one ImageSet rather than the last one winning.
            if (this.coverImage == null) {
              this.coverImage = new ImageSetProto.ImageSet();
            }
            input.a(this.coverImage);
            break;
          }
          default: {
            // Unmatched tags go to WireFormatNano.a; parsing ends when it returns false.
            if (!WireFormatNano.a(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    public static IssueCover parseFrom(byte[] data) {
      return MessageNano.mergeFrom(new IssueCover(), data);
    }

    public static IssueCover parseFrom(
      CodedInputByteBufferNano input) {
      return new IssueCover().mergeFrom(input);
    }
  }
}
