/*
 * Holds an account-creation request as an immutable protocol buffer message: three required text
 * fields plus any number of named binary extensions. The nested Builder collects values, and build
 * rejects a missing username, password or email_address. The private adapter moves messages to and
 * from wire bytes. Decoding feeds each tag from a ProtoReader into a fresh Builder, while encoding
 * writes tags 1 to 4 in order and then the preserved unknown bytes. Extension repeats the same
 * pattern for a name/data pair, and redact goes through newBuilder to strip unknown fields before
 * rebuilding.
 */
package com.elnovel.protobuf.network;

import okio.ByteString;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

public final class CreateAccountRequestProto extends Message<CreateAccountRequestProto, CreateAccountRequestProto.Builder> {
  /**
   * Single codec instance handed to the Message base by every constructor; its encodedSize and
   * encode must agree byte for byte, because the size is what frames this message when it is
   * nested inside another.
   */
  public static final ProtoAdapter<CreateAccountRequestProto> ADAPTER = new ProtoAdapter_CreateAccountRequest();

  private static final long serialVersionUID = 0L;

  /**
   * These DEFAULT_ constants are empty strings that nothing in this file applies; build still
   * rejects a null username, password or email_address rather than filling in a default.
   */
  public static final String DEFAULT_USERNAME = "";

  public static final String DEFAULT_PASSWORD = "";

  public static final String DEFAULT_EMAIL_ADDRESS = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String username;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String password;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String email_address;

