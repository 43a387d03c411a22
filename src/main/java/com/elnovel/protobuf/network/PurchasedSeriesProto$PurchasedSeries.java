/*
 * Wraps a repeated list of SeriesInfo entries under protobuf field 1 as a lite message. Parsing
 * through PARSER or the static parseFrom overloads reaches the stream constructor. That
 * constructor reads each length-delimited entry with SeriesInfo.PARSER, appends it to a new list,
 * and makes the list unmodifiable when parsing ends. The message counts as initialized only when
 * every entry does, and an empty list counts as initialized; this answer and the serialized size
 * are each computed once and cached. writeTo calls getSerializedSize first and then writes each
 * entry in list order, while the default instance gets its empty list in the static block at the
 * end.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PurchasedSeriesProto$PurchasedSeries extends GeneratedMessageLite
    implements PurchasedSeriesProto$PurchasedSeriesOrBuilder
{

    /**
     * With wire type 2, this field number gives tag 1<<3|2 = 10, the only tag the parser handles
     * itself.
     */
    public static final int SERIES_FIELD_NUMBER = 1;
    /**
     * Created with the no-init constructor; series_ stays null until the static block calls
     * initFields.
     */
    private static final PurchasedSeriesProto$PurchasedSeries defaultInstance = new PurchasedSeriesProto$PurchasedSeries(true);
    /**
     * Holds SeriesInfo elements: the shared empty list by default, or an unmodifiable list after
     * parsing at least one entry.
     */
    List series_;
    /**
     * -1 means not yet computed, 0 means false, 1 means true.
     */
    private byte memoizedIsInitialized;
    /**
     * -1 until getSerializedSize computes and caches the total.
     */
    private int memoizedSerializedSize;
    public static Parser PARSER = new PurchasedSeriesProto$PurchasedSeries$1();
    private static final long serialVersionUID = 0L;

    /**
     * Builder path: only resets the memo fields; series_ is not assigned here.
     */
    private PurchasedSeriesProto$PurchasedSeries(GeneratedMessageLite$Builder builder)
    {
        super(builder);
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
    }

    /**
     * Used only for defaultInstance; the field default comes later from the static block.
     */
    private PurchasedSeriesProto$PurchasedSeries(boolean noInit)
    {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
    }

    /**
     * Reads tags until a zero tag or until parseUnknownField returns false; if no entries are
     * seen, series_ keeps the default from initFields.
     */
    private PurchasedSeriesProto$PurchasedSeries(CodedInputStream stream, ExtensionRegistryLite lite)
    {
        try
        {
            memoizedIsInitialized = -1;
            memoizedSerializedSize = -1;
            initFields();
            // Bit 1 marks that series_ now holds a fresh ArrayList, so the shared empty list from
            // initFields is never added to.
            int mutableBits = 0;
            try
            {
                boolean done = false;
                while(!done)
                {
                    int tag = stream.a();
                    switch(tag)
                    {
                    case 0:
                        done = true;
                        break;

                    // Each tag-10 occurrence is one complete SeriesInfo, parsed by its own PARSER
                    // and appended. For example, two occurrences give a two-element list in wire
                    // order, with no merging between them.
                    case 10:
                        if((mutableBits & 1) != 1)
                        {
                            series_ = new ArrayList();
                            mutableBits |= 1;
                        }
                        series_.add(stream.a(PurchasedSeriesProto$PurchasedSeries$SeriesInfo.PARSER, lite));
                        break;

                    // Unknown tags are handed to parseUnknownField; a false result ends parsing.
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
                // I/O failures become InvalidProtocolBufferException, so only one exception type
                // leaves the parser.
                throw new InvalidProtocolBufferException(e.getMessage()).a(this);
            }
            finally
            {
                // Runs whether parsing succeeded or failed, so a list built here never escapes in
                // a mutable form.
                if((mutableBits & 1) == 1)
                    series_ = Collections.unmodifiableList(series_);
                makeExtensionsImmutable();
            }
        }
        catch(Throwable undeclared)
        {
            // The constructor declares no checked exceptions; rethrow$ lets the checked parse
            // exceptions through unchanged.
            throw rethrow$(undeclared);
        }
    }

    public static PurchasedSeriesProto$PurchasedSeries getDefaultInstance()
    {
        return defaultInstance;
    }

    /**
     * After this call, series_ is not null; it starts as the shared immutable empty list.
     */
    private void initFields()
    {
        series_ = Collections.emptyList();
    }

    public MessageLite getDefaultInstanceForType()
    {
        return getDefaultInstanceForType_2();
    }

    public PurchasedSeriesProto$PurchasedSeries getDefaultInstanceForType_2()
    {
        return defaultInstance;
    }

    public Parser getParserForType()
    {
        return PARSER;
    }

    public List getSeriesList()
    {
        return series_;
    }

    /**
     * Returns the same list as getSeriesList, since its elements already implement the OrBuilder
     * interface.
     */
    public List getSeriesOrBuilderList()
    {
        return series_;
    }

    public int getSeriesCount()
    {
        return series_.size();
    }

    /**
     * Throws IndexOutOfBoundsException when i lies outside 0..count-1, as List.get does.
     */
    public PurchasedSeriesProto$PurchasedSeries$SeriesInfo getSeries(int i)
    {
        return (PurchasedSeriesProto$PurchasedSeries$SeriesInfo)series_.get(i);
    }

    public PurchasedSeriesProto$PurchasedSeries$SeriesInfoOrBuilder getSeriesOrBuilder(int i)
    {
        return (PurchasedSeriesProto$PurchasedSeries$SeriesInfoOrBuilder)series_.get(i);
    }

    /**
     * Checks entries in order and stops at the first one that is not initialized. For example, if
     * the second of three entries lacks its summary, the result is false and the third entry is
     * never checked. An empty list yields true, and either answer is cached.
     */
    public final boolean isInitialized()
    {
        byte state = memoizedIsInitialized;
        if(state != -1)
            return state == 1;
        for(int i = 0; i < getSeriesCount(); i++)
        {
            if(getSeries(i).isInitialized())
                continue;
            memoizedIsInitialized = 0;
            return false;
        }

        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * getSerializedSize runs first so the sizes are cached before writing; entries are then
     * written in list order under field 1.
     */
    public void writeTo(CodedOutputStream output)
        throws IOException
    {
        getSerializedSize();
        for(int i = 0; i < series_.size(); i++)
            output.a(1, (MessageLite)series_.get(i));

    }

    /**
     * The total is the sum of each entry's field-1 encoding, so an empty list gives 0; the result
     * is cached after the first call.
     */
    public int getSerializedSize()
    {
        int size = memoizedSerializedSize;
        if(size == -1)
        {
            size = 0;
            for(int i = 0; i < series_.size(); i++)
                size += CodedOutputStream.b(1, (MessageLite)series_.get(i));

            memoizedSerializedSize = size;
        }
        return size;
    }

    protected Object writeReplace()
    {
        return super.writeReplace();
    }

    /**
     * All parse overloads delegate to PARSER and cast the result, adding no checks of their own.
     */
    public static PurchasedSeriesProto$PurchasedSeries parseFrom(ByteString data)
    {
        return (PurchasedSeriesProto$PurchasedSeries)PARSER.parseFrom(data);
    }

    public static PurchasedSeriesProto$PurchasedSeries parseFrom(ByteString data, ExtensionRegistryLite lite)
    {
        return (PurchasedSeriesProto$PurchasedSeries)PARSER.parseFrom(data, lite);
    }

    public static PurchasedSeriesProto$PurchasedSeries parseFrom(byte[] data)
    {
        return (PurchasedSeriesProto$PurchasedSeries)PARSER.parseFrom(data);
    }

    public static PurchasedSeriesProto$PurchasedSeries parseFrom(byte[] data, ExtensionRegistryLite lite)
    {
        return (PurchasedSeriesProto$PurchasedSeries)PARSER.parseFrom(data, lite);
    }

    public static PurchasedSeriesProto$PurchasedSeries parseFrom(InputStream input)
        throws InvalidProtocolBufferException
    {
        return (PurchasedSeriesProto$PurchasedSeries)PARSER.parseFrom(input);
    }

    public static PurchasedSeriesProto$PurchasedSeries parseFrom(InputStream input, ExtensionRegistryLite lite)
        throws InvalidProtocolBufferException
    {
        return (PurchasedSeriesProto$PurchasedSeries)PARSER.parseFrom(input, lite);
    }

    /**
     * Delimited forms read a length prefix before the message bytes.
     */
    public static PurchasedSeriesProto$PurchasedSeries parseDelimitedFrom(InputStream input)
        throws InvalidProtocolBufferException
    {
        return (PurchasedSeriesProto$PurchasedSeries)PARSER.parseDelimitedFrom(input);
    }

    public static PurchasedSeriesProto$PurchasedSeries parseDelimitedFrom(InputStream input, ExtensionRegistryLite lite)
        throws InvalidProtocolBufferException
    {
        return (PurchasedSeriesProto$PurchasedSeries)PARSER.parseDelimitedFrom(input, lite);
    }

    public static PurchasedSeriesProto$PurchasedSeries parseFrom(CodedInputStream input)
    {
        return (PurchasedSeriesProto$PurchasedSeries)PARSER.parseFrom(input);
    }

    public static PurchasedSeriesProto$PurchasedSeries parseFrom(CodedInputStream input, ExtensionRegistryLite lite)
    {
        return (PurchasedSeriesProto$PurchasedSeries)PARSER.parseFrom(input, lite);
    }

    public static PurchasedSeriesProto$PurchasedSeries$Builder newBuilder()
    {
        return PurchasedSeriesProto$PurchasedSeries$Builder.create();
    }

    public PurchasedSeriesProto$PurchasedSeries$Builder newBuilderForType()
    {
        return newBuilder();
    }

    /**
     * Creates a fresh builder with the prototype's entries merged in; toBuilder passes this
     * message as the prototype.
     */
    public static PurchasedSeriesProto$PurchasedSeries$Builder newBuilder(PurchasedSeriesProto$PurchasedSeries prototype)
    {
        return newBuilder().mergeFrom(prototype);
    }

    public PurchasedSeriesProto$PurchasedSeries$Builder toBuilder()
    {
        return newBuilder(this);
    }

    // Rethrows any throwable without the compiler requiring it to be declared
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        throw (T)thrown;
    }

    /**
     * Runs after defaultInstance and PARSER are assigned, and gives the default instance its empty
     * list.
     */
    static 
    {
        defaultInstance.initFields();
    }

}
