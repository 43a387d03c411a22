/*
 * Declares read access to the SeriesInfo entries: the whole list, one entry by index, and the
 * count.
 */
package com.elnovel.protobuf.network;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface PurchasedSeriesProto$PurchasedSeriesOrBuilder
    extends MessageLiteOrBuilder
{

    public abstract List getSeriesList();

    public abstract PurchasedSeriesProto$PurchasedSeries$SeriesInfo getSeries(int i);

    public abstract int getSeriesCount();
}
