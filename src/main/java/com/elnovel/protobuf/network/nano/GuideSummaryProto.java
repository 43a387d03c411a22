package com.elnovel.protobuf.network.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface GuideSummaryProto {
  /**
   * Represents a summary of a guide: its target URI, hero image, title,
   * object count and ID.
   */
  public final static class GuideSummary extends
      MessageNano {
    
    /**
     * volatile lets a thread that sees a non-null array on the unlocked check also see it fully
     * stored.
     */
    private static volatile GuideSummary[] _emptyArray;
    public static GuideSummary[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.c) {
          // Checked again under the lock so two threads racing past the first check still store
          // only one array.
          if (_emptyArray == null) {
            _emptyArray = new GuideSummary[0];
          }
        }
      }
      return _emptyArray;
    }
    
    /**
     * <pre>
     * The target URI of the guide.
     * </pre>
     *
     * <code>required string target_uri = 1;</code>
     */
    public java.lang.String targetUri;
    
    /**
     * <pre>
     * The image set for the hero graphic.
     * </pre>
     *
     * <code>optional .ImageSet image = 2;</code>
     */
    public ImageSetProto.ImageSet image;
    
    /**
     * <pre>
     * The title of the guide.
     * </pre>
     *
     * <code>required string title = 3;</code>
     */
    public java.lang.String title;
    
    /**
     * <pre>
     * The number of objects in the guide.
     * </pre>
     *
     * <code>required int32 object_count = 4;</code>
     */
    public int objectCount;
    
    /**
     * <pre>
     * The ID of the guide.
     * </pre>
     *
     * <code>required int32 guide_id = 5;</code>
     */
    public int guideId;
    
    public GuideSummary() {
      clear();
    }
    
    public GuideSummary clear() {
      targetUri = "";
      image = null;
      title = "";
      objectCount = 0;
      guideId = 0;
      // -1 marks the cached serialized size as unknown, so it is worked out again after the fields
      // change.
      cachedSize = -1;
      return this;
    }
    
    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws CodedOutputByteBufferNano.OutOfSpaceException {
      // Required fields are written even when empty or zero; only the image is left out, when
      // null. Each write here must have a matching term in computeSerializedSize.
      output.a(1, this.targetUri);
      if (this.image != null) {
        output.a(2, this.image);
      }
      output.a(3, this.title);
      output.b(4, this.objectCount);
      output.b(5, this.guideId);
      super.writeTo(output);
    }
    
    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      size += CodedOutputByteBufferNano
          .b(1, this.targetUri);
      if (this.image != null) {
        size += CodedOutputByteBufferNano
            .c(2, this.image);
      }
      size += CodedOutputByteBufferNano
          .b(3, this.title);
      size += CodedOutputByteBufferNano
          .e(4, this.objectCount);
      size += CodedOutputByteBufferNano
          .e(5, this.guideId);
      return size;
    }
    
    @Override
    public GuideSummary mergeFrom(
            CodedInputByteBufferNano input) {
      while (true) {
        int tag = input.a();
        switch (tag) {
          case 0:
            return this;
          // Tag is field number << 3 | wire type: 10 is field 1 length-delimited, 32 is field 4 as
          // a varint.
          case 10: {
            this.targetUri = input.i();
            break;
          }
          case 18: {
            // A second image entry merges into the existing ImageSet instead of replacing it;
            // strings and ints keep the last value read.
            if (this.image == null) {
              this.image = new ImageSetProto.ImageSet();
            }
            input.a(this.image);
            break;
          }
          case 26: {
            this.title = input.i();
            break;
          }
          case 32: {
            this.objectCount = input.k();
            break;
          }
          case 40: {
            this.guideId = input.k();
            break;
          }
          // Any other tag goes to WireFormatNano.a; a false result ends parsing with the fields
          // read so far.
          default: {
            if (!WireFormatNano.a(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }
    
    public static GuideSummary parseFrom(byte[] data) {
      return MessageNano.mergeFrom(new GuideSummary(), data);
    }
    
    public static GuideSummary parseFrom(
            CodedInputByteBufferNano input) {
      return new GuideSummary().mergeFrom(input);
    }
  }
  
  
}
