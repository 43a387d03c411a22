package com.elnovel.catalog;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.elnovel.catalog.model.CatalogId;
import com.elnovel.catalog.model.CatalogItem;
import com.elnovel.catalog.model.Header;
import com.elnovel.client.ApiException;

import java.util.List;
import java.util.Map;

/**
 * A catalog page to show: its items in order (headers, banners and the shown ids of each section)
 * and all ids of each section; or, when it could not be fetched, why.
 */
public class CatalogResults {
    @Nullable public final List<CatalogItem> catalogItems;
    @Nullable public final Map<Header, List<CatalogId>> sections;
    @Nullable public final ApiException.ErrorCategory errorCategory;

    public CatalogResults(@NonNull List<CatalogItem> catalogItems,
            @NonNull Map<Header, List<CatalogId>> sections) {
        this.catalogItems = catalogItems;
        this.sections = sections;
        this.errorCategory = null;
    }

    public CatalogResults(@NonNull ApiException.ErrorCategory errorCategory) {
        this.catalogItems = null;
        this.sections = null;
        this.errorCategory = errorCategory;
    }
}