  /**
   * Never null after construction, because the constructor replaces the given list with an
   * unmodifiable copy; an empty list means no extensions.
   */
  @WireField(
      tag = 4,
      adapter = "com.elnovel.protobuf.network.CreateAccountRequestProto$Extension#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Extension> extension;

  public CreateAccountRequestProto(String username, String password, String email_address, List<Extension> extension) {
    this(username, password, email_address, extension, ByteString.EMPTY);
  }

  /**
   * unknownFields carries bytes for tags this class does not recognize, so a decode-then-encode
   * round trip keeps them; copying the list means later changes to the caller's list do not reach
   * the message.
   */
  public CreateAccountRequestProto(String username, String password, String email_address, List<Extension> extension, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.username = username;
    this.password = password;
    this.email_address = email_address;
    this.extension = Internal.immutableCopyOf("extension", extension);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.username = username;
    builder.password = password;
    builder.email_address = email_address;
    // A mutable copy, so code that adds to builder.extension does not try to modify this message's
    // unmodifiable list.
    builder.extension = Internal.copyOf("extension", extension);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CreateAccountRequestProto)) return false;
    CreateAccountRequestProto o = (CreateAccountRequestProto) other;
    // Calls equals directly on the required fields, relying on build having rejected nulls; the
    // extension lists compare element by element in order.
    return unknownFields().equals(o.unknownFields())
        && username.equals(o.username)
        && password.equals(o.password)
        && email_address.equals(o.email_address)
        && extension.equals(o.extension);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache inherited from Message in which 0 means not yet computed, so a message
    // whose hash really is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + username.hashCode();
      result = result * 37 + password.hashCode();
      result = result * 37 + email_address.hashCode();
      result = result * 37 + extension.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every entry starts with ", " so that the first entry's leading two characters can be
    // replaced by the class prefix below; e.g. ", username=a, password=b, email_address=c" becomes
    // "CreateAccountRequestProto{username=a, password=b, email_address=c}".
    builder.append(", username=").append(username);
    builder.append(", password=").append(password);
    builder.append(", email_address=").append(email_address);
    // An empty extension list is left out of the text entirely.
    if (!extension.isEmpty()) builder.append(", extension=").append(extension);
    return builder.replace(0, 2, "CreateAccountRequestProto{").append('}').toString();
  }

  /**
   * One named binary payload attached to a request; both name and data are required, and both are
   * compared and hashed by value.
   */
  public static final class Extension extends Message<Extension, Extension.Builder> {
    public static final ProtoAdapter<Extension> ADAPTER = new ProtoAdapter_Extension();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_NAME = "";

    public static final ByteString DEFAULT_DATA = ByteString.EMPTY;

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String name;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#BYTES",
        label = WireField.Label.REQUIRED
    )
    public final ByteString data;

    public Extension(String name, ByteString data) {
      this(name, data, ByteString.EMPTY);
    }

    public Extension(String name, ByteString data, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.name = name;
      this.data = data;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.name = name;
      builder.data = data;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Extension)) return false;
      Extension o = (Extension) other;
      return unknownFields().equals(o.unknownFields())
          && name.equals(o.name)
          && data.equals(o.data);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + name.hashCode();
        result = result * 37 + data.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", name=").append(name);
      builder.append(", data=").append(data);
      return builder.replace(0, 2, "Extension{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Extension, Builder> {
      public String name;

      public ByteString data;

      public Builder() {
      }

      public Builder name(String name) {
        this.name = name;
        return this;
      }

      public Builder data(ByteString data) {
        this.data = data;
        return this;
      }

      @Override
      public Extension build() {
        // Both fields must be set; data may be an empty ByteString but not null.
        if (name == null
            || data == null) {
          throw Internal.missingRequiredFields(name, "name",
              data, "data");
        }
        return new Extension(name, data, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_Extension extends ProtoAdapter<Extension> {
      ProtoAdapter_Extension() {
        super(FieldEncoding.LENGTH_DELIMITED, Extension.class);
      }

      @Override
      public int encodedSize(Extension value) {
        // Adds up tag 1, tag 2 and the raw unknown bytes, which is exactly what encode writes.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.name)
            + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.data)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Extension value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name);
        ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.data);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Extension decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        // nextTag returns -1 at the end of this message's length-delimited span; if tag 1 or 2
        // appears more than once, the later value overwrites the earlier one.
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: {
              builder.name(ProtoAdapter.STRING.decode(reader)); break;
            }
            case 2: {
              builder.data(ProtoAdapter.BYTES.decode(reader)); break;
            }
            default: {
              // An unrecognized tag is read with the generic adapter for its wire type and kept in
              // the builder's unknown fields instead of being dropped.
              FieldEncoding fieldEncoding = reader.peekFieldEncoding();
              Object value = fieldEncoding.rawProtoAdapter().decode(reader);
              builder.addUnknownField(tag, fieldEncoding, value);
            }
          }
        }
        // Must receive the token from beginMessage so the reader resumes just after this nested
        // message.
        reader.endMessage(token);
        return builder.build();
      }

      @Override
      public Extension redact(Extension value) {
        // No field is marked as redacted, so redaction here only drops the unknown fields.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  public static final class Builder extends Message.Builder<CreateAccountRequestProto, Builder> {
    public String username;

    public String password;

    public String email_address;

    public List<Extension> extension;

    public Builder() {
      // Starts with an empty mutable list so that decode can append Extension values one at a time
      // with add.
      extension = Internal.newMutableList();
    }

    public Builder username(String username) {
      this.username = username;
      return this;
    }

    public Builder password(String password) {
      this.password = password;
      return this;
    }

    public Builder email_address(String email_address) {
      this.email_address = email_address;
      return this;
    }

    public Builder extension(List<Extension> extension) {
      // Rejects a list that holds a null element; the list is kept as given until build, where the
      // message constructor copies it.
      Internal.checkElementsNotNull(extension);
      this.extension = extension;
      return this;
    }

    @Override
    public CreateAccountRequestProto build() {
      // Only the three string fields are checked; an empty extension list is valid.
      if (username == null
          || password == null
          || email_address == null) {
        throw Internal.missingRequiredFields(username, "username",
            password, "password",
            email_address, "email_address");
      }
      return new CreateAccountRequestProto(username, password, email_address, extension, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CreateAccountRequest extends ProtoAdapter<CreateAccountRequestProto> {
    ProtoAdapter_CreateAccountRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, CreateAccountRequestProto.class);
    }

    @Override
    public int encodedSize(CreateAccountRequestProto value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.username)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.password)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.email_address)
          + Extension.ADAPTER.asRepeated().encodedSizeWithTag(4, value.extension)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CreateAccountRequestProto value) throws IOException {
      // Fields go out in tag order, then the unknown bytes verbatim; asRepeated emits one tag-4
      // record per list element and none for an empty list.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.username);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.password);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.email_address);
      Extension.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.extension);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CreateAccountRequestProto decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            builder.username(ProtoAdapter.STRING.decode(reader)); break;
          }
          case 2: {
            builder.password(ProtoAdapter.STRING.decode(reader)); break;
          }
          case 3: {
            builder.email_address(ProtoAdapter.STRING.decode(reader)); break;
          }
          case 4: {
            // Each tag-4 record appends one Extension, so wire order becomes list order; tags 1 to
            // 3 seen twice keep the last value.
            builder.extension.add(Extension.ADAPTER.decode(reader)); break;
          }
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build throws if the bytes lacked tag 1, 2 or 3, so a partial request fails to decode
      // instead of producing a half-filled message.
      return builder.build();
    }

    @Override
    public CreateAccountRequestProto redact(CreateAccountRequestProto value) {
      Builder builder = value.newBuilder();
      // Redacts each extension through Extension.ADAPTER, which drops their unknown fields, before
      // clearing this message's own unknown fields.
      Internal.redactElements(builder.extension, Extension.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
