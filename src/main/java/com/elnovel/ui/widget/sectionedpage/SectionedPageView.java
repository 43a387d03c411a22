package com.elnovel.ui.widget.sectionedpage;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.elnovel.R;
import com.elnovel.client.catalog.sectionedpage.Section;
import com.elnovel.client.catalog.sectionedpage.SectionedPage;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.ui.host.DialogHost;
import com.elnovel.ui.store.sectionedpage.SectionedPageSectionFragment;
import com.elnovel.util.ImageUtil;

/**
 * Shows a sectioned page: each section's header, then its items in rows of as many columns as
 * the screen's width holds. A tap on the header of a section whose items do not all show opens
 * the whole section over the screen's content.
 */
public class SectionedPageView extends ListView {
    /** Told when the user checks or unchecks an item in selection mode. */
    public interface SelectionListener {
        void onSelectionChanged(View view);
    }

    private SectionedPageAdapter<?> adapter;

    public SectionedPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the page; the host opens what its items lead to. */
    public void setPage(SectionedPage<?> page, DialogHost host) {
        ComicsApp app = (ComicsApp) getContext().getApplicationContext();
        int columns = getResources().getConfiguration().screenWidthDp
                / getResources().getInteger(R.integer.sectioned_page_column_width_dp);
        adapter = new SectionedPageAdapter<>(page, host, app.getPurchaseManager(), columns,
                ImageUtil.getImageLoader(getContext()));
        setAdapter(adapter);
        setOnItemClickListener((parent, view, position, id) -> {
            // Only the headers of sections with hidden items are enabled, so only they come here.
            app.setCurrentSection((Section<?>) adapter.getItem(position));
            app.setCurrentStyle(page.getStyle());
            ((FragmentActivity) host.getHostActivity()).getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentContainer, SectionedPageSectionFragment.newInstance(null))
                    .addToBackStack(null)
                    .commit();
        });
    }

    /** Shows every item of every section, or only as many rows of each as the section asks. */
    public void setShowAll(boolean showAll) {
        adapter.setShowAll(showAll);
    }
}
