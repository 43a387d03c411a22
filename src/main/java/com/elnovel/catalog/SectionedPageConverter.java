package com.elnovel.catalog;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.elnovel.R;
import com.elnovel.catalog.model.CatalogId;
import com.elnovel.catalog.model.CatalogItem;
import com.elnovel.catalog.model.Header;
import com.elnovel.catalog.model.Type;
import com.elnovel.featured.model.Banner;
import com.elnovel.protobuf.network.CreatorSummaryProto;
import com.elnovel.protobuf.network.GenreSummaryProto;
import com.elnovel.protobuf.network.IssueSummaryProto;
import com.elnovel.protobuf.network.PublisherSummaryProto;
import com.elnovel.protobuf.network.SectionedPageProto;
import com.elnovel.protobuf.network.SectionedPageProto.Section;
import com.elnovel.protobuf.network.SectionedPageProto.Section.ContentType;
import com.elnovel.protobuf.network.SeriesSummaryProto;
import com.elnovel.protobuf.network.StorylineSummaryProto;
import com.elnovel.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okio.ByteString;

/**
 * Converts a {@link SectionedPageProto} into a {@link CatalogResults} object by flattening the
 * list of Sections into a single list of {@link CatalogItem}s.
 */
public class SectionedPageConverter {

    private final int maxItems;

    public SectionedPageConverter(@NonNull Resources resources) {
        maxItems = resources.getInteger(R.integer.catalogMaxSectionItems);
    }

    /** Return a CatalogResults object from the provided SectionedPageProto. */
    public CatalogResults convert(@NonNull SectionedPageProto proto) throws IOException {
        List<CatalogItem> mixed = new ArrayList<CatalogItem>();

        // add the banner for the page
        if (proto.style != null && proto.style.banner_image != null) {
            mixed.add(new Banner(proto.style));
        }

        // convert the proto into results
        Map<Header, List<CatalogId>> ids = new HashMap<Header, List<CatalogId>>();
        for (Section section : proto.section) {
            // pull only the configured number of items from each section
            int displayItems = Math.min(maxItems, section.item.size());

            // parse the type of the content and create the header
            Type type = section.item.isEmpty()
                    ? Type.UNKNOWN
                    : parseContentId(section.content_type, section.item.get(0)).type;
            Header header = new Header(section.title, displayItems, section.item.size(), type);
            mixed.add(header);

            // add the ids for this section to the final results
            List<CatalogId> sectionIds = new ArrayList<CatalogId>(section.item.size());
            int count = 0;
            for (ByteString item : section.item) {
                CatalogId contentId = parseContentId(section.content_type, item);
                sectionIds.add(contentId);

                if (count < displayItems) {
                    mixed.add(contentId);
                    count++;
                }
            }
            ids.put(header, sectionIds);
        }
        return new CatalogResults(mixed, ids);
    }

    /**
     * Build results from a map of section titles to their ids, returning a
     * mixed list of CatalogIds and Headers, and a correspondingly parallel map
     * of Headers to lists of their associated section ids.
     *
     * This simple model assumes that a section only contains one type of
     * content.
     *
     * @param sections The Map of section titles to List&lt;CatalogId&gt;.
     * @return CatalogResults holding the mixed list of Headers and CatalogIds
     * and the map of Headers to their section ids.
     */
    public CatalogResults convert(@NonNull Map<String, List<CatalogId>> sections) {
        Map<Header, List<CatalogId>> ids = new HashMap<Header, List<CatalogId>>();
        List<CatalogItem> mixed = new ArrayList<CatalogItem>();

        for (String title : sections.keySet()) {
            List<CatalogId> sectionIds = sections.get(title);
            if (sectionIds != null) {
                Type type = sectionIds.isEmpty() ? Type.UNKNOWN : sectionIds.get(0).type;
                int displayItems = Math.min(maxItems, sectionIds.size());
                Header header = new Header(title, displayItems, sectionIds.size(), type);

                ids.put(header, sectionIds);
                mixed.add(header);
                for (int i = 0; i < displayItems; i++) {
                    mixed.add(sectionIds.get(i));
                }
            }
        }
        return new CatalogResults(mixed, ids);
    }

    private CatalogId parseContentId(@NonNull ContentType contentType,
            @NonNull ByteString item) throws IOException {
        Type type;
        String id;

        switch (contentType) {
        case ISSUES:
            type = Type.BOOK;
            id = IssueSummaryProto.ADAPTER.decode(item).comic_id;
            break;
        case SERIES:
            type = Type.SERIES;
            id = SeriesSummaryProto.ADAPTER.decode(item).series_id;
            break;
        case STORYLINES:
            type = Type.STORY_ARC;
            id = StorylineSummaryProto.ADAPTER.decode(item).storyline_id;
            break;
        case CREATORS:
            type = Type.CREATOR_;
            id = CreatorSummaryProto.ADAPTER.decode(item).creator_id;
            break;
        case PUBLISHERS:
            type = Type.PUBLISHER;
            PublisherSummaryProto pub = PublisherSummaryProto.ADAPTER.decode(item);
            id = pub.company_id + (
                TextUtils.isEmpty(pub.imprint_id)
                    ? "" // imprint is empty, don't append anything to the company id
                    : "-" + pub.imprint_id // append the imprint id with delimiter
            );
            break;
        case GENRES:
            type = Type.GENRE;
            id = GenreSummaryProto.ADAPTER.decode(item).genre_id;
            break;
        default:
            Logger.logWarning(
                "SectionedPageConverter",
                "Unrecognized type of content type, cannot parse ID. [contentType" + contentType
                    + "]");
            type = Type.UNKNOWN;
            id = null;
        }
        return new CatalogId(type, id);
    }
}
