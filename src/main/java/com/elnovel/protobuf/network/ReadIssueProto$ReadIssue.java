/*
 * A protobuf-lite message that pairs a required issue summary (field 1) with an optional reading
 * position (field 2), both nested messages. Parsing runs through the stream constructor, which
 * fills the fields and sets presence bits in bitField0_. writeTo, getSerializedSize and
 * isInitialized all check those bits, and the last two cache their results in the memo fields. The
 * static default instance skips parsing and gets its default submessages from initFields.
 * newBuilder creates builders, and toBuilder copies this message into one.
 */
package com.elnovel.protobuf.network;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite$Builder;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * <pre>
 * Model describing the values for a book that has been read.
 * </pre>
 *
 * Protobuf type {@code ReadIssue}
 */
public final class ReadIssueProto$ReadIssue
		extends GeneratedMessageLite
		implements ReadIssueProto$ReadIssueOrBuilder {
	/**
	 * Shared parser that every static parseFrom and parseDelimitedFrom overload forwards to,
	 * casting its result.
	 */
	public static Parser PARSER = new ReadIssueProto$ReadIssue$1();
	public static final int ISSUE_SUMMARY_FIELD_NUMBER = 1;
	public static final int READING_POSITION_FIELD_NUMBER = 2;
	private static final long serialVersionUID = 0L;
	/**
	 * Built with the no-init constructor, so its fields stay null until the static block below
	 * calls initFields.
	 */
	private static final ReadIssueProto$ReadIssue defaultInstance = new ReadIssueProto$ReadIssue(true);

	static {
		defaultInstance.initFields();
	}

	/**
	 * Cached result of isInitialized: -1 means not yet computed, 0 means false and 1 means true.
	 */
	private byte memoizedIsInitialized = -1;

	/**
	 * Cached byte size from getSerializedSize; -1 means not yet computed.
	 */
	private int memoizedSerializedSize = -1;

	IssueSummaryProto$IssueSummary issueSummary_;
	/**
	 * Presence bits: 0x1 marks issueSummary_ as set and 0x2 marks readingPosition_. An unset field
	 * still holds its default submessage.
	 */
	int bitField0_;
	BookmarkProto$Bookmark readingPosition_;

	public MessageLite getDefaultInstanceForType() {
		// Returns the same shared default instance as getDefaultInstance.
		return getDefaultInstanceForType_2();
	}

	private ReadIssueProto$ReadIssue(GeneratedMessageLite$Builder builder) {
		super(builder);
	}

	private ReadIssueProto$ReadIssue(boolean noInit) {
	}

	public static ReadIssueProto$ReadIssue getDefaultInstance() {
		return defaultInstance;
	}

	public ReadIssueProto$ReadIssue getDefaultInstanceForType_2() {
		return defaultInstance;
	}

	private ReadIssueProto$ReadIssue(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
	{
		try
		{
			// Defaults are assigned first so that a field absent from the input still reads as its
			// default submessage rather than null.
			initFields();
			boolean done = false;
			try
			{
				while (!done)
				{
					try
					{
						int tag = input.a();
						// Tags follow (field number << 3) | wire type 2, so field 1 gives 10 and
						// field 2 gives 18; a 0 ends the loop.
						switch (tag)
						{
							case 0:
								done = true;
								break;
							case 10:
								IssueSummaryProto$IssueSummary$Builder subBuilder = null;
								// If field 1 was already seen, the earlier value's builder merges
								// the newly parsed one, so repeated occurrences combine instead of
								// the last one replacing the first.
								if ((this.bitField0_ & 0x1) == 1)
								{
									subBuilder = this.issueSummary_.toBuilder();
								}
								this.issueSummary_ = ((IssueSummaryProto$IssueSummary) input.a(IssueSummaryProto$IssueSummary.PARSER, extensionRegistry));
								if (subBuilder != null)
								{
									subBuilder.mergeFrom(this.issueSummary_);
									this.issueSummary_ = subBuilder.buildPartial_2();
								}
								this.bitField0_ |= 1;
								break;
							case 18:
								BookmarkProto$Bookmark$Builder subBuilder_1 = null;
								// Same merge rule as field 1, applied to the reading position and
								// its 0x2 bit.
								if ((this.bitField0_ & 0x2) == 2)
								{
									subBuilder_1 = this.readingPosition_.toBuilder();
								}
								this.readingPosition_ = ((BookmarkProto$Bookmark) input.a(BookmarkProto$Bookmark.PARSER, extensionRegistry));
								if (subBuilder_1 != null)
								{
									subBuilder_1.mergeFrom(this.readingPosition_);
									this.readingPosition_ = subBuilder_1.buildPartial_2();
								}
								this.bitField0_ |= 2;
								break;
							default:
								// Any other tag goes to parseUnknownField; a false result also
								// stops the loop.
								if (!parseUnknownField(input, extensionRegistry, tag)) {
									done = true;
								}
								break;
						}
					}
					catch (InvalidProtocolBufferException e)
					{
						throw e.a(this);
					}
					catch (IOException e)
					{
						// Plain I/O failures become InvalidProtocolBufferException, so callers see
						// a single exception type.
						throw new InvalidProtocolBufferException(e.getMessage()).a(this);
					}
				}
			}
			finally
			{
				// Runs whether the loop finished normally or threw.
				makeExtensionsImmutable();
			}
		}
		catch (Throwable undeclared)
		{
			// Any throwable from parsing passes through rethrow$ unwrapped, even though the
			// constructor declares no checked exceptions.
			throw rethrow$(undeclared);
		}
	}

	public Parser getParserForType()
	{
		return PARSER;
	}

	public boolean hasIssueSummary()
	{
		return (this.bitField0_ & 0x1) == 1;
	}

	public IssueSummaryProto$IssueSummary getIssueSummary()
	{
		return this.issueSummary_;
	}

	public boolean hasReadingPosition()
	{
		return (this.bitField0_ & 0x2) == 2;
	}

	public BookmarkProto$Bookmark getReadingPosition()
	{
		return this.readingPosition_;
	}

	private void initFields()
	{
		this.issueSummary_ = IssueSummaryProto$IssueSummary.getDefaultInstance();

		this.readingPosition_ = BookmarkProto$Bookmark.getDefaultInstance();
	}

	public final boolean isInitialized()
	{
		// The result is computed once and then served from the cache. A missing or uninitialized
		// issue summary fails the check; the reading position is optional, but if it is set it
		// must itself be initialized.
		byte isInitialized = this.memoizedIsInitialized;
		if (isInitialized != -1) {
			return isInitialized == 1;
		}
		if (!hasIssueSummary())
		{
			this.memoizedIsInitialized = 0;
			return false;
		}
		if (!getIssueSummary().isInitialized())
		{
			this.memoizedIsInitialized = 0;
			return false;
		}
		if ((hasReadingPosition()) && (!getReadingPosition().isInitialized()))
		{
			this.memoizedIsInitialized = 0;
			return false;
		}
		this.memoizedIsInitialized = 1;
		return true;
	}

	public void writeTo(CodedOutputStream output)
			throws IOException
	{
		// Called first so the size cache is filled before writing. Fields are then written in
		// field-number order, each only when its presence bit is set.
		getSerializedSize();
		if ((this.bitField0_ & 0x1) == 1) {
			output.a(1, this.issueSummary_);
		}
		if ((this.bitField0_ & 0x2) == 2) {
			output.a(2, this.readingPosition_);
		}
	}

	public int getSerializedSize()
	{
		int size = this.memoizedSerializedSize;
		if (size != -1) {
			return size;
		}
		// Example: with only bit 0x1 set, only field 1 contributes; with no bits set, the size is
		// 0 and that 0 is cached.
		size = 0;
		if ((this.bitField0_ & 0x1) == 1) {
			size += CodedOutputStream.b(1, this.issueSummary_);
		}
		if ((this.bitField0_ & 0x2) == 2) {
			size += CodedOutputStream.b(2, this.readingPosition_);
		}
		this.memoizedSerializedSize = size;
		return size;
	}

	protected Object writeReplace()
			throws ObjectStreamException
	{
		return super.writeReplace();
	}

	public static ReadIssueProto$ReadIssue parseFrom(ByteString data)
			throws InvalidProtocolBufferException
	{
		return (ReadIssueProto$ReadIssue) PARSER.parseFrom(data);
	}

	public static ReadIssueProto$ReadIssue parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException
	{
		return (ReadIssueProto$ReadIssue) PARSER.parseFrom(data, extensionRegistry);
	}

	public static ReadIssueProto$ReadIssue parseFrom(byte[] data)
			throws InvalidProtocolBufferException
	{
		return (ReadIssueProto$ReadIssue) PARSER.parseFrom(data);
	}

	public static ReadIssueProto$ReadIssue parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException
	{
		return (ReadIssueProto$ReadIssue) PARSER.parseFrom(data, extensionRegistry);
	}

	public static ReadIssueProto$ReadIssue parseFrom(InputStream input)
			throws InvalidProtocolBufferException
	{
		return (ReadIssueProto$ReadIssue) PARSER.parseFrom(input);
	}

	public static ReadIssueProto$ReadIssue parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException
	{
		return (ReadIssueProto$ReadIssue) PARSER.parseFrom(input, extensionRegistry);
	}

	/**
	 * The delimited variants expect a length prefix ahead of the message bytes on the stream.
	 */
	public static ReadIssueProto$ReadIssue parseDelimitedFrom(InputStream input)
			throws InvalidProtocolBufferException
	{
		return (ReadIssueProto$ReadIssue) PARSER.parseDelimitedFrom(input);
	}

	public static ReadIssueProto$ReadIssue parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException
	{
		return (ReadIssueProto$ReadIssue) PARSER.parseDelimitedFrom(input, extensionRegistry);
	}

	public static ReadIssueProto$ReadIssue parseFrom(CodedInputStream input)
			throws InvalidProtocolBufferException
	{
		return (ReadIssueProto$ReadIssue) PARSER.parseFrom(input);
	}

	public static ReadIssueProto$ReadIssue parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException
	{
		return (ReadIssueProto$ReadIssue) PARSER.parseFrom(input, extensionRegistry);
	}

	public static ReadIssueProto$ReadIssue$Builder newBuilder()
	{
		return ReadIssueProto$ReadIssue$Builder.create();
	}

	public ReadIssueProto$ReadIssue$Builder newBuilderForType()
	{
		return newBuilder();
	}

	/**
	 * Starts an empty builder and merges prototype into it; toBuilder uses this to copy the
	 * current message.
	 */
	public static ReadIssueProto$ReadIssue$Builder newBuilder(ReadIssueProto$ReadIssue prototype)
	{
		return newBuilder().mergeFrom(prototype);
	}

	public ReadIssueProto$ReadIssue$Builder toBuilder()
	{
		return newBuilder(this);
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
