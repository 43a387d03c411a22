/*
 * Encodes and decodes a three-level protobuf message tree. A RecordPurchasesResponse holds
 * repeated Item entries. Each Item holds a comicId, repeated AccountState entries and an optional
 * sku. Each AccountState holds a MerchantAccount and an int state. In every class, clear() sets
 * the defaults, computeSerializedSize and writeTo visit the same fields under the same conditions,
 * and mergeFrom reads tags until tag 0 or an unknown field it cannot skip.
 */
package com.elnovel.protobuf.network.nano;

import android.support.annotation.IntDef;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface RecordPurchasesResponseProto {
  public static final class RecordPurchasesResponse extends MessageNano {

    /**
     * Declared volatile so that a thread reading without the lock sees the fully built array once
     * another thread has assigned it.
     */
    private static volatile RecordPurchasesResponse[] _emptyArray;
    public static RecordPurchasesResponse[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.c) {
          // The second null check inside the lock stops two threads that both saw null from each
          // creating an array, so every caller shares one instance.
          if (_emptyArray == null) {
            _emptyArray = new RecordPurchasesResponse[0];
          }
        }
      }
      return _emptyArray;
    }

    // One entry per comic id whose purchases were recorded.
    public RecordPurchasesResponse.Item[] item;

    public RecordPurchasesResponse() {
      clear();
    }

    public RecordPurchasesResponse clear() {
      // The shared empty array is the default instead of null, and cachedSize is set to -1 so the
      // size has to be computed again after a reset.
      item = RecordPurchasesResponse.Item.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
                          throws CodedOutputByteBufferNano.OutOfSpaceException {
      // Null elements are skipped here and in computeSerializedSize alike, so the computed size
      // matches the bytes actually written.
      if (item != null && item.length > 0) {
        for (int i = 0; i < item.length; i++) {
          RecordPurchasesResponse.Item element = item[i];
          if (element != null) {
            output.a(1, element);
          }
        }
      }
      // The base class part is written after the fields of this message.
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // The size starts from the base class size, and each non-null item adds its size under field
      // 1, matching writeTo case by case.
      int size = super.computeSerializedSize();
      if (item != null && item.length > 0) {
        for (int i = 0; i < item.length; i++) {
          RecordPurchasesResponse.Item element = item[i];
          if (element != null) {
            size += CodedOutputByteBufferNano
                .c(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public RecordPurchasesResponse mergeFrom(
            CodedInputByteBufferNano input) {
      while (true) {
        int tag = input.a();
        // Each tag is (field number << 3) | wire type. Tag 0 returns the message, and any tag not
        // listed goes to WireFormatNano.a, which ends the parse when it returns false.
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.a(input, tag)) {
              return this;
            }
            break;
          }
          // Tag 10 is field 1 with wire type 2 (length-delimited), one Item per occurrence.
          case 10: {
            int arrayLength = WireFormatNano
                .b(input, 10);
            // New items are appended after those from earlier merges. For example, 2 existing
            // items and an arrayLength of 3 give a 5-slot array, with slots 0-1 copied and slots
            // 2-4 newly parsed.
            int i = item == null ? 0 : item.length;
            RecordPurchasesResponse.Item[] newArray =
                new RecordPurchasesResponse.Item[i + arrayLength];
            if (i != 0) {
              System.arraycopy(item, 0, newArray, 0, i);
            }
            // The loop stops one slot short, so the final element is parsed below without the
            // extra input call that sits between elements.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new RecordPurchasesResponse.Item();
              input.a(newArray[i]);
              input.a();
            }
            newArray[i] = new RecordPurchasesResponse.Item();
            input.a(newArray[i]);
            item = newArray;
            break;
          }
        }
      }
    }

    public static RecordPurchasesResponse parseFrom(byte[] data) {
      // The byte array is merged into a freshly cleared instance, so fields absent from the data
      // keep their clear() defaults.
      return MessageNano.mergeFrom(new RecordPurchasesResponse(), data);
    }

    public static RecordPurchasesResponse parseFrom(CodedInputByteBufferNano input) {
      return new RecordPurchasesResponse().mergeFrom(input);
    }

    // Result for each comic id that was received.
    public static final class Item extends MessageNano {

      private static volatile RecordPurchasesResponse.Item[] _emptyArray;
      public static RecordPurchasesResponse.Item[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
          // Every class in this file locks on the same InternalNano.c object for its lazy array.
          synchronized (InternalNano.c) {
            if (_emptyArray == null) {
              _emptyArray = new RecordPurchasesResponse.Item[0];
            }
          }
        }
        return _emptyArray;
      }

      @IntDef({UNKNOWN, ASSOCIATED, NOT_ASSOCIATED, REVOKED, AUTHENTICATION_FAILED})
      @Retention(RetentionPolicy.SOURCE)
      public @interface State {}

      // Unknown State.
      public static final int UNKNOWN = 0;

      // Valid Association between account and user.
      public static final int ASSOCIATED = 1;

      // Account is not associated with the user's account.
      public static final int NOT_ASSOCIATED = 2;

      // Association found but the access is revoked.
      public static final int REVOKED = 3;

      // Could not Authenticate with the request.
      public static final int AUTHENTICATION_FAILED = 4;

      // ID of the comic for which the request was received.
      public String comicId;

      // Entries of purchases for the comic id on accounts.
      public RecordPurchasesResponse.Item.AccountState[] accountState;

      // SKU of the purchase, field number 3; its presence is tracked in bitField0_.
      private String sku_;
      /**
       * Bit 0 of bitField0_ is set by setSku and by parsing field 3, and cleared by clear() and
       * clearSku().
       */
      public boolean hasSku() {
        return (bitField0_ & 0x00000001) != 0;
      }
      public String getSku() {
        return sku_;
      }
      /**
       * A null value throws NullPointerException, so sku_ never becomes null through this setter.
       * An empty string still sets the bit and is still written.
       */
      public RecordPurchasesResponse.Item setSku(String value) {
        if (value == null)  {
          throw new NullPointerException();
        }
        sku_ = value;
        bitField0_ |= 0x00000001;
        return this;
      }
      public RecordPurchasesResponse.Item clearSku() {
        // Resetting to "" and clearing bit 0 makes writeTo and computeSerializedSize omit field 3
        // again.
        sku_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      /**
       * Only bit 0 is used, and it records whether the sku has been set.
       */
      private int bitField0_;

      public Item() {
        clear();
      }

      public RecordPurchasesResponse.Item clear() {
        // Zeroing bitField0_ first makes hasSku() report false after a reset.
        bitField0_ = 0;
        comicId = "";
        accountState = RecordPurchasesResponse.Item.AccountState.emptyArray();
        sku_ = "";
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output)
                            throws CodedOutputByteBufferNano.OutOfSpaceException {
        // comicId goes to the output on every call with no presence check, unlike sku_, which is
        // gated by bit 0.
        output.a(1, comicId);
        if (accountState != null && accountState.length > 0) {
          for (int i = 0; i < accountState.length; i++) {
            RecordPurchasesResponse.Item.AccountState element = accountState[i];
            if (element != null) {
              output.a(2, element);
            }
          }
        }
        // Field 3 is written only while bit 0 is set, so a cleared sku adds no bytes.
        if ((bitField0_ & 0x00000001) != 0) {
          output.a(3, sku_);
        }
        super.writeTo(output);
      }

      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Each field is counted under the same condition writeTo uses to write it: comicId always,
        // non-null accountState entries, and sku_ only when bit 0 is set.
        size += CodedOutputByteBufferNano
            .b(1, comicId);
        if (accountState != null && accountState.length > 0) {
          for (int i = 0; i < accountState.length; i++) {
            RecordPurchasesResponse.Item.AccountState element = accountState[i];
            if (element != null) {
              size += CodedOutputByteBufferNano
                  .c(2, element);
            }
          }
        }
        if ((bitField0_ & 0x00000001) != 0) {
          size += CodedOutputByteBufferNano.b(3, sku_);
        }
        return size;
      }

      @Override
      public RecordPurchasesResponse.Item mergeFrom(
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
            // Tag 10 is field 1 (comicId), 18 is field 2 (accountState) and 26 is field 3 (sku),
            // all length-delimited.
            case 10: {
              comicId = input.i();
              break;
            }
            case 18: {
              int arrayLength = WireFormatNano
                      .b(input, 18);
              // As with the outer items, new AccountState entries are appended after any entries
              // already present.
              int i = accountState == null ? 0 : accountState.length;
              RecordPurchasesResponse.Item.AccountState[] newArray =
                  new RecordPurchasesResponse.Item.AccountState[i + arrayLength];
              if (i != 0) {
                System.arraycopy(accountState, 0, newArray, 0, i);
              }
              for (; i < newArray.length - 1; i++) {
                newArray[i] = new RecordPurchasesResponse.Item.AccountState();
                input.a(newArray[i]);
                input.a();
              }
              newArray[i] = new RecordPurchasesResponse.Item.AccountState();
              input.a(newArray[i]);
              accountState = newArray;
              break;
            }
            case 26: {
              sku_ = input.i();
              // Setting the bit when sku_ is parsed means a parsed sku is written again on
              // re-serialization.
              bitField0_ |= 0x00000001;
              break;
            }
          }
        }
      }

      public static RecordPurchasesResponse.Item parseFrom(byte[] data) {
        return MessageNano.mergeFrom(new RecordPurchasesResponse.Item(), data);
      }

      public static RecordPurchasesResponse.Item parseFrom(CodedInputByteBufferNano input) {
        return new RecordPurchasesResponse.Item().mergeFrom(input);
      }

      // Information regarding an entry about a purchase of a comic.
      public static final class AccountState extends MessageNano {

        private static volatile RecordPurchasesResponse.Item.AccountState[] _emptyArray;
        public static RecordPurchasesResponse.Item.AccountState[] emptyArray() {
          // Lazily initializes the empty array
          if (_emptyArray == null) {
            synchronized (InternalNano.c) {
              if (_emptyArray == null) {
                _emptyArray = new RecordPurchasesResponse.Item.AccountState[0];
              }
            }
          }
          return _emptyArray;
        }

        // The merchant account associated with the purchase of the given comic ID.
        public MerchantAccountProto.MerchantAccount account;

        // The state of the given account.
        public int state;

        public AccountState() {
          clear();
        }

        public RecordPurchasesResponse.Item.AccountState clear() {
          account = null;
          // State 0 is UNKNOWN, so a fresh or cleared entry reports an unknown state.
          state = 0;
          cachedSize = -1;
          return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                              throws CodedOutputByteBufferNano.OutOfSpaceException {
          // The account is written only when present, while state is written on every call,
          // including when it is 0.
          if (account != null) {
            output.a(1, account);
          }
          output.a(2, state);
          super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
          int size = super.computeSerializedSize();
          if (account != null) {
            size += CodedOutputByteBufferNano
                .c(1, account);
          }
          size += CodedOutputByteBufferNano
              .c(2, state);
          return size;
        }

        @Override
        public RecordPurchasesResponse.Item.AccountState mergeFrom(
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
                // An existing account instance is reused, so repeated occurrences of field 1 are
                // merged into one object instead of replacing it.
                if (account == null) {
                  account = new MerchantAccountProto.MerchantAccount();
                }
                input.a(account);
                break;
              }
              // Tag 16 is field 2 with wire type 0 (varint). Only the values 0-4 are accepted, so
              // a value such as 7 is dropped and state keeps its previous value.
              case 16: {
                int value = input.g();
                switch (value) {
                  case UNKNOWN:
                  case ASSOCIATED:
                  case NOT_ASSOCIATED:
                  case REVOKED:
                  case AUTHENTICATION_FAILED:
                    state = value;
                    break;
                }
                break;
              }
            }
          }
        }

        public static RecordPurchasesResponse.Item.AccountState parseFrom(byte[] data) {
          return MessageNano.mergeFrom(new RecordPurchasesResponse.Item.AccountState(), data);
        }

        public static RecordPurchasesResponse.Item.AccountState parseFrom(
                CodedInputByteBufferNano input) {
          return new RecordPurchasesResponse.Item.AccountState().mergeFrom(input);
        }
      }

    }
  }
}
