package com.elnovel.ui.reader;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.RatingBar;

import com.elnovel.R;
import com.elnovel.analytics.AnalyticsEvent;
import com.elnovel.api.ApiFactory;
import com.elnovel.client.account.Account2;
import com.elnovel.client.bookmarks.BookmarkType;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.comics.reader.ComicPageProvider;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.library.BookRepository;
import com.elnovel.library.ReadingPosition;
import com.elnovel.library.model.Book2;
import com.elnovel.ratings.RatingManager;
import com.elnovel.reader.BookReaderView;
import com.elnovel.ui.BaseActivity;
import com.elnovel.ui.smartlists.views.BookItemView;
import com.elnovel.ui.smartlists.views.ItemAction;
import com.elnovel.util.DeviceUtils;

/**
 * Reads a downloaded book page by page, or panel by panel, in a {@link BookReaderView} fed by a
 * {@link ComicPageProvider}. It opens at the book's bookmark and keeps the place reached as the
 * bookmark and as the book's reading marker. Past the last page it offers to rate the book, then,
 * when due, the app.
 */
public class ComicReaderActivity extends BaseActivity implements BookReaderView.Listener {
    private static final String EXTRA_COMIC_ID = "ComicReaderActivity.comicId";
    private static final String EXTRA_LOCATION = "ComicReaderActivity.location";
    /** The size asked of page thumbnails. */
    private static final int THUMBNAIL_SIZE = 200;
    /** How long after this version's first start the app asks to be rated. */
    private static final long RATE_APP_AFTER_MILLIS = 7L * 24 * 60 * 60 * 1000;

    private ComicsApp app;
    private ComicPageProvider provider;
    private BookReaderView readerView;
    private boolean completed;

    /** Opens the book; location names the screen it is opened from, for analytics. */
    public static void start(Context context, String comicId, String location) {
        context.startActivity(new Intent(context, ComicReaderActivity.class)
                .putExtra(EXTRA_COMIC_ID, comicId).putExtra(EXTRA_LOCATION, location));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (ComicsApp) getApplication();
        String comicId = getIntent().getStringExtra(EXTRA_COMIC_ID);
        BookRepository repository = ApiFactory.getBookRepository(this);
        Book2 book = repository.getBook(comicId);
        if (book == null) {
            showResourceMissing(true);
            return;
        }
        if (savedInstanceState == null) {
            app.getAnalytics().track(new AnalyticsEvent.Builder("Did Read Book")
                    .put("location", getIntent().getStringExtra(EXTRA_LOCATION)).build());
        }
        setTitle(app.getLibrary().getCatalog().getComicFullTitle(Integer.parseInt(comicId)));
        // A device short of a high quality reading experience reads pages at reduced size.
        provider = new ComicPageProvider(book, THUMBNAIL_SIZE, repository, false, !DeviceUtils.isCapableDevice(this));

        UserSettings settings = app.getCache();
        ReadingPosition position = settings.getBookmark(provider.getBookId());
        int page = position == null ? 0 : position.getPage();
        // getBookmark keeps the panel in the position's page count.
        int panel = position != null ? position.getPageCount()
                : settings.isGuidedViewDefaultForNewBooks() ? 0 : -1;
        readerView = new BookReaderView(this);
        readerView.setKeepScreenOn(settings.isKeepScreenAwakeInReader());
        setContentView(readerView);
        readerView.setBook(provider, page, panel, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (provider != null) {
            String bookId = provider.getBookId();
            int page = readerView.getPage();
            int panel = readerView.getPanel();
            app.getCache().setBookmark(bookId, page, panel);
            app.getBookmarks().setBookmark(bookId, page, panel,
                    completed ? BookmarkType.COMPLETE : BookmarkType.POSITION,
                    app.getClient().getCurrentUser() == null);
            app.getBookmarks().save();
            if (completed) {
                // Announced as the mark-read action does, so the screens showing the book update.
                LocalBroadcastManager.getInstance(this).sendBroadcastSync(
                        BookItemView.createChangeIntent(bookId, ItemAction.MARK_READ.value));
            }
        }
    }

    @Override
    public String getScreenName() {
        return "Reader";
    }

    @Override
    public void onEndReached() {
        completed = true;
        final Account2 user = app.getClient().getCurrentUser();
        if (user == null) {
            promptAppRatingIfDue();
            return;
        }
        final String bookId = provider.getBookId();
        final RatingManager ratings = new RatingManager(app.getClient(), app.getLibrary().getCatalog(), app.getAnalytics());
        Integer rating = ratings.getRating(user.getUsername(), bookId);
        final RatingBar stars = new RatingBar(this);
        stars.setNumStars(5);
        stars.setStepSize(1);
        stars.setRating(rating == null ? 0 : rating);
        new AlertDialog.Builder(this)
                .setTitle(R.string.end_of_comic_rate_header)
                .setView(stars)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (stars.getRating() > 0) {
                            ratings.rate(user, bookId, (int) stars.getRating());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        promptAppRatingIfDue();
                    }
                })
                .show();
    }

    @Override
    public void onPageLoadFailed(int page) {
        showResourceMissing(false);
    }

    /** Asks to rate the app once this version has run a while, unless the user said no. */
    private void promptAppRatingIfDue() {
        UserSettings settings = app.getCache();
        long launched = settings.getNewAppVersionLaunchTime();
        if (!settings.isFeedbackUserChoseNo() && launched != -1
                && System.currentTimeMillis() - launched >= RATE_APP_AFTER_MILLIS) {
            RatingDialog dialog = new RatingDialog(this, settings);
            dialog.show(dialog.create());
        }
    }

    private void showResourceMissing(final boolean finishAfter) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.error_reader_resource_missing_title)
                .setMessage(R.string.error_reader_resource_missing_message)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (finishAfter) {
                            finish();
                        }
                    }
                })
                .show();
    }
}
