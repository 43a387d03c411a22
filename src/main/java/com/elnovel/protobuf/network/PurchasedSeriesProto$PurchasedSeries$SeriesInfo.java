/*
 * Holds one purchased-series entry as a protobuf lite message: a summary message under field 1 and
 * a repeated string list under field 2. Instances come either from the stream-parsing constructor,
 * reached through PARSER and the static parseFrom overloads, or from the builder constructor, and
 * are read-only afterwards. Parsing fills the fields, records summary presence in bitField0_ and
 * makes any string list it built unmodifiable. isInitialized and getSerializedSize each compute
 * their answer once and cache it in a memo field that starts at -1, and writeTo calls
 * getSerializedSize before writing. The shared default instance is created without field setup and
 * receives its defaults only in the static block at the end.
 */
package com.elnovel.protobuf.network;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite$Builder;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.UnmodifiableLazyStringList;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class PurchasedSeriesProto$PurchasedSeries$SeriesInfo extends GeneratedMessageLite
    implements PurchasedSeriesProto$PurchasedSeries$SeriesInfoOrBuilder
{

    /**
     * Field 1 with wire type 2 (length-delimited) gives tag 1<<3|2 = 10, the case the parser
     * matches for the summary.
     */
    public static final int SERIES_SUMMARY_FIELD_NUMBER = 1;
    /**
     * Field 2 with wire type 2 gives tag 2<<3|2 = 18, which fits in a single byte;
     * getSerializedSize counts that byte once per entry.
     */
    public static final int COMIC_ID_FIELD_NUMBER = 2;
    /**
     * Built with the no-init constructor, so its fields stay null until the static block calls
     * initFields.
     */
    private static final PurchasedSeriesProto$PurchasedSeries$SeriesInfo defaultInstance = new PurchasedSeriesProto$PurchasedSeries$SeriesInfo(true);
    /**
     * Bit 1 records that a summary was parsed; hasSeriesSummary and writeTo test this bit rather
     * than comparing against null or the default.
     */
    int bitField0_;
    SeriesSummaryProto$SeriesSummary seriesSummary_;
    /**
     * Holds either the shared empty default or, after parsing at least one entry, an unmodifiable
     * wrapper, so callers cannot change it.
     */
    LazyStringList comicId_;
    /**
     * -1 means not yet computed, 0 means not initialized, 1 means initialized.
     */
    private byte memoizedIsInitialized;
    /**
     * -1 until getSerializedSize computes the total; the cached value is reused because the
     * message does not change after construction.
     */
    private int memoizedSerializedSize;
    public static Parser PARSER = new PurchasedSeriesProto$PurchasedSeries$SeriesInfo$1();
    private static final long serialVersionUID = 0L;

    /**
     * Builder path: only resets both memo fields to -1, and assigns no field values here.
     */
    private PurchasedSeriesProto$PurchasedSeries$SeriesInfo(GeneratedMessageLite$Builder builder)
    {
        super(builder);
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
    }

    /**
     * Used only for defaultInstance; it skips initFields, which the static block runs later.
     */
    private PurchasedSeriesProto$PurchasedSeries$SeriesInfo(boolean noInit)
    {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
    }

    /**
     * Reads fields until a zero tag or until parseUnknownField returns false; fields that never
     * appear keep the defaults set by initFields.
     */
    private PurchasedSeriesProto$PurchasedSeries$SeriesInfo(CodedInputStream stream, ExtensionRegistryLite lite)
    {
        try
        {
            memoizedIsInitialized = -1;
            memoizedSerializedSize = -1;
            initFields();
            // Bit 2 records that comicId_ now points to a fresh list. Without it, the shared empty
            // default would be appended to, and the finally block would not know whether to wrap
            // the list.
            int mutableBits = 0;
            try
            {
                boolean done = false;
                while(!done)
                {
                    int tag = stream.a();
                    switch(tag)
                    {
                    // A zero tag ends the loop.
                    case 0:
                        done = true;
                        break;

                    // A repeated occurrence of field 1 does not replace the earlier summary. The
                    // earlier one is turned into a builder and the new one is merged into it, so
                    // fields set only in the first occurrence survive.
                    case 10:
                        SeriesSummaryProto$SeriesSummary$Builder builder = null;
                        if((bitField0_ & 1) == 1)
                            builder = seriesSummary_.toBuilder();
                        seriesSummary_ = (SeriesSummaryProto$SeriesSummary)stream.a(SeriesSummaryProto$SeriesSummary.PARSER, lite);
                        if(builder != null)
                        {
                            builder.mergeFrom(seriesSummary_);
                            seriesSummary_ = builder.buildPartial_2();
                        }
                        bitField0_ |= 1;
                        break;

                    // Each tag-18 occurrence appends one string; for example, three occurrences
                    // yield a three-element list in wire order.
                    case 18:
                        if((mutableBits & 2) != 2)
                        {
                            comicId_ = new LazyStringArrayList();
                            mutableBits |= 2;
                        }
                        comicId_.a(stream.l());
                        break;

                    // Unrecognized tags go to parseUnknownField; a false return stops the loop as
                    // if the message had ended.
                    default:
                        if(!parseUnknownField(stream, lite, tag))
                            done = true;
                        break;
                    }
                }
            }
            catch(InvalidProtocolBufferException e)
            {
                throw e.a(this);
            }
            catch(IOException e)
            {
                // Plain I/O failures are reported as InvalidProtocolBufferException, so callers
                // see a single exception type.
                throw new InvalidProtocolBufferException(e.getMessage()).a(this);
            }
            finally
            {
                // Runs on both success and failure, so any list built during parsing is made
                // unmodifiable before the message can leave the constructor.
                if((mutableBits & 2) == 2)
                    comicId_ = new UnmodifiableLazyStringList(comicId_);
                makeExtensionsImmutable();
            }
        }
        catch(Throwable undeclared)
        {
            // The constructor declares no checked exceptions, so rethrow$ passes the checked parse
            // exceptions through unchanged.
            throw rethrow$(undeclared);
        }
    }

    public static PurchasedSeriesProto$PurchasedSeries$SeriesInfo getDefaultInstance()
    {
        return defaultInstance;
    }

    /**
     * Sets the field defaults, the summary's default instance and the shared empty string list, so
     * neither field is null afterwards.
     */
    private void initFields()
    {
        seriesSummary_ = SeriesSummaryProto$SeriesSummary.getDefaultInstance();
        comicId_ = LazyStringArrayList.a;
    }

    public MessageLite getDefaultInstanceForType()
    {
        return getDefaultInstanceForType_2();
    }

    public PurchasedSeriesProto$PurchasedSeries$SeriesInfo getDefaultInstanceForType_2()
    {
        return defaultInstance;
    }

    public Parser getParserForType()
    {
        return PARSER;
    }

    /**
     * Presence comes from bit 1, so a parsed summary that equals the default still counts as
     * present.
     */
    public boolean hasSeriesSummary()
    {
        return (bitField0_ & 1) == 1;
    }

    /**
     * When the message was parsed without field 1, this returns the summary's default instance.
     */
    public SeriesSummaryProto$SeriesSummary getSeriesSummary()
    {
        return seriesSummary_;
    }

    public List getComicIdList()
    {
        return comicId_;
    }

    public int getComicIdCount()
    {
        return comicId_.size();
    }

    /**
     * Returns one string by index; getComicIdBytes returns the same entry as bytes.
     */
    public String getComicId(int i)
    {
        return (String)comicId_.get(i);
    }

    public ByteString getComicIdBytes(int i)
    {
        return comicId_.c(i);
    }

    /**
     * The summary is required: without it the message is not initialized, and with it the result
     * is whatever the summary itself reports. The comic id list plays no part, so an empty list
     * passes. The answer is cached in memoizedIsInitialized.
     */
    public final boolean isInitialized()
    {
        byte state = memoizedIsInitialized;
        if(state != -1)
            return state == 1;
        boolean initialized;
        if(!hasSeriesSummary())
        {
            memoizedIsInitialized = 0;
            initialized = false;
        } else
        if(getSeriesSummary().isInitialized())
        {
            memoizedIsInitialized = 1;
            initialized = true;
        } else
        {
            memoizedIsInitialized = 0;
            initialized = false;
        }
        return initialized;
    }

    /**
     * Writes the summary only when its presence bit is set, then writes each comic id in list
     * order under field 2.
     */
    public void writeTo(CodedOutputStream output)
        throws IOException
    {
        // Fills the cached sizes before any bytes are written; the returned value is discarded.
        getSerializedSize();
        if((1 & bitField0_) == 1)
            output.a(1, seriesSummary_);
        for(int i = 0; i < comicId_.size(); i++)
            output.a(2, comicId_.c(i));

    }

    /**
     * Sums three parts: the summary field when present, the encoded bytes of all comic ids, and
     * one tag byte per id. For example, with no summary and three ids, 3 bytes of tag overhead are
     * added on top of dataSize.
     */
    public int getSerializedSize()
    {
        int size = memoizedSerializedSize;
        if(size == -1)
        {
            int summarySize = 0;
            if((1 & bitField0_) == 1)
                summarySize = 0 + CodedOutputStream.b(1, seriesSummary_);
            int dataSize = 0;
            for(int index = 0; index < comicId_.size(); index++)
                dataSize += CodedOutputStream.b(comicId_.c(index));

            // each comic id entry carries a one-byte tag
            size = (summarySize + dataSize + 1 * getComicIdList().size());
            memoizedSerializedSize = size;
        }
        return size;
    }

    protected Object writeReplace()
    {
        return super.writeReplace();
    }

    /**
     * Each parseFrom and parseDelimitedFrom overload only delegates to PARSER and casts the
     * result.
     */
    public static PurchasedSeriesProto$PurchasedSeries$SeriesInfo parseFrom(ByteString data)
    {
        return (PurchasedSeriesProto$PurchasedSeries$SeriesInfo)PARSER.parseFrom(data);
    }

    public static PurchasedSeriesProto$PurchasedSeries$SeriesInfo parseFrom(ByteString data, ExtensionRegistryLite lite)
    {
        return (PurchasedSeriesProto$PurchasedSeries$SeriesInfo)PARSER.parseFrom(data, lite);
    }

    public static PurchasedSeriesProto$PurchasedSeries$SeriesInfo parseFrom(byte[] data)
    {
        return (PurchasedSeriesProto$PurchasedSeries$SeriesInfo)PARSER.parseFrom(data);
    }

    public static PurchasedSeriesProto$PurchasedSeries$SeriesInfo parseFrom(byte[] data, ExtensionRegistryLite lite)
    {
        return (PurchasedSeriesProto$PurchasedSeries$SeriesInfo)PARSER.parseFrom(data, lite);
    }

    public static PurchasedSeriesProto$PurchasedSeries$SeriesInfo parseFrom(InputStream input)
        throws InvalidProtocolBufferException
    {
        return (PurchasedSeriesProto$PurchasedSeries$SeriesInfo)PARSER.parseFrom(input);
    }

    public static PurchasedSeriesProto$PurchasedSeries$SeriesInfo parseFrom(InputStream input, ExtensionRegistryLite lite)
        throws InvalidProtocolBufferException
    {
        return (PurchasedSeriesProto$PurchasedSeries$SeriesInfo)PARSER.parseFrom(input, lite);
    }

    /**
     * Delimited variants expect a length prefix before the message bytes.
     */
    public static PurchasedSeriesProto$PurchasedSeries$SeriesInfo parseDelimitedFrom(InputStream input)
        throws InvalidProtocolBufferException
    {
        return (PurchasedSeriesProto$PurchasedSeries$SeriesInfo)PARSER.parseDelimitedFrom(input);
    }

    public static PurchasedSeriesProto$PurchasedSeries$SeriesInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite lite)
        throws InvalidProtocolBufferException
    {
        return (PurchasedSeriesProto$PurchasedSeries$SeriesInfo)PARSER.parseDelimitedFrom(input, lite);
    }

    public static PurchasedSeriesProto$PurchasedSeries$SeriesInfo parseFrom(CodedInputStream input)
    {
        return (PurchasedSeriesProto$PurchasedSeries$SeriesInfo)PARSER.parseFrom(input);
    }

    public static PurchasedSeriesProto$PurchasedSeries$SeriesInfo parseFrom(CodedInputStream input, ExtensionRegistryLite lite)
    {
        return (PurchasedSeriesProto$PurchasedSeries$SeriesInfo)PARSER.parseFrom(input, lite);
    }

    public static PurchasedSeriesProto$PurchasedSeries$SeriesInfo$Builder newBuilder()
    {
        return PurchasedSeriesProto$PurchasedSeries$SeriesInfo$Builder.create();
    }

    public PurchasedSeriesProto$PurchasedSeries$SeriesInfo$Builder newBuilderForType()
    {
        return newBuilder();
    }

    /**
     * Starts an empty builder and merges the prototype's fields into it; toBuilder uses this to
     * copy the current message.
     */
    public static PurchasedSeriesProto$PurchasedSeries$SeriesInfo$Builder newBuilder(PurchasedSeriesProto$PurchasedSeries$SeriesInfo prototype)
    {
        return newBuilder().mergeFrom(prototype);
    }

    public PurchasedSeriesProto$PurchasedSeries$SeriesInfo$Builder toBuilder()
    {
        return newBuilder(this);
    }

    // Rethrows any throwable without the compiler requiring it to be declared
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        throw (T)thrown;
    }

    /**
     * Runs after defaultInstance and PARSER are assigned, and gives the default instance its field
     * defaults.
     */
    static 
    {
        defaultInstance.initFields();
    }

}
