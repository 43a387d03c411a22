/*
 * Holds a person's name as seven string fields of a nano message. display, family and given are
 * public and always passed to the output and size helpers. nickname, middle, prefix and suffix are
 * private, reached through get, set, has and clear methods. Each private field has a presence bit
 * in bitField0_, 0x1 to 0x8 in that order, which its setter or mergeFrom sets and its clear method
 * or clear() resets. writeTo and computeSerializedSize skip any private field whose bit is clear,
 * and mergeFrom reads tags 10 through 58 in steps of 8.
 */
package com.elnovel.protobuf.common.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/** A name representing a person. */
public interface PersonNameProto {
  public static final class PersonName extends MessageNano {

    private static volatile PersonName[] _emptyArray;

    /**
     * Bit 0x1 nickname, 0x2 middle, 0x4 prefix, 0x8 suffix; the public fields have no bits.
     */
    private int bitField0_;

    /** A nickname, such as "Jim". */
    private String nickname_;

    /** Any additional names, like a middle name (or initial). */
    private String middle_;

    /** A prefix, such as "Captain" or "Sir". */
    private String prefix_;

    /** A suffix, such as "Jr" or "III". */
    private String suffix_;

    /** The full name of this person. */
    public String display;

    /** A family or last name. */
    public String family;

    /** A given or first name. */
    public String given;

    public static PersonName[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new PersonName[0];
          }
        }
      }
      return _emptyArray;
    }

    public String getNickname() {
      return nickname_;
    }

    /**
     * Null is refused with NullPointerException and leaves the field and its bit unchanged; an
     * empty string is accepted and still makes hasNickname() true, so field 2 is written.
     */
    public PersonName setNickname(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      nickname_ = value;
      bitField0_ |= 0x00000001;
      return this;
    }

    public boolean hasNickname() {
      return (bitField0_ & 0x00000001) != 0;
    }

    /**
     * Restores the empty string and clears bit 0x1, so writeTo leaves field 2 out.
     */
    public PersonName clearNickname() {
      nickname_ = "";
      bitField0_ &= ~0x00000001;
      return this;
    }

    public String getMiddle() {
      return middle_;
    }

    /**
     * Same contract as setNickname, using bit 0x2 and field 5.
     */
    public PersonName setMiddle(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      middle_ = value;
      bitField0_ |= 0x00000002;
      return this;
    }

    public boolean hasMiddle() {
      return (bitField0_ & 0x00000002) != 0;
    }

    public PersonName clearMiddle() {
      middle_ = "";
      bitField0_ &= ~0x00000002;
      return this;
    }

    public String getPrefix() {
      return prefix_;
    }

    /**
     * Same contract as setNickname, using bit 0x4 and field 6.
     */
    public PersonName setPrefix(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      prefix_ = value;
      bitField0_ |= 0x00000004;
      return this;
    }

    public boolean hasPrefix() {
      return (bitField0_ & 0x00000004) != 0;
    }

    public PersonName clearPrefix() {
      prefix_ = "";
      bitField0_ &= ~0x00000004;
      return this;
    }

    public String getSuffix() {
      return suffix_;
    }

    /**
     * Same contract as setNickname, using bit 0x8 and field 7.
     */
    public PersonName setSuffix(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      suffix_ = value;
      bitField0_ |= 0x00000008;
      return this;
    }

    public boolean hasSuffix() {
      return (bitField0_ & 0x00000008) != 0;
    }

    public PersonName clearSuffix() {
      suffix_ = "";
      bitField0_ &= ~0x00000008;
      return this;
    }

    public PersonName() {
      clear();
    }

    /**
     * Resets all seven strings to empty and zeroes bitField0_, so afterwards only display, family
     * and given reach writeTo.
     */
    public PersonName clear() {
      bitField0_ = 0;
      display = "";
      nickname_ = "";
      family = "";
      given = "";
      middle_ = "";
      prefix_ = "";
      suffix_ = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException {
      // Fields go out in number order 1 to 7; computeSerializedSize makes the same bit tests, and
      // the two must stay in step so the computed size matches the bytes written.
      output.a(1, this.display);
      if ((bitField0_ & 0x00000001) != 0) {
        output.a(2, this.nickname_);
      }
      output.a(3, this.family);
      output.a(4, this.given);
      if ((bitField0_ & 0x00000002) != 0) {
        output.a(5, this.middle_);
      }
      if ((bitField0_ & 0x00000004) != 0) {
        output.a(6, this.prefix_);
      }
      if ((bitField0_ & 0x00000008) != 0) {
        output.a(7, this.suffix_);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      size += CodedOutputByteBufferNano.b(1, this.display);
      if ((bitField0_ & 0x00000001) != 0) {
        size += CodedOutputByteBufferNano.b(2, this.nickname_);
      }
      size += CodedOutputByteBufferNano.b(3, this.family);
      size += CodedOutputByteBufferNano.b(4, this.given);
      if ((bitField0_ & 0x00000002) != 0) {
        size += CodedOutputByteBufferNano.b(5, this.middle_);
      }
      if ((bitField0_ & 0x00000004) != 0) {
        size += CodedOutputByteBufferNano.b(6, this.prefix_);
      }
      if ((bitField0_ & 0x00000008) != 0) {
        size += CodedOutputByteBufferNano.b(7, this.suffix_);
      }
      return size;
    }

    @Override
    public PersonName mergeFrom(CodedInputByteBufferNano input) {
      while (true) {
        int tag = input.a();
        switch (tag) {
          case 0:
            return this;
          // Other nonzero tags go to WireFormatNano.a; false from it ends the parse with the
          // fields gathered so far.
          default: {
            if (!WireFormatNano.a(input, tag)) {
              return this;
            }
            break;
          }
          // Tags follow field << 3 | 2 for length-delimited strings, giving 10, 18, 26, 34, 42, 50
          // and 58 for fields 1 to 7.
          case 10: {
            this.display = input.i();
            break;
          }
          // Reading a nickname sets bit 0x1 just as setNickname does, so a parsed optional field
          // survives a later writeTo.
          case 18: {
            this.nickname_ = input.i();
            bitField0_ |= 0x00000001;
            break;
          }
          case 26: {
            this.family = input.i();
            break;
          }
          case 34: {
            this.given = input.i();
            break;
          }
          case 42: {
            this.middle_ = input.i();
            bitField0_ |= 0x00000002;
            break;
          }
          case 50: {
            this.prefix_ = input.i();
            bitField0_ |= 0x00000004;
            break;
          }
          case 58: {
            this.suffix_ = input.i();
            bitField0_ |= 0x00000008;
            break;
          }
        }
      }
    }

    public static PersonName parseFrom(byte[] data) {
      return MessageNano.mergeFrom(new PersonName(), data);
    }

    /**
     * On a fresh instance, the only presence bits set are those for optional fields found in the
     * input.
     */
    public static PersonName parseFrom(CodedInputByteBufferNano input) {
      return new PersonName().mergeFrom(input);
    }
  }

}
