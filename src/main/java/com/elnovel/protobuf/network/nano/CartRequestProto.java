/*
 * Carries user credentials and a list of items as a protobuf nano message. user is field 1 and is
 * sent only when non-null. item is repeated field 2, starts as ItemProto.Item.emptyArray(), and
 * has each non-null element written as a separate entry. mergeFrom rebuilds both from the wire,
 * filling user in place and appending items. The size sum and writeTo depend on the same null
 * checks.
 */
package com.elnovel.protobuf.network.nano;

import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface CartRequestProto {

  public static final class CartRequest extends
      MessageNano {

    /**
     * A single zero-length array per class, made lazily under a lock and volatile so other threads
     * see it complete.
     */
    private static volatile CartRequest[] _emptyArray;
    public static CartRequest[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new CartRequest[0];
          }
        }
      }
      return _emptyArray;
    }

    public com.elnovel.protobuf.network.nano.UserProto.UserCredentials user;

    public com.elnovel.protobuf.network.nano.ItemProto.Item[] item;

    public CartRequest() {
      clear();
    }

    public CartRequest clear() {
      user = null;
      // item starts as the shared empty array; writeTo and computeSerializedSize skip it when its
      // length is 0.
      item = com.elnovel.protobuf.network.nano.ItemProto.Item.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws com.google.protobuf.nano.CodedOutputByteBufferNano.OutOfSpaceException {
      if (user != null) {
        output.a(1, user);
      }
      // Null entries in item are skipped both here and in the size loop, so output and computed
      // size still agree.
      if (item != null && item.length > 0) {
        for (int i = 0; i < item.length; i++) {
          com.elnovel.protobuf.network.nano.ItemProto.Item element = item[i];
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
      if (user != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .c(1, user);
      }
      if (item != null && item.length > 0) {
        for (int i = 0; i < item.length; i++) {
          com.elnovel.protobuf.network.nano.ItemProto.Item element = item[i];
          if (element != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
              .c(2, element);
          }
        }
      }
      return size;
    }

    @Override
    public CartRequest mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input) {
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
            // A user already present is reused, so later field-1 entries go into the same
            // credentials object.
            if (user == null) {
              user = new com.elnovel.protobuf.network.nano.UserProto.UserCredentials();
            }
            input.a(user);
            break;
          }
          case 18: {
            // Tag 18 is 2<<3|2. New length = current length + arrayLength; 0 items plus
            // arrayLength 1 gives an array of 1 whose only slot is filled after the loop below.
            int arrayLength = WireFormatNano
                .b(input, 18);
            int i = item == null ? 0 : item.length;
            com.elnovel.protobuf.network.nano.ItemProto.Item[] newArray =
                new com.elnovel.protobuf.network.nano.ItemProto.Item[i + arrayLength];
            if (i != 0) {
              java.lang.System.arraycopy(item, 0, newArray, 0, i);
            }
            // Each slot except the last gets a new Item and the extra call; the final slot is
            // handled after the loop, which leaves out that call.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new com.elnovel.protobuf.network.nano.ItemProto.Item();
              input.a(newArray[i]);
              input.a();
            }
            newArray[i] = new com.elnovel.protobuf.network.nano.ItemProto.Item();
            input.a(newArray[i]);
            item = newArray;
            break;
          }
        }
      }
    }

    public static CartRequest parseFrom(byte[] data) {
      return MessageNano.mergeFrom(new CartRequest(), data);
    }

    public static CartRequest parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input) {
      return new CartRequest().mergeFrom(input);
    }
  }
}
