package com.elnovel.catalog.model;

import android.support.annotation.NonNull;

import com.elnovel.protobuf.network.SeriesOverviewProto;

/** The head of a series or story arc page: its title, synopsis and number of books. */
public class Overview implements CatalogItem {
    @NonNull public final SeriesOverviewProto proto;

    public Overview(@NonNull SeriesOverviewProto proto) {
        this.proto = proto;
    }

    @Override
    public CatalogId getCatalogId() {
        return null;
    }
}
