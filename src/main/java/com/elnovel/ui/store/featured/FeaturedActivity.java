package com.elnovel.ui.store.featured;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.elnovel.catalog.creators.list.CreatorsByNameFragment;
import com.elnovel.catalog.genres.GenresListFragment;
import com.elnovel.catalog.guides.GuidesFragment;
import com.elnovel.catalog.list.CatalogLinkFragment;
import com.elnovel.client.guides.GuideType;
import com.elnovel.ui.store.StoreActivity;
import com.elnovel.ui.store.StoreSection;
import com.elnovel.ui.store.sectionedpage.SectionedPageSectionFragment;

import java.util.Arrays;
import java.util.List;

/**
 * The store at a given section: the featured page among the server's sectioned pages (new,
 * popular, free, top rated) as tabs, or the wish list, Unlimited page or one of the catalog's lists
 * (series and story arc guides, creators, genres) alone, or in one of those what a store link names:
 * a guide's collection or a genre's series.
 */
public class FeaturedActivity extends StoreActivity {
    private static final List<StoreSection> FEATURED_SECTIONS = Arrays.asList(StoreSection.FEATURED,
            StoreSection.NEW, StoreSection.POPULAR, StoreSection.FREE, StoreSection.TOP_RATED);

    private static final String EXTRA_LINK = "FeaturedActivity.link";

    public static void start(Activity activity, StoreSection section) {
        activity.startActivity(new Intent(activity, FeaturedActivity.class).putExtra(EXTRA_SECTION, section));
    }

    /** Opens the section on the link's guide collection or genre (CatalogLinkFragment). */
    public static void start(Context context, StoreSection section, Uri link) {
        context.startActivity(new Intent(context, FeaturedActivity.class)
                .putExtra(EXTRA_SECTION, section).putExtra(EXTRA_LINK, link));
    }

    @Override
    protected List<StoreSection> getSections() {
        return FEATURED_SECTIONS.contains(getSection()) ? FEATURED_SECTIONS : super.getSections();
    }

    @Override
    protected Fragment createFragment(StoreSection section) {
        Uri link = getIntent().getParcelableExtra(EXTRA_LINK);
        if (link != null) {
            return CatalogLinkFragment.newInstance(link);
        }
        switch (section) {
            case FEATURED:
            case UNLIMITED:
                return super.createFragment(section);
            case SERIES:
                return GuidesFragment.newInstance(GuideType.SERIES);
            case STORY_ARCS:
                return GuidesFragment.newInstance(GuideType.STORYLINE);
            case CREATORS:
                return CreatorsByNameFragment.newInstance("A", "Z");
            case GENRES:
                return new GenresListFragment();
            default:
                return SectionedPageSectionFragment.newInstance(section);
        }
    }

    @Override
    public String getScreenName() {
        return "Featured";
    }
}
