package com.elnovel.ui.store.publishers;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.elnovel.ui.store.StoreActivity;
import com.elnovel.ui.store.StoreSection;

/**
 * Shows a publisher's storylines ({@link PublisherStoryLinesFragment}) in the store's frame, which
 * is the host its pages need. Nothing in the app opens it.
 */
public class PublisherStoryLinesActivity extends StoreActivity {

    @Override
    protected StoreSection getSection() {
        return StoreSection.PUBLISHERS;
    }

    @Override
    protected Fragment createFragment(StoreSection section) {
        Intent intent = getIntent();
        return PublisherStoryLinesFragment.newInstance(intent.getStringExtra("publisher_name"),
                intent.getStringExtra("company_id"), intent.getStringExtra("imprint_id"));
    }

    @Override
    public String getScreenName() {
        return "Publisher Storylines";
    }
}
