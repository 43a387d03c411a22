/*
 * Holds a single protobuf nano message type for a retail location, with string contact and address
 * fields, a distance, coordinates and a partner flag. The message keeps its fields as plain Java
 * fields. Fourteen optional fields each have a presence bit in bitField0_, which their setters,
 * clearers and mergeFrom update. writeTo and computeSerializedSize use those bits to decide which
 * fields go on the wire. mergeFrom reads tags until the input ends, and the parseFrom helpers run
 * it on a freshly cleared instance.
 */
package com.elnovel.protobuf.network.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * The interface only serves as a namespace for the nested message class, so callers refer to it as
 * RetailLocationProto.RetailLocation.
 */
public interface RetailLocationProto {

  // ------ RetailLocation ------------------------------------------------------

  final class RetailLocation extends MessageNano {

    // instance fields
    private int bitField0_;
    /**
     * Has no presence bit, so it is serialized on every writeTo, even when it is the empty string
     * set by clear().
     */
    public String storeId;

    /**
     * Like storeId, this has no presence bit and is always written, and mergeFrom only overwrites
     * it.
     */
    public String name;

    /**
     * From here through partner_, each private field maps to one bit of bitField0_, in declaration
     * order: 0x1 for streetAddress1_ up to 0x2000 for partner_, fourteen bits in all.
     */
    private String streetAddress1_;

    private String streetAddress2_;

    private String town_;

    private String province_;

    private String zipcode_;

    private String phone_;

    private String emailAddress_;

    private String websiteUrl_;

    private String description_;

    private String hours_;

    /**
     * distance_, latitude_ and longitude_ all default to 0. Only their presence bits tell an
     * explicit 0 apart from an unset value.
     */
    private float distance_;

    private double latitude_;

    private double longitude_;

    private boolean partner_;

    // shared empty array, created lazily
    private static volatile RetailLocation[] _emptyArray;
    /**
     * Returns one shared zero-length array, so callers needing an empty RetailLocation[] do not
     * allocate a new one each time.
     */
    public static RetailLocation[] emptyArray() {
      // The first unsynchronized read of the volatile field avoids taking the lock once the array
      // exists.
      if (_emptyArray == null) {
        synchronized (InternalNano.c) {
          // The check is repeated under the lock so that two threads racing past the first check
          // still create only one array.
          if (_emptyArray == null) {
            _emptyArray = new RetailLocation[0];
          }
        }
      }
      return _emptyArray;
    }

    // getters/setters
    public String getStreetAddress1() {
      // Returns "" rather than null when the field was never set, so hasStreetAddress1() is the
      // only way to tell "unset" from "set to empty".
      return streetAddress1_;
    }

    public RetailLocation setStreetAddress1(String value) {
      // A null string is refused here, because writeTo and computeSerializedSize would otherwise
      // receive null for a field whose bit says it is present.
      if (value == null) {
        throw new NullPointerException();
      }
      streetAddress1_ = value;
      // Setting the bit is what makes writeTo emit field 3. Setting "" still counts as present and
      // is serialized.
      bitField0_ |= 0x00000001;
      return this;
    }

    public boolean hasStreetAddress1() {
      return (bitField0_ & 0x00000001) != 0;
    }

    public RetailLocation clearStreetAddress1() {
      // Clearing resets both the value and the bit. Resetting only the value would leave the empty
      // string still flagged for serialization.
      streetAddress1_ = "";
      bitField0_ = (bitField0_ & ~0x00000001);
      return this;
    }

    public String getStreetAddress2() {
      return streetAddress2_;
    }

    public RetailLocation setStreetAddress2(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      streetAddress2_ = value;
      bitField0_ |= 0x00000002;
      return this;
    }

    public boolean hasStreetAddress2() {
      return (bitField0_ & 0x00000002) != 0;
    }

    public RetailLocation clearStreetAddress2() {
      streetAddress2_ = "";
      bitField0_ = (bitField0_ & ~0x00000002);
      return this;
    }

    public String getTown() {
      return town_;
    }

    public RetailLocation setTown(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      town_ = value;
      bitField0_ |= 0x00000004;
      return this;
    }

    public boolean hasTown() {
      return (bitField0_ & 0x00000004) != 0;
    }

    public RetailLocation clearTown() {
      town_ = "";
      bitField0_ = (bitField0_ & ~0x00000004);
      return this;
    }

