/*
 * Maps the IssueRating protobuf message, an issue ID and a rating, both int32, to a Java object.
 * clear resets both to 0, and writeTo and computeSerializedSize always emit fields 1 and 2, even
 * when they are 0. mergeFrom reads them from tags 8 and 16 until tag 0 or a false result from
 * WireFormatNano.a.
 */
package com.elnovel.protobuf.network.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface IssueRatingProto {
  final class IssueRating extends
      MessageNano {
    
    private static volatile IssueRating[] _emptyArray;
    public static IssueRating[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new IssueRating[0];
          }
        }
      }
      return _emptyArray;
    }
    
    /**
     * <pre>
     * The ID of the issue.
     * </pre>
     *
     * <code>required int32 item_id = 1;</code>
     */
    public int itemId;
    
    /**
     * <pre>
     * The rating number
     * </pre>
     *
     * <code>required int32 rating = 2;</code>
     */
    public int rating;
    
    public IssueRating() {
      clear();
    }
    
    public IssueRating clear() {
      itemId = 0;
      rating = 0;
      // -1 marks the cached size as unknown, so a later size request recomputes it from the reset
      // fields.
      cachedSize = -1;
      return this;
    }
    
    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws CodedOutputByteBufferNano.OutOfSpaceException {
      output.b(1, this.itemId);
      output.b(2, this.rating);
      super.writeTo(output);
    }
    
    @Override
    protected int computeSerializedSize() {
      // Counts both fields unconditionally, as writeTo writes them, so a rating of 0 still adds
      // its tag and value to the size.
      int size = super.computeSerializedSize();
      size += CodedOutputByteBufferNano
          .e(1, this.itemId);
      size += CodedOutputByteBufferNano
          .e(2, this.rating);
      return size;
    }
    
    @Override
    public IssueRating mergeFrom(
            CodedInputByteBufferNano input) {
      while (true) {
        int tag = input.a();
        switch (tag) {
          case 0:
            return this;
          // Tag 8 is field 1 and tag 16 is field 2, each being field number times 8 plus wire type
          // 0 for a varint.
          case 8: {
            this.itemId = input.k();
            break;
          }
          case 16: {
            this.rating = input.k();
            break;
          }
          default: {
            if (!WireFormatNano.a(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }
    
    public static IssueRating parseFrom(byte[] data) {
      return MessageNano.mergeFrom(new IssueRating(), data);
    }
    
    public static IssueRating parseFrom(
            CodedInputByteBufferNano input) {
      return new IssueRating().mergeFrom(input);
    }
  }
  
  
}
