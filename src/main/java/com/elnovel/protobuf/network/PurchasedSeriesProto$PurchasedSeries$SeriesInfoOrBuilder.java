/*
 * Declares the read accessors that SeriesInfo implements: summary presence and value, and the
 * comic ids as a list, as a count, by index or as raw bytes.
 */
package com.elnovel.protobuf.network;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface PurchasedSeriesProto$PurchasedSeries$SeriesInfoOrBuilder
    extends MessageLiteOrBuilder
{

    public abstract boolean hasSeriesSummary();

    public abstract SeriesSummaryProto$SeriesSummary getSeriesSummary();

    public abstract List getComicIdList();

    public abstract int getComicIdCount();

    public abstract String getComicId(int i);

    public abstract ByteString getComicIdBytes(int i);
}