    public String getProvince() {
      return province_;
    }

    public RetailLocation setProvince(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      province_ = value;
      bitField0_ |= 0x00000008;
      return this;
    }

    public boolean hasProvince() {
      return (bitField0_ & 0x00000008) != 0;
    }

    public RetailLocation clearProvince() {
      province_ = "";
      bitField0_ = (bitField0_ & ~0x00000008);
      return this;
    }

    public String getZipcode() {
      return zipcode_;
    }

    public RetailLocation setZipcode(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      zipcode_ = value;
      bitField0_ |= 0x00000010;
      return this;
    }

    public boolean hasZipcode() {
      return (bitField0_ & 0x00000010) != 0;
    }

    public RetailLocation clearZipcode() {
      zipcode_ = "";
      bitField0_ = (bitField0_ & ~0x00000010);
      return this;
    }

    public String getPhone() {
      return phone_;
    }

    public RetailLocation setPhone(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      phone_ = value;
      bitField0_ |= 0x00000020;
      return this;
    }

    public boolean hasPhone() {
      return (bitField0_ & 0x00000020) != 0;
    }

    public RetailLocation clearPhone() {
      phone_ = "";
      bitField0_ = (bitField0_ & ~0x00000020);
      return this;
    }

    public String getEmailAddress() {
      return emailAddress_;
    }

    public RetailLocation setEmailAddress(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      emailAddress_ = value;
      bitField0_ |= 0x00000040;
      return this;
    }

    public boolean hasEmailAddress() {
      return (bitField0_ & 0x00000040) != 0;
    }

    public RetailLocation clearEmailAddress() {
      emailAddress_ = "";
      bitField0_ = (bitField0_ & ~0x00000040);
      return this;
    }

    public String getWebsiteUrl() {
      return websiteUrl_;
    }

    public RetailLocation setWebsiteUrl(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      websiteUrl_ = value;
      bitField0_ |= 0x00000080;
      return this;
    }

    public boolean hasWebsiteUrl() {
      return (bitField0_ & 0x00000080) != 0;
    }

    public RetailLocation clearWebsiteUrl() {
      websiteUrl_ = "";
      bitField0_ = (bitField0_ & ~0x00000080);
      return this;
    }

    public String getDescription() {
      return description_;
    }

    public RetailLocation setDescription(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      description_ = value;
      bitField0_ |= 0x00000100;
      return this;
    }

    public boolean hasDescription() {
      return (bitField0_ & 0x00000100) != 0;
    }

    public RetailLocation clearDescription() {
      description_ = "";
      bitField0_ = (bitField0_ & ~0x00000100);
      return this;
    }

    public String getHours() {
      return hours_;
    }

    public RetailLocation setHours(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      hours_ = value;
      bitField0_ |= 0x00000200;
      return this;
    }

    public boolean hasHours() {
      return (bitField0_ & 0x00000200) != 0;
    }

    public RetailLocation clearHours() {
      hours_ = "";
      bitField0_ = (bitField0_ & ~0x00000200);
      return this;
    }

    public float getDistance() {
      return distance_;
    }

    /**
     * Numeric and boolean setters have no null check, since their parameter types are primitives.
     */
    public RetailLocation setDistance(float value) {
      distance_ = value;
      bitField0_ |= 0x00000400;
      return this;
    }

    public boolean hasDistance() {
      return (bitField0_ & 0x00000400) != 0;
    }

    public RetailLocation clearDistance() {
      // Clearing stores 0, the same default that clear() uses, and drops bit 0x400 so the field is
      // skipped on output.
      distance_ = 0;
      bitField0_ = (bitField0_ & ~0x00000400);
      return this;
    }

    public double getLatitude() {
      return latitude_;
    }

    public RetailLocation setLatitude(double value) {
      latitude_ = value;
      bitField0_ |= 0x00000800;
      return this;
    }

    public boolean hasLatitude() {
      return (bitField0_ & 0x00000800) != 0;
    }

    public RetailLocation clearLatitude() {
      latitude_ = 0;
      bitField0_ = (bitField0_ & ~0x00000800);
      return this;
    }

    public double getLongitude() {
      return longitude_;
    }

    public RetailLocation setLongitude(double value) {
      longitude_ = value;
      bitField0_ |= 0x00001000;
      return this;
    }

    public boolean hasLongitude() {
      return (bitField0_ & 0x00001000) != 0;
    }

