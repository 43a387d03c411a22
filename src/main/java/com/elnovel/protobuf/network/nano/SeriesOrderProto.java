/*
 * Defines SeriesOrder, a message pairing a seriesId string (field 1) with a repeated list of Issue
 * entries (field 2), where each Issue holds a comicId (field 1) and an int issuePosition (field
 * 2). Both types reset through clear() from their constructors, write fields in field-number
 * order, and size them under the same conditions in computeSerializedSize. Parsing appends issues
 * batch by batch, so issues from several field-2 records add up rather than replace one another.
 */
package com.elnovel.protobuf.network.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface SeriesOrderProto {

  public static final class SeriesOrder extends
      MessageNano {
    
    private static volatile SeriesOrder[] _emptyArray;
    public static SeriesOrder[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new SeriesOrder[0];
          }
        }
      }
      return _emptyArray;
    }
    
    public String seriesId;
    
    /**
     * Starts as the shared empty array after clear(); entries keep their array order when written.
     */
    public SeriesOrder.Issue[] issue;
    
    public SeriesOrder() {
      clear();
    }
    
    public SeriesOrder clear() {
      seriesId = "";
      issue = SeriesOrder.Issue.emptyArray();
      cachedSize = -1;
      return this;
    }
    
    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws CodedOutputByteBufferNano.OutOfSpaceException {
      // seriesId is written even when "", while null Issue entries in the array are skipped.
      output.a(1, seriesId);
      if (issue != null && issue.length > 0) {
        for (int i = 0; i < issue.length; i++) {
          SeriesOrder.Issue element = issue[i];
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
      size += CodedOutputByteBufferNano.b(1, seriesId);
      if (issue != null && issue.length > 0) {
        for (int i = 0; i < issue.length; i++) {
          SeriesOrder.Issue element = issue[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.c(2, element);
          }
        }
      }
      return size;
    }
    
    @Override
    public SeriesOrder mergeFrom(
            CodedInputByteBufferNano input) {
      while (true) {
        int tag = input.a();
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
            seriesId = input.i();
            break;
          }
          case 18: {
            // Tag 18 is field 2, length-delimited. With no issues yet and arrayLength 1, the loop
            // body is skipped because 0 < 0 is false, and the single issue goes straight to index
            // 0.
            int arrayLength = WireFormatNano.b(input, 18);
            int i = issue == null ? 0 : issue.length;
            SeriesOrder.Issue[] newArray = new SeriesOrder.Issue[i + arrayLength];
            if (i != 0) {
              System.arraycopy(issue, 0, newArray, 0, i);
            }
            // After every Issue except the last, input.a(), the call that yields each tag at the
            // loop top, is made with its result dropped.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new SeriesOrder.Issue();
              input.a(newArray[i]);
              input.a();
            }
            // Last one without readTag.
            newArray[i] = new SeriesOrder.Issue();
            input.a(newArray[i]);
            issue = newArray;
            break;
          }
        }
      }
    }
    
    public static SeriesOrder parseFrom(byte[] data) {
      return MessageNano.mergeFrom(new SeriesOrder(), data);
    }
    
    public static SeriesOrder parseFrom(
            CodedInputByteBufferNano input) {
      return new SeriesOrder()
          .mergeFrom(input);
    }
    
    public static final class Issue extends
        MessageNano {
      
      private static volatile Issue[] _emptyArray;
      public static Issue[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
          synchronized (
              InternalNano.c) {
            if (_emptyArray == null) {
              _emptyArray = new Issue[0];
            }
          }
        }
        return _emptyArray;
      }
      
      public String comicId;
      
      /**
       * Plain int with no range rule; clear() sets it to 0.
       */
      public int issuePosition;
      
      public Issue() {
        clear();
      }
      
      public Issue clear() {
        comicId = "";
        issuePosition = 0;
        cachedSize = -1;
        return this;
      }
      
      @Override
      public void writeTo(CodedOutputByteBufferNano output)
          throws CodedOutputByteBufferNano.OutOfSpaceException {
        // Both fields are written unconditionally, so a default Issue still emits comicId "" and
        // issuePosition 0.
        output.a(1, comicId);
        output.a(2, issuePosition);
        super.writeTo(output);
      }
      
      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.b(1, comicId);
        size += CodedOutputByteBufferNano.c(2, issuePosition);
        return size;
      }
      
      @Override
      public Issue mergeFrom(
              CodedInputByteBufferNano input) {
        while (true) {
          int tag = input.a();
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
              comicId = input.i();
              break;
            }
            // Tag 16 is field 2 with varint wire type; unlike the enum fields in
            // SectionedPageProto, any int is stored without a range check.
            case 16: {
              issuePosition = input.g();
              break;
            }
          }
        }
      }
      
      public static Issue parseFrom(byte[] data) {
        return MessageNano.mergeFrom(new Issue(), data);
      }
      
      public static Issue parseFrom(
              CodedInputByteBufferNano input) {
        return new Issue()
            .mergeFrom(input);
      }
    }
  }

}
