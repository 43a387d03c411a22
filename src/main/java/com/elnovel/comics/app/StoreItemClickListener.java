package com.elnovel.comics.app;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import com.elnovel.comics.app.collection.CompanyCollection;
import com.elnovel.comics.app.collection.CreatorCollection;
import com.elnovel.comics.app.collection.GenreCollection;
import com.elnovel.comics.app.collection.SeriesCollection;
import com.elnovel.ui.list.BrowseItems;

/**
 * Opens the browse row tapped in a list of the old screens: the store's, My Comics' and the
 * browse lists.
 */
final class StoreItemClickListener implements AdapterView.OnItemClickListener {

    private final Context context;

    /** @param res Not needed: the rows carry their titles. */
    StoreItemClickListener(Context context, Resources res) {
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof BrowseItems) {
            open(context, (BrowseItems) item);
        }
    }

    /**
     * Opens what the row lists: a category row the list of its category (or its comics), a
     * series row its comics, a genre, creator or publisher row its series, a story line row its
     * comics.
     */
    static void open(Context context, BrowseItems item) {
        if (item.id < 0) {
            switch (item.category) {
            case SERIES:
                BrowseSeriesActivity.startWithTitle(context, item.title, item);
                break;
            case GENRES:
                BrowseGenresActivity.start(context);
                break;
            case CREATORS:
                BrowseCreatorsActivity.startWithCreatorFetcher(context, item);
                break;
            case PUBLISHERS:
                BrowsePublishersActivity.startWithPublisherFetcher(context, item);
                break;
            case STORYLINES:
                BrowseStorylinesActivity.start(context);
                break;
            default:
                BrowseComicsActivity.startWithTitle(context, item.title, item);
                break;
            }
            return;
        }
        switch (item.category) {
        case SERIES:
            BrowseComicsActivity.startWithTitle(context, item.title, new SeriesCollection(item.id));
            break;
        case GENRES:
            BrowseSeriesActivity.startWithTitle(context, item.title,
                    new GenreCollection(item.id, item.title));
            break;
        case CREATORS:
            BrowseSeriesActivity.startWithTitle(context, item.title,
                    new CreatorCollection(item.id, item.title));
            break;
        case PUBLISHERS:
            BrowseSeriesActivity.startWithTitle(context, item.title,
                    new CompanyCollection(item.id, -1));
            break;
        default:
            BrowseComicsActivity.startWithTitle(context, item.title, item);
            break;
        }
    }
}