    public RetailLocation clearLongitude() {
      longitude_ = 0;
      bitField0_ = (bitField0_ & ~0x00001000);
      return this;
    }

    /**
     * Reads false both when unset and when explicitly set to false. hasPartner() separates the two
     * cases.
     */
    public boolean getPartner() {
      return partner_;
    }

    public RetailLocation setPartner(boolean value) {
      partner_ = value;
      bitField0_ |= 0x00002000;
      return this;
    }

    public boolean hasPartner() {
      return (bitField0_ & 0x00002000) != 0;
    }

    public RetailLocation clearPartner() {
      partner_ = false;
      bitField0_ = (bitField0_ & ~0x00002000);
      return this;
    }

    // ctor
    public RetailLocation()  {
      // Running clear() in the constructor gives every string field "" instead of null, which
      // writeTo depends on for storeId and name.
      clear();
    }

    public RetailLocation clear() {
      // Zeroing the whole bit field marks all fourteen optional fields absent at once, before
      // their values are reset below.
      bitField0_ = 0;
      storeId = "";
      name = "";
      streetAddress1_ = "";
      streetAddress2_ = "";
      town_ = "";
      province_ = "";
      zipcode_ = "";
      phone_ = "";
      emailAddress_ = "";
      websiteUrl_ = "";
      description_ = "";
      hours_ = "";
      distance_ = 0;
      latitude_ = 0;
      longitude_ = 0;
      partner_ = false;
      // cachedSize belongs to MessageNano and caches the serialized size. Resetting it to -1
      // forces a recompute, since clearing changes what would be written.
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException {
      // Fields are emitted in ascending field number, 1 through 16. storeId and name are emitted
      // without any presence test.
      output.a(1, storeId);
      output.a(2, name);
      // Each optional field is guarded by its presence bit. For example, with only bits 0x1 and
      // 0x2000 set, only fields 1, 2, 3 and 16 are written.
      if (hasStreetAddress1()) {
        output.a(3, streetAddress1_);
      }
      if (hasStreetAddress2()) {
        output.a(4, streetAddress2_);
      }
      if (hasTown()) {
        output.a(5, town_);
      }
      if (hasProvince()) {
        output.a(6, province_);
      }
      if (hasZipcode()) {
        output.a(7, zipcode_);
      }
      if (hasPhone()) {
        output.a(8, phone_);
      }
      if (hasEmailAddress()) {
        output.a(9, emailAddress_);
      }
      if (hasWebsiteUrl()) {
        output.a(10, websiteUrl_);
      }
      if (hasDescription()) {
        output.a(11, description_);
      }
      if (hasHours()) {
        output.a(12, hours_);
      }
      if (hasDistance()) {
        output.a(13, distance_);
      }
      if (hasLatitude()) {
        output.a(14, latitude_);
      }
      if (hasLongitude()) {
        output.a(15, longitude_);
      }
      if (hasPartner()) {
        output.a(16, partner_);
      }
      // The base class gets its turn after all sixteen known fields have been written.
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // The size starts from the base class's contribution and then adds each field. It must be
      // kept in step with writeTo.
      int size = super.computeSerializedSize();
      // The size conditions below mirror writeTo field for field. If one side tested a different
      // bit, the computed size would not match the bytes actually written.
      size += CodedOutputByteBufferNano.b(1, storeId);

      size += CodedOutputByteBufferNano.b(2, name);

      if (hasStreetAddress1()) {
        size += CodedOutputByteBufferNano.b(3, streetAddress1_);
      }

      if (hasStreetAddress2()) {
        size += CodedOutputByteBufferNano.b(4, streetAddress2_);
      }

      if (hasTown()) {
        size += CodedOutputByteBufferNano.b(5, town_);
      }

      if (hasProvince()) {
        size += CodedOutputByteBufferNano.b(6, province_);
      }

      if (hasZipcode()) {
        size += CodedOutputByteBufferNano.b(7, zipcode_);
      }

      if (hasPhone()) {
        size += CodedOutputByteBufferNano.b(8, phone_);
      }

      if (hasEmailAddress()) {
        size += CodedOutputByteBufferNano.b(9, emailAddress_);
      }

      if (hasWebsiteUrl()) {
        size += CodedOutputByteBufferNano.b(10, websiteUrl_);
      }

      if (hasDescription()) {
        size += CodedOutputByteBufferNano.b(11, description_);
      }

      if (hasHours()) {
        size += CodedOutputByteBufferNano.b(12, hours_);
      }

      if (hasDistance()) {
        size += CodedOutputByteBufferNano.b(13, distance_);
      }

      if (hasLatitude()) {
        size += CodedOutputByteBufferNano.b(14, latitude_);
      }

      if (hasLongitude()) {
        size += CodedOutputByteBufferNano.b(15, longitude_);
      }

      if (hasPartner()) {
        size += CodedOutputByteBufferNano.b(16, partner_);
      }

      // The result is the sum for fields 1 and 2 plus only those optional fields whose bits are
      // set.
      return size;
    }

    @Override
    public RetailLocation mergeFrom(CodedInputByteBufferNano input) {
      // Reads fields until a zero tag or an unskippable field. Values land on this instance, so
      // fields absent from the input keep their earlier values and bits.
      while (true) {
        int tag = input.a();
        switch (tag) {
          // Per the protobuf wire format, a tag of 0 is never valid for a real field, so it ends
          // the loop here.
          case 0:
            return this;

          // A tag is (field number << 3) | wire type. Here 10 = (1 << 3) | 2, meaning field 1 as
          // length-delimited data. A repeated occurrence overwrites the earlier value.
          case 10: {
            storeId = input.i();
            break;
          }

          case 18: {
            name = input.i();
            break;
          }

          // 26 = (3 << 3) | 2. Reading an optional string also sets its presence bit, so a parsed
          // empty string still round-trips as present.
          case 26: {
            streetAddress1_ = input.i();
            bitField0_ |= 0x00000001;
            break;
          }

          case 34: {
            streetAddress2_ = input.i();
            bitField0_ |= 0x00000002;
            break;
          }

          case 42: {
            town_ = input.i();
            bitField0_ |= 0x00000004;
            break;
          }

          case 50: {
            province_ = input.i();
            bitField0_ |= 0x00000008;
            break;
          }

          case 58: {
            zipcode_ = input.i();
            bitField0_ |= 0x00000010;
            break;
          }

          case 66: {
            phone_ = input.i();
            bitField0_ |= 0x00000020;
            break;
          }

          case 74: {
            emailAddress_ = input.i();
            bitField0_ |= 0x00000040;
            break;
          }

          case 82: {
            websiteUrl_ = input.i();
            bitField0_ |= 0x00000080;
            break;
          }

          case 90: {
            description_ = input.i();
            bitField0_ |= 0x00000100;
            break;
          }

          case 98: {
            hours_ = input.i();
            bitField0_ |= 0x00000200;
            break;
          }

          // 109 = (13 << 3) | 5, where wire type 5 is a fixed 32-bit value, matching the float
          // distance_.
          case 109: {
            distance_ = input.d();
            bitField0_ |= 0x00000400;
            break;
          }

          // 113 = (14 << 3) | 1, where wire type 1 is a fixed 64-bit value, matching the double
          // latitude_. Longitude uses 121 = (15 << 3) | 1.
          case 113: {
            latitude_ = input.c();
            bitField0_ |= 0x00000800;
            break;
          }

          case 121: {
            longitude_ = input.c();
            bitField0_ |= 0x00001000;
            break;
          }

          // 128 = (16 << 3) | 0, where wire type 0 is a varint, used for the boolean partner_.
          case 128: {
            partner_ = input.h();
            bitField0_ |= 0x00002000;
            break;
          }

          // Any other tag, including a known field number arriving with an unexpected wire type,
          // ends up here rather than in its field's case.
          default: {
            // stop when an unknown field cannot be skipped
            if (!WireFormatNano.a(input, tag)) {
              // Returns with whatever fields were read so far, leaving the rest of the input
              // unread.
              return this;
            }
            break;
          }
        }
      }
    }

    /**
     * Delegates to MessageNano's static helper with a new instance, so the result starts from the
     * cleared defaults.
     */
    public static RetailLocation parseFrom(byte[] data) {
      return MessageNano.mergeFrom(new RetailLocation(), data);
    }

    /**
     * Parses into a fresh instance, so no state from an earlier message can leak in through the
     * field-keeping behavior of mergeFrom.
     */
    public static RetailLocation parseFrom(CodedInputByteBufferNano input) {
      return new RetailLocation().mergeFrom(input);
    }
  }
}
