package com.elnovel.ui.smartlists.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnovel.R;
import com.elnovel.account.task.CacheArtworkTask;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.ApiException;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.ui.reader.ComicReaderActivity;
import com.elnovel.ui.smartlists.fragments.BookItemsActionModeCallback;
import com.elnovel.ui.store.issues.IssueDetailActivity;
import com.elnovel.ui.smartlists.models.BookItem;
import com.elnovel.ui.smartlists.models.BookList;
import com.elnovel.ui.smartlists.models.BookList.BookListSource;
import com.elnovel.ui.widget.CXSwipeRefreshLayout;
import com.elnovel.ui.widget.NetworkImageView;
import com.elnovel.util.DeviceUtils;
import com.elnovel.util.ImageUtil;
import com.elnovel.util.Logger;

import java.util.Collections;

/**
 * A book in a list or grid: its cover, dimmed while the book is not on the device, how much of
 * it is read, and its title. A tap opens it ({@link #open}); a long tap selects it for the
 * actions on its list ({@link BookItemsActionModeCallback}).
 * Changes to books are announced as local "BookItemView.ChangeEvent" broadcasts with the extras
 * "comicId" (or "comicIds") and "actionType" (an {@link ItemAction} value).
 */
public class BookItemView extends LinearLayout {
    private static final String CHANGE_EVENT = "BookItemView.ChangeEvent";

    private static final AdapterView.OnItemClickListener ON_ITEM_CLICK =
            new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ((BookItemView) view).open();
        }
    };

    private static final AdapterView.OnItemLongClickListener ON_ITEM_LONG_CLICK =
            new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            final AbsListView listView = (AbsListView) parent;
            BookItemView item = (BookItemView) view;
            CXSwipeRefreshLayout refreshLayout = listView.getParent() instanceof CXSwipeRefreshLayout
                    ? (CXSwipeRefreshLayout) listView.getParent() : null;
            // Once the mode ends, the books show their new state and no longer look selected.
            BookItemsActionModeCallback.ActionModeFinishCallback onFinish =
                    new BookItemsActionModeCallback.ActionModeFinishCallback() {
                @Override
                public void run() {
                    listView.invalidateViews();
                }
            };
            BookItemsActionModeCallback callback = new BookItemsActionModeCallback(
                    listView, refreshLayout, onFinish, item.list, item.location);
            listView.setItemChecked(position, true);
            ((AppCompatActivity) listView.getContext()).startSupportActionMode(callback);
            return true;
        }
    };

    private NetworkImageView cover;
    private ProgressBar readProgress;
    private TextView title;
    private String comicId;
    private BookList list;
    private String location;

    public BookItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A new view for a book in the given list or grid. */
    public static BookItemView create(ViewGroup parent) {
        return (BookItemView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_book_item, parent, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cover = (NetworkImageView) findViewById(R.id.cover);
        readProgress = (ProgressBar) findViewById(R.id.readProgress);
        title = (TextView) findViewById(R.id.title);
    }

    /**
     * Shows the book. The list it is shown in is what a long tap acts on; location names the
     * place for analytics.
     */
    public void setBook(String comicId, BookList list, String location) {
        this.comicId = comicId;
        this.list = list;
        this.location = location;
        setActivated(false);
        ComicsApp app = (ComicsApp) getContext().getApplicationContext();
        BookItem item = app.getPurchaseManager().getBookItem(comicId, getResources());
        Pair<Integer, Integer> size = CacheArtworkTask.getCoverSizes(getResources());
        cover.setImageUrl(item == null || item.coverArt == null ? null
                : item.coverArt.getUrl(size.first, size.second), ImageUtil.getImageLoader(app));
        cover.setAlpha(app.getLibrary().isDownloaded(comicId) ? 1f : 0.5f);
        readProgress.setProgress(app.getBookmarks().getPercentComplete(comicId));
        title.setText(item != null ? item.title : null);
        if (item == null) {
            fetchSummary(app, comicId);
        }
    }

    /** Caches the summary of a book the user does not own, such as a recommended one, and shows it. */
    private void fetchSummary(final ComicsApp app, final String id) {
        new BaseAsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    return app.getPurchaseManager().addIssueSummaries(app.getClient().getDataClient()
                            .getIssueSummaries(Collections.singletonList(id), 12000L)) > 0;
                } catch (ApiException e) {
                    Logger.logWarning("BookItemView", "no summary for " + id, e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean cached) {
                if (cached && id.equals(comicId)) {
                    setBook(id, list, location);
                }
            }
        }.execute();
    }

    /**
     * Shows the store's page of a book from a server list (the store's books); reads any other
     * book that is on the device, else asks for its download.
     */
    public void open() {
        ComicsApp app = (ComicsApp) getContext().getApplicationContext();
        if (list.type.source == BookListSource.SERVER) {
            IssueDetailActivity.start(getContext(), comicId, true);
        } else if (app.getLibrary().isDownloaded(comicId)) {
            ComicReaderActivity.start(getContext(), comicId, location);
        } else {
            DeviceUtils.requestBookDownload(getContext(), comicId, true, false);
        }
    }

    public static AdapterView.OnItemClickListener getOnItemClickListener() {
        return ON_ITEM_CLICK;
    }

    public static AdapterView.OnItemLongClickListener getOnItemLongClickListener() {
        return ON_ITEM_LONG_CLICK;
    }

    /** Registers the receiver for the book change broadcasts. */
    public static void registerChangeReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(receiver, new IntentFilter(CHANGE_EVENT));
    }

    /** The broadcast that tells that the action was done to the book. */
    public static Intent createChangeIntent(String comicId, int actionType) {
        return new Intent(CHANGE_EVENT).putExtra("comicId", comicId)
                .putExtra("actionType", actionType);
    }

    /** The broadcast that tells that the books were archived. */
    public static Intent buildArchivedIntent(String[] comicIds) {
        return new Intent(CHANGE_EVENT).putExtra("comicIds", comicIds)
                .putExtra("actionType", ItemAction.ARCHIVE.value);
    }

    /** The broadcast that tells that the borrowed books were returned. */
    public static Intent createBooksReturnedIntent(String[] comicIds) {
        return new Intent(CHANGE_EVENT).putExtra("comicIds", comicIds)
                .putExtra("actionType", ItemAction.RETURNBOOK.value);
    }
}
