/*
 * Carries a response's status as an int (field 1) and a list of ResponseMessage entries (repeated
 * field 2). clear() sets status to 0 and the list to the shared empty array. writeTo and
 * computeSerializedSize write the status and then each non-null message. mergeFrom reads the
 * status and appends parsed messages until tag 0 or an unskippable unknown field.
 */
package com.elnovel.protobuf.network.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface ResponseInformationProto {
  public static final class ResponseInformation extends MessageNano {

    private static volatile ResponseInformation[] _emptyArray;
    /**
     * The double null check under the shared lock ensures that all callers receive one empty array
     * instance.
     */
    public static ResponseInformation[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new ResponseInformation[0];
          }
        }
      }
      return _emptyArray;
    }

    // Status response of the request.
    public int status;

    // List of messages returned as part of the response.
    public ResponseMessageProto.ResponseMessage[] message;

    public ResponseInformation() {
      clear();
    }

    public ResponseInformation clear() {
      status = 0;
      // The shared empty array is the default instead of null, so a cleared message holds zero
      // entries.
      message = ResponseMessageProto.ResponseMessage.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
                          throws CodedOutputByteBufferNano.OutOfSpaceException {
      // status is written on every call, even when 0, while only non-null message entries are
      // written, each under field 2.
      output.b(1, status);
      if (message != null && message.length > 0) {
        for (int i = 0; i < message.length; i++) {
          ResponseMessageProto.ResponseMessage element = message[i];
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
      // The size mirrors writeTo: the status always, plus each non-null message entry, so both
      // methods agree on the byte count.
      size += CodedOutputByteBufferNano
          .e(1, status);
      if (message != null && message.length > 0) {
        for (int i = 0; i < message.length; i++) {
          ResponseMessageProto.ResponseMessage element = message[i];
          if (element != null) {
            size += CodedOutputByteBufferNano
                .c(2, element);
          }
        }
      }
      return size;
    }

    @Override
    public ResponseInformation mergeFrom(
            CodedInputByteBufferNano input) {
      while (true) {
        // Tag 8 is field 1 as a varint and tag 18 is field 2 length-delimited. Tag 0 returns the
        // message.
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
          case 8: {
            // Any int read is stored as is, since no set of allowed status values is checked here.
            status = input.k();
            break;
          }
          case 18: {
            int arrayLength = WireFormatNano
                .b(input, 18);
            // Parsed messages are appended after existing ones. For example, 1 existing entry and
            // an arrayLength of 2 give 3 slots, with slot 0 copied and slots 1-2 new.
            int i = message == null ? 0 : message.length;
            ResponseMessageProto.ResponseMessage[] newArray =
                new ResponseMessageProto.ResponseMessage[i + arrayLength];
            if (i != 0) {
              System.arraycopy(message, 0, newArray, 0, i);
            }
            // The final slot is filled after the loop, so the extra input call runs only between
            // elements and never after the last.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new ResponseMessageProto.ResponseMessage();
              input.a(newArray[i]);
              input.a();
            }
            newArray[i] = new ResponseMessageProto.ResponseMessage();
            input.a(newArray[i]);
            message = newArray;
            break;
          }
        }
      }
    }

    public static ResponseInformation parseFrom(byte[] data) {
      return MessageNano.mergeFrom(new ResponseInformation(), data);
    }

    public static ResponseInformation parseFrom(CodedInputByteBufferNano input) {
      return new ResponseInformation().mergeFrom(input);
    }
  }
}
