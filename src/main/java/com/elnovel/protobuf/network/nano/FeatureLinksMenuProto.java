/*
 * Defines a menu message holding a repeated list of link entries, each a nested message with a
 * display title and a target string. The outer writeTo emits every non-null entry as field 1 and
 * leaves each entry's encoding to the nested type. mergeFrom grows the entry array as field 1
 * arrives, so merging into an existing instance appends rather than replaces. clear() resets the
 * list to the shared zero-length array from LinkItem.emptyArray().
 */
package com.elnovel.protobuf.network.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface FeatureLinksMenuProto {
  
  /**
   * Represents a list of LinkItems
   */
  public final static class FeatureLinksMenu extends MessageNano {
  
    private static volatile FeatureLinksMenu[] _emptyArray;
    public static FeatureLinksMenu[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new FeatureLinksMenu[0];
          }
        }
      }
      return _emptyArray;
    }
  
    // Feature items
    public LinkItem[] linkItem;
  
    public FeatureLinksMenu() {
      clear();
    }
  
    public FeatureLinksMenu clear() {
      // Uses the shared zero-length array rather than null, so a fresh menu writes no entries and
      // mergeFrom starts appending at index 0.
      linkItem = LinkItem.emptyArray();
      cachedSize = -1;
      return this;
    }
  
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException {
      if (linkItem != null && linkItem.length > 0) {
        for (int i = 0; i < linkItem.length; i++) {
          LinkItem element = linkItem[i];
          // Null slots are skipped, so an array with holes writes only its real entries, in array
          // order.
          if (element != null) {
            output.a(1, element);
          }
        }
      }
      super.writeTo(output);
    }
  
    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (linkItem != null && linkItem.length > 0) {
        for (int i = 0; i < linkItem.length; i++) {
          LinkItem element = linkItem[i];
          // Skips the same null slots as writeTo so the computed size matches the bytes written.
          if (element != null) {
            size += CodedOutputByteBufferNano.c(1, element);
          }
        }
      }
      return size;
    }
  
    @Override
    public FeatureLinksMenu
    mergeFrom(CodedInputByteBufferNano input) {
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
            // Tag 10 is field 1, length-delimited; arrayLength is the number of slots added for
            // this run of entries.
            int arrayLength = WireFormatNano.b(input, 10);
            int i = linkItem == null ? 0 : linkItem.length;
            LinkItem[] newArray = new LinkItem[i + arrayLength];
            if (i != 0) {
              // Existing entries are copied to the front and new ones follow them; with 2 existing
              // entries and arrayLength 3, the array grows to 5, slots 0-1 are copied and slots
              // 2-4 are filled here.
              System.arraycopy(linkItem, 0, newArray, 0, i);
            }
            // Every slot but the last is followed by an extra input.a() call; the last slot is
            // filled after the loop without it, because the outer loop makes that call at the top
            // of its next pass.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new LinkItem();
              input.a(newArray[i]);
              input.a();
            }
            newArray[i] = new LinkItem();
            input.a(newArray[i]);
            linkItem = newArray;
            break;
          }
        }
      }
    }
  
    public static
    FeatureLinksMenu parseFrom(
        byte[] data) {
      return MessageNano.mergeFrom(new FeatureLinksMenu(), data);
    }
  
    public static FeatureLinksMenu parseFrom(CodedInputByteBufferNano input) {
      return new FeatureLinksMenu().mergeFrom(input);
    }
  
    /**
     * Represents a link with a title and target uri;
     */
    public final static class LinkItem extends MessageNano {
      private static volatile LinkItem[] _emptyArray;
      public static LinkItem[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
          synchronized (
              InternalNano.c) {
            if (_emptyArray == null) {
              _emptyArray = new LinkItem[0];
            }
          }
        }
        return _emptyArray;
      }
  
      // The display title for the link
      public String displayTitle;
  
      // The target uri
      public String targetUri;
  
      public LinkItem() {
        clear();
      }
  
      public LinkItem clear() {
        // Both strings start empty, and writeTo emits them even when empty.
        displayTitle = "";
        targetUri = "";
        cachedSize = -1;
        return this;
      }
  
      @Override
      public void writeTo(CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException {

        // Unlike the outer menu, there is no presence check: fields 1 and 2 are always written,
        // and computeSerializedSize counts both unconditionally to match.
        output.a(1, displayTitle);
        output.a(2, targetUri);
        super.writeTo(output);
      }
  
      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.b(1, displayTitle);
        size += CodedOutputByteBufferNano.b(2, targetUri);
        return size;
      }
  
      @Override
      public LinkItem
      mergeFrom(CodedInputByteBufferNano input) {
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
              // Tags 10 and 18 are fields 1 and 2, both length-delimited; a repeated field
              // overwrites its earlier value.
              displayTitle = input.i();
              break;
            }
            case 18: {
              targetUri = input.i();
              break;
            }
          }
        }
      }
  
      public static
      LinkItem parseFrom(
          byte[] data) {
        // Merges into a new, cleared LinkItem, so a field missing from data stays as the empty
        // string.
        return MessageNano.mergeFrom(new LinkItem(), data);
      }
  
      public static LinkItem parseFrom(CodedInputByteBufferNano input) {
        return new LinkItem().mergeFrom(input);
      }
    }
  }
}
