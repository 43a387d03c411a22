/*
 * Holds a request made of two optional credential messages, a list of Transaction entries, a
 * device class string, and optional version and receipt values, all convertible to and from the
 * protobuf nano wire format. Presence of version and receipt is tracked by bits in bitField0_, set
 * by the setters and by mergeFrom and cleared by clear and the clearX methods; writeTo and
 * computeSerializedSize emit those two fields only when their bit is set. Transaction follows the
 * same scheme for five string fields and adds a state code limited to four constants, a merchant
 * account, price data and a sandbox flag.
 */
package com.elnovel.protobuf.network.nano;

import android.support.annotation.IntDef;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.elnovel.protobuf.common.nano.PriceDataProto;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface RecordPurchasesRequestProto {

  final class RecordPurchasesRequest extends MessageNano {
    /**
     * Lazily created shared zero-length array; clear uses Transaction's counterpart for the
     * transaction field.
     */
    private static volatile RecordPurchasesRequest[] _emptyArray;
    public static RecordPurchasesRequest[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new RecordPurchasesRequest[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Presence bits: 0x1 marks version_ as set and 0x2 marks receipt_; once its bit is set, a
     * field is written even when its value equals the default.
     */
    private int bitField0_;
    public UserProto.UserCredentials deviceAccountCredentials;
    public UserProto.UserCredentials comixologyAccountCredentials;
    public Transaction[] transaction;
    public String deviceClass;
    private String version_;
    private byte[] receipt_;

    // optional string version = 5;
    public String getVersion() {
      return version_;
    }
    /**
     * Null is rejected with NullPointerException, so this setter never leaves version_ null;
     * setting bit 0x1 means the value is written even if it matches the cleared value.
     */
    public RecordPurchasesRequest setVersion(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      version_ = value;
      bitField0_ |= 0x00000001;
      return this;
    }
    public boolean hasVersion() {
      return (bitField0_ & 0x00000001) != 0;
    }
    /**
     * Restores the default and clears only bit 0x1, leaving the receipt bit as it was.
     */
    public RecordPurchasesRequest clearVersion() {
      version_ = "";
      bitField0_ = (bitField0_ & ~0x00000001);
      return this;
    }

    // optional bytes receipt = 6;
    public byte[] getReceipt() {
      return receipt_;
    }
    /**
     * The array reference is stored as given, not copied, so later changes to the caller's array
     * show up in what is written; null is rejected as in setVersion.
     */
    public RecordPurchasesRequest setReceipt(byte[] value) {
      if (value == null) {
        throw new NullPointerException();
      }
      receipt_ = value;
      bitField0_ |= 0x00000002;
      return this;
    }
    public boolean hasReceipt() {
      return (bitField0_ & 0x00000002) != 0;
    }
    public RecordPurchasesRequest clearReceipt() {
      // Resets to WireFormatNano.h and clears only bit 0x2.
      receipt_ = WireFormatNano.h;
      bitField0_ = (bitField0_ & ~0x00000002);
      return this;
    }

    /**
     * Running clear here gives deviceClass, version_ and transaction their defaults; without it
     * they would start as Java nulls.
     */
    public RecordPurchasesRequest() {
      clear();
    }

    public RecordPurchasesRequest clear() {
      // Zeroing bitField0_ drops both presence bits at once, so after clear neither version nor
      // receipt is written until set again.
      bitField0_ = 0;
      deviceAccountCredentials = null;
      comixologyAccountCredentials = null;
      transaction = Transaction.emptyArray();
      deviceClass = "";
      version_ = "";
      receipt_ = WireFormatNano.h;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
			throws CodedOutputByteBufferNano.OutOfSpaceException {
      if (this.deviceAccountCredentials != null) {
        output.a(1, this.deviceAccountCredentials);
      }
      if (this.comixologyAccountCredentials != null) {
        output.a(2, this.comixologyAccountCredentials);
      }
      // Transactions are written one by one under field 3; null slots are skipped here and in
      // computeSerializedSize alike.
      if (this.transaction != null && this.transaction.length > 0) {
        for (int i = 0; i < this.transaction.length; i++) {
          Transaction element = this.transaction[i];
          if (element != null) {
            output.a(3, element);
          }
        }
      }
      // deviceClass has no presence check: it is written on every call, even at its cleared value,
      // and computeSerializedSize counts it the same way.
      output.a(4, this.deviceClass);
      // Version and receipt depend on their presence bits, not on their values, matching the tests
      // in computeSerializedSize.
      if ((bitField0_ & 0x00000001) != 0) {
        output.a(5, this.version_);
      }
      if ((bitField0_ & 0x00000002) != 0) {
        output.a(6, this.receipt_);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Any change to the fields or conditions in writeTo must be mirrored here, because the
      // cached size is taken from this sum.
      int size = super.computeSerializedSize();
      if (this.deviceAccountCredentials != null) {
        size += CodedOutputByteBufferNano.c(1, this.deviceAccountCredentials);
      }
      if (this.comixologyAccountCredentials != null) {
        size += CodedOutputByteBufferNano.c(2, this.comixologyAccountCredentials);
      }
      if (this.transaction != null && this.transaction.length > 0) {
        for (int i = 0; i < this.transaction.length; i++) {
          Transaction element = this.transaction[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.c(3, element);
          }
        }
      }
      size += CodedOutputByteBufferNano.b(4, this.deviceClass);
      if ((bitField0_ & 0x00000001) != 0) {
        size += CodedOutputByteBufferNano.b(5, this.version_);
      }
      if ((bitField0_ & 0x00000002) != 0) {
        size += CodedOutputByteBufferNano.b(6, this.receipt_);
      }
      return size;
    }

    @Override
    public RecordPurchasesRequest mergeFrom(
            CodedInputByteBufferNano input) {
      while (true) {
        int tag = input.a();
        // Tags 10, 18, 26, 34, 42 and 50 are fields 1 to 6, each wire type 2 (for example 26 = 3
        // << 3 | 2); tag 0 ends parsing.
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
            // An existing credentials object is reused, so a repeated tag 10 passes the same
            // instance to input.a; tag 18 does the same for the second credentials.
            if (this.deviceAccountCredentials == null) {
              this.deviceAccountCredentials = new UserProto.UserCredentials();
            }
            input.a(this.deviceAccountCredentials);
            break;
          }
          case 18: {
            if (this.comixologyAccountCredentials == null) {
              this.comixologyAccountCredentials = new UserProto.UserCredentials();
            }
            input.a(this.comixologyAccountCredentials);
            break;
          }
          case 26: {
            // Appends to the transactions already held: with 1 held and arrayLength 2, newArray
            // has 3 slots, the loop fills index 1, and the step after the loop fills index 2.
            int arrayLength = WireFormatNano.b(input, 26);
            int i = this.transaction == null ? 0 : this.transaction.length;
            Transaction[] newArray = new Transaction[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.transaction, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new Transaction();
              input.a(newArray[i]);
              input.a();
            }
            // Last one without readTag.
            newArray[i] = new Transaction();
            input.a(newArray[i]);
            this.transaction = newArray;
            break;
          }
          case 34: {
            // deviceClass has no presence bit, so a parsed value simply replaces the current one.
            this.deviceClass = input.i();
            break;
          }
          case 42: {
            // Parsed version and receipt set the same bits as their setters, so a parsed message
            // writes them back out.
            this.version_ = input.i();
            bitField0_ |= 0x00000001;
            break;
          }
          case 50: {
            this.receipt_ = input.j();
            bitField0_ |= 0x00000002;
            break;
          }
        }
      }
    }

    /**
     * Both parseFrom helpers start from a new request; calling mergeFrom on an existing one
     * instead adds to its fields and keeps its set bits.
     */
    public static RecordPurchasesRequest parseFrom(byte[] data) {
      return MessageNano.mergeFrom(new RecordPurchasesRequest(), data);
    }

    public static RecordPurchasesRequest parseFrom(CodedInputByteBufferNano input) {
      return new RecordPurchasesRequest().mergeFrom(input);
    }

    /**
     * One transaction entry. Fields 1 and 9 are written on every call, comic id, sku, data,
     * signature and receipt only when their presence bits are set, and the merchant account and
     * price data only when non-null.
     */
    public static final class Transaction extends MessageNano {

      /**
       * Source-retention annotation, discarded by the compiler; it lists the four state constants
       * for tools that check int values against an IntDef.
       */
      @Retention(RetentionPolicy.SOURCE)
      @IntDef({
              UNKNOWN,
              PURCHASED,
              REVOKED,
              MULTIPLE_ITEMS,
      })
      public @interface State {}

      /**
       * State codes for transactionState; mergeFrom stores field 1 only when it equals one of
       * these four values.
       */
      public static final int UNKNOWN        = 0;
      public static final int PURCHASED      = 1;
      public static final int REVOKED        = 2;
      public static final int MULTIPLE_ITEMS = 3;

      private static volatile Transaction[] _emptyArray;
      public static Transaction[] emptyArray() {
        if (_emptyArray == null) {
          synchronized (
              InternalNano.c) {
            if (_emptyArray == null) {
              _emptyArray = new Transaction[0];
            }
          }
        }
        return _emptyArray;
      }

      /**
       * Presence bits, separate from the request's own: 0x1 comicId_, 0x2 sku_, 0x4 data_, 0x8
       * signature_, 0x10 receipt_.
       */
      private int bitField0_;
      public int transactionState;
      public MerchantAccountProto.MerchantAccount merchantAccount;
      private String comicId_;
      private String sku_;
      private String data_;
      private String signature_;
      /**
       * Unlike the request's byte[] receipt_, this receipt_ is a String, carried at field 7.
       */
      private String receipt_;
      public PriceDataProto.PriceData priceData;
      public boolean sandbox;

      // optional string comic_id = 3;
      public String getComicId() {
        return comicId_;
      }
      /**
       * Each string setter rejects null with NullPointerException and sets its own bit, so a set
       * value is written even when it equals the default.
       */
      public Transaction setComicId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        comicId_ = value;
        bitField0_ |= 0x00000001;
        return this;
      }
      public boolean hasComicId() {
        return (bitField0_ & 0x00000001) != 0;
      }
      /**
       * Each clearX restores the default and drops only its own bit; the other fields and bits are
       * unchanged.
       */
      public Transaction clearComicId() {
        comicId_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      // optional string sku = 4;
      public String getSku() {
        return sku_;
      }
      public Transaction setSku(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        sku_ = value;
        bitField0_ |= 0x00000002;
        return this;
      }
      public boolean hasSku() {
        return (bitField0_ & 0x00000002) != 0;
      }
      public Transaction clearSku() {
        sku_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      // optional string data = 5;
      public String getData() {
        return data_;
      }
      public Transaction setData(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        data_ = value;
        bitField0_ |= 0x00000004;
        return this;
      }
      public boolean hasData() {
        return (bitField0_ & 0x00000004) != 0;
      }
      public Transaction clearData() {
        data_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      // optional string signature = 6;
      public String getSignature() {
        return signature_;
      }
      public Transaction setSignature(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        signature_ = value;
        bitField0_ |= 0x00000008;
        return this;
      }
      public boolean hasSignature() {
        return (bitField0_ & 0x00000008) != 0;
      }
      public Transaction clearSignature() {
        signature_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }

      // optional string receipt = 7;
      public String getReceipt() {
        return receipt_;
      }
      public Transaction setReceipt(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        receipt_ = value;
        bitField0_ |= 0x00000010;
        return this;
      }
      public boolean hasReceipt() {
        return (bitField0_ & 0x00000010) != 0;
      }
      public Transaction clearReceipt() {
        receipt_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }

      /**
       * Running clear here gives the five strings their defaults; without it they would start as
       * Java nulls.
       */
      public Transaction() {
        clear();
      }

      public Transaction clear() {
        bitField0_ = 0;
        // transactionState returns to UNKNOWN (0) and sandbox to false; both are still written by
        // writeTo, since neither has a presence bit.
        transactionState = UNKNOWN;
        merchantAccount = null;
        comicId_ = "";
        sku_ = "";
        data_ = "";
        signature_ = "";
        receipt_ = "";
        priceData = null;
        sandbox = false;
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output)
				throws CodedOutputByteBufferNano.OutOfSpaceException {
        // transactionState is written under field 1 on every call, whatever its value.
        output.a(1, this.transactionState);
        if (this.merchantAccount != null) {
          output.a(2, this.merchantAccount);
        }
        // Fields 3 to 7 follow in field order, each gated by its presence bit rather than by its
        // value.
        if ((bitField0_ & 0x00000001) != 0) {
          output.a(3, this.comicId_);
        }
        if ((bitField0_ & 0x00000002) != 0) {
          output.a(4, this.sku_);
        }
        if ((bitField0_ & 0x00000004) != 0) {
          output.a(5, this.data_);
        }
        if ((bitField0_ & 0x00000008) != 0) {
          output.a(6, this.signature_);
        }
        if ((bitField0_ & 0x00000010) != 0) {
          output.a(7, this.receipt_);
        }
        if (this.priceData != null) {
          output.a(8, this.priceData);
        }
        // sandbox is written under field 9 on every call, even when false.
        output.a(9, this.sandbox);
        super.writeTo(output);
      }

      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Counts the same fields under the same conditions as writeTo; the two must change
        // together or the cached size will not match the bytes written.
        size += CodedOutputByteBufferNano.c(1, this.transactionState);
        if (this.merchantAccount != null) {
          size += CodedOutputByteBufferNano.c(2, this.merchantAccount);
        }
        if ((bitField0_ & 0x00000001) != 0) {
          size += CodedOutputByteBufferNano.b(3, this.comicId_);
        }
        if ((bitField0_ & 0x00000002) != 0) {
          size += CodedOutputByteBufferNano.b(4, this.sku_);
        }
        if ((bitField0_ & 0x00000004) != 0) {
          size += CodedOutputByteBufferNano.b(5, this.data_);
        }
        if ((bitField0_ & 0x00000008) != 0) {
          size += CodedOutputByteBufferNano.b(6, this.signature_);
        }
        if ((bitField0_ & 0x00000010) != 0) {
          size += CodedOutputByteBufferNano.b(7, this.receipt_);
        }
        if (this.priceData != null) {
          size += CodedOutputByteBufferNano.c(8, this.priceData);
        }
        size += CodedOutputByteBufferNano.b(9, this.sandbox);
        return size;
      }

      @Override
      public Transaction mergeFrom(
              CodedInputByteBufferNano input) {
        while (true) {
          int tag = input.a();
          // Tag 8 is field 1 and tag 72 is field 9, both wire type 0 (varint, 9 << 3 | 0 = 72);
          // tags 18 to 66 are fields 2 to 8, length-delimited.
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
              int value = input.g();
              // Only the four state codes are stored; any other number, say 7, is dropped and
              // transactionState keeps its earlier value, which is UNKNOWN right after clear.
              switch (value) {
                case Transaction.UNKNOWN:
                case Transaction.PURCHASED:
                case Transaction.REVOKED:
                case Transaction.MULTIPLE_ITEMS:
                  this.transactionState = value;
                  break;
              }
              break;
            }
            case 18: {
              // An existing merchant account is reused, so a repeated tag 18 passes the same
              // instance to input.a; priceData at tag 66 works the same way.
              if (this.merchantAccount == null) {
                this.merchantAccount = new MerchantAccountProto.MerchantAccount();
              }
              input.a(this.merchantAccount);
              break;
            }
            case 26: {
              // Each parsed string sets its presence bit, so it is written back out even if it
              // equals the default.
              this.comicId_ = input.i();
              bitField0_ |= 0x00000001;
              break;
            }
            case 34: {
              this.sku_ = input.i();
              bitField0_ |= 0x00000002;
              break;
            }
            case 42: {
              this.data_ = input.i();
              bitField0_ |= 0x00000004;
              break;
            }
            case 50: {
              this.signature_ = input.i();
              bitField0_ |= 0x00000008;
              break;
            }
            case 58: {
              this.receipt_ = input.i();
              bitField0_ |= 0x00000010;
              break;
            }
            case 66: {
              if (this.priceData == null) {
                this.priceData = new PriceDataProto.PriceData();
              }
              input.a(this.priceData);
              break;
            }
            case 72: {
              // sandbox has no presence bit; a parsed value replaces the current one.
              this.sandbox = input.h();
              break;
            }
          }
        }
      }

      /**
       * Both parseFrom helpers build a new Transaction, so no earlier state or presence bits carry
       * over.
       */
      public static Transaction parseFrom(byte[] data) {
        return MessageNano.mergeFrom(new Transaction(), data);
      }

      public static Transaction parseFrom(CodedInputByteBufferNano input) {
        return new Transaction().mergeFrom(input);
      }
    }
  }
}
