/*
 * Lists the comic's credits, one row per role that has at least one name. Each refresh rebuilds
 * the rows from the comic set last.
 */
package com.elnovel.comics.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.elnovel.library.model.CreatorRole;

/**
 * The comic detail's credits tab: a row for each role with the names credited under it.
 */
final class CreditsSection extends DetailSection {

    private final ComicDetailActivity activity;
    private final ScrollView view;
    private final LinearLayout layout;

    /** @param app Not needed: the credits come with the comic. */
    CreditsSection(Context context, ComicDetailActivity activity, ComicsApp app) {
        this.activity = activity;
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        view = new ScrollView(context);
        view.addView(layout);
    }

    @Override
    View getView() {
        return view;
    }

    @Override
    void refresh() {
        // Clearing first means rows from an earlier comic never stay, and a null comic leaves the
        // tab empty.
        layout.removeAllViews();
        if (comic == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Roles appear in CreatorRole's declaration order and roles with no names get no row. A
        // role's label string id comes from roleLabels, so each role that has names needs an entry
        // there.
        for (CreatorRole role : CreatorRole.values()) {
            String[] names = comic.getCreators(role);
            if (names.length > 0) {
                String label =
                        activity.getString((Integer) ComicDetailActivity.roleLabels.get(role));
                ComicDetailActivity.addCreditsRow(inflater, layout, label, names);
            }
        }
    }
}
