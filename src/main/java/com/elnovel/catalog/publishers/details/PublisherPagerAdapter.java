/*
 * Builds one pager page per store section given for a publisher, in list order. PUBLISHERS maps to
 * a featured detail fragment and ALL_PUBLISHERS_SERIES to a series detail fragment, both for the
 * same company, imprint and name. Any other section gets an empty Fragment.
 */
package com.elnovel.catalog.publishers.details;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elnovel.ui.store.StoreSection;

import java.util.List;

/**
 * Pager adapter that contains and displays fragments for individual {@link StoreSection}s of a
 * publisher.
 */
public class PublisherPagerAdapter extends FragmentPagerAdapter {

  private Context context;
  /**
   * Kept as passed, not copied. getCount, getItem and getPageTitle all index into it, so valid
   * positions run from zero to its size minus one.
   */
  private List<StoreSection> sections;
  private String companyId;
  private String imprintId;
  private String publisherName;

  PublisherPagerAdapter(Context context, FragmentManager fm, List<StoreSection> publisherSections,
                        String companyId, String imprintId, String publisherName) {
      super(fm);
      this.context = context;
      this.sections = publisherSections;
      this.companyId = companyId;
      this.imprintId = imprintId;
      this.publisherName = publisherName;
  }

  @Override
  public Fragment getItem(int position) {
    final StoreSection section = sections.get(position);
    switch (section) {
      case PUBLISHERS:
        return PublisherDetailFragment.newInstance(publisherName, companyId,
            imprintId, PublisherPageType.PUBLISHER_DETAILS_FEATURED);
      case ALL_PUBLISHERS_SERIES:
        return PublisherDetailFragment.newInstance(publisherName, companyId,
            imprintId, PublisherPageType.PUBLISHER_DETAILS_SERIES);
      default:
        return new Fragment();
    }
  }

  @Override
  public int getCount() {
    return sections.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    StoreSection section = sections.get(position);
    // Each title is the section's own string resource, resolved through the stored context.
    return context.getString(section.getTitleResId());
  }

}
