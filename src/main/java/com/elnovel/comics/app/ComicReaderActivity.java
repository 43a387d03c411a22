package com.elnovel.comics.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.elnovel.client.ComicClient;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.library.model.ComicData;
import com.elnovel.library.model.ComicEntry;
import com.elnovel.util.Logger;
import com.elnovel.util.MemoryInfo;
import com.elnovel.comics.reader.BaseComicReaderActivity;

/**
 * Activity to handle loading a comic book and reading it in the comic reader.
 */
public class ComicReaderActivity extends BaseComicReaderActivity {

    private static final String TAG = "ComicReaderActivity";

    /*
     * Intent extras for launching the ComicReaderActivity
     */
    private static final String EXTRA_COMIC_IDENTIFIER =
        "ComicReaderActivity.EXTRA_COMIC_IDENTIFIER";

    private static ComicData comicData;

    /**
     * Comic load task to load the comic content into the comic reader view.
     */
    private ComicLoadTask loadTask;

    /** The current comic content or null. */
    private ComicData comic;

    /**
     * Static convenience method to construct the activity and begin loading the specified comic.
     */
    public static void startWithComic(Context context, ComicData comicData) {
        Logger.info(TAG, "startWithBookData memory info: " + MemoryInfo.getMemoryInfo());

        ComicReaderActivity.comicData = comicData;
        Intent intent = new Intent(context, ComicReaderActivity.class);

        // Pass the comic id as well, in case the static reference is gone.
        //
        intent.putExtra(EXTRA_COMIC_IDENTIFIER, comicData.getIdentifier());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Static convenience method to construct the activity and begin loading the specified comic by id.
     */
    public static void startWithIdentifier(Context context, int comicId) {
        Logger.info(TAG, "startWithBookData memory info: " + MemoryInfo.getMemoryInfo());

        // Clear the comic data object since we are loading by id.
        //
        ComicReaderActivity.comicData = null;
        Intent intent = new Intent(context, ComicReaderActivity.class);
        intent.putExtra(EXTRA_COMIC_IDENTIFIER, comicId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Check for the comic identifier
        //
        Intent intent = getIntent();
        ComicsApp app = (ComicsApp) getApplication();
        int comicId;
        if (comicData != null) {
            comic = comicData;
            comicId = comic.getIdentifier();
        } else {
            comic = null;
            comicId = intent.getIntExtra(EXTRA_COMIC_IDENTIFIER, -1);
            if (comicId <= 0) {
                throw new InternalError(
                        "EXTRA_COMIC_IDENTIFIER value must be positive");
            }
        }

        // Hide the window title bar to better fit the device 'real estate.'
        //
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Record this comic as the last one read.
        //
        UserSettings library = app.getCache();
        ComicClient accountSession = app.getClient();
        String accountId = accountSession.getUsername();
        if (accountId != null) {
            library.setLastReadComic(accountId, comicId);
        }

        RelativeLayout relativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        relativeLayout.setLayoutParams(relParams);

        ProgressBar progressBar = new ProgressBar(this);
        progressBar.setIndeterminate(true);
        relParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(progressBar, relParams);

        setContentView(relativeLayout);

        // Dispatch the comic load task.
        //
        if (comic != null) {
            loadTask = new ComicLoadTask(this, comic);
        } else {
            loadTask = new ComicLoadTask(this, comicId);
        }
        loadTask.execute();
    }

    /**
     * On destroy save the reading state and cancel the load task, if necessary.
     */
    @Override
    protected void onDestroy() {
        // Be sure to cancel the comic load task.
        //
        loadTask.cancelLoad();

        // Save the reading state.
        //
        if (isFinishing()) {
            saveReadingState();
        }

        super.onDestroy();
    }

    /**
     * Exit the reader and push us back to the comics activity.
     */
    @Override
    public final void closeReader() {
        finishWithIdentifier((comic != null) ? comic.getIdentifier()
                : getIntent().getIntExtra(EXTRA_COMIC_IDENTIFIER, -1));
    }

    /**
     * Finish this activity and move to the requested comic.
     */
    public final void finishWithSummary(ComicEntry comicSummary) {
        finishWithIdentifier((comicSummary != null) ? comicSummary.getIdentifier() : -1);
    }

    /**
     * Finish this activity and move to the requested comic by id.
     */
    private void finishWithIdentifier(int comicId) {
        // Be sure to save the reading state.
        //
        saveReadingState();

        // Go back to the comics activity.
        //
        ComicsActivity.openComicById(this, comicId);

        finish();
    }

    /**
     * Save the reading markers not saved yet to the account.
     */
    private void saveReadingState() {
        ComicsApp app = (ComicsApp) getApplication();
        app.getBookmarks().save();
    }
}
