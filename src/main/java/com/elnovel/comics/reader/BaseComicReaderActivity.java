/*
 * Abstract base activity for the comic reader screens. It forwards resume, pause, configuration
 * changes and destroy to readerView, and it builds a three-item options menu. The Back key and the
 * close menu item both go through the subclass's closeReader. Every use of readerView is guarded
 * by a null check, so a subclass may leave the field unset. On every resume the bookmarks are
 * reloaded from the application before the view resumes. Resume, pause and destroy log memory
 * info, and destroy can also log native heap sizes around the view's teardown.
 */
package com.elnovel.comics.reader;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Debug;
import android.view.Menu;
import android.view.MenuItem;

import com.elnovel.util.Logger;
import com.elnovel.util.MemoryInfo;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.comics.settings.ReaderSettingsActivity;
import com.calderex.comics.R;

public abstract class BaseComicReaderActivity extends Activity {
    /**
     * Starts false and is only read in onDestroy, where it turns on the native heap snapshots
     * taken before and after the view is destroyed.
     */
    private static boolean debugMemory = false;

    /**
     * May be null; every method here checks it before use.
     */
    public ComicReaderView readerView;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (readerView != null) {
            // Schedules a new measure and layout pass so the view fits the new screen size or
            // orientation.
            readerView.requestLayout();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log(getClass().getSimpleName(), "onResume() memory info: " + MemoryInfo.getMemoryInfo());

        ((ComicsApp) getApplication()).getBookmarks().load();
        if (readerView != null) {
            readerView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log(getClass().getSimpleName(), "onPause() memory info: " + MemoryInfo.getMemoryInfo());
        if (readerView != null) {
            readerView.onPause();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item ids 0, 1 and 2 are matched by the switch in onOptionsItemSelected, so changing
        // an id here means changing it there as well.
        menu.add(0, 0, 0, R.string.option_close)
                .setIcon(R.drawable.ic_menu_close);
        menu.add(0, 1, 0, R.string.option_browse_pages)
                .setIcon(R.drawable.ic_menu_browse_pages);
        menu.add(0, 2, 0, R.string.option_settings)
                .setIcon(R.drawable.ic_menu_settings);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case 0:
                closeReader();
                result = true;
                break;
            case 1:
                // The page browser opens only if a view exists, but the item counts as handled
                // either way.
                if (readerView != null) {
                    readerView.showPageBrowser();
                }
                result = true;
                break;
            case 2:
                startActivity(new Intent(this, ReaderSettingsActivity.class));
                result = true;
                break;
            default:
                // Unknown ids return false, which lets the framework handle the item.
                result = false;
        }

        return result;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (readerView != null) {
            // Tells the view the menu is showing. onOptionsMenuClosed later sends the matching
            // false.
            readerView.setMenuVisible(true, false);
        }
        return true;
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
        if (readerView != null) {
            readerView.setMenuVisible(false, false);
        }
    }

    @Override
    protected void onDestroy() {
        // These stay 0 when debugMemory is off. They are read only inside the second debugMemory
        // block, which runs only when the flag is on for both checks.
        long allocBefore = 0;
        long freeBefore = 0;
        long totalBefore = 0;
        if (debugMemory) {
            allocBefore = Debug.getNativeHeapAllocatedSize();
            freeBefore = Debug.getNativeHeapFreeSize();
            totalBefore = Debug.getNativeHeapSize();
            Logger.log("BaseComicReaderActivity",
                    "before clear: alloc=" + allocBefore + " free=" + freeBefore + " total=" + totalBefore);
        }

        if (readerView != null) {
            // The view is torn down between the two snapshots, so the logged diff covers what its
            // onDestroy released. For example, alloc 10000000 before and 9000000 after logs
            // alloc=-1000000.
            readerView.onDestroy();
        }

        if (debugMemory) {
            long allocAfter = Debug.getNativeHeapAllocatedSize();
            long freeAfter = Debug.getNativeHeapFreeSize();
            long totalAfter = Debug.getNativeHeapSize();
            Logger.log("BaseComicReaderActivity",
                    " after clear: alloc=" +
                            allocAfter + " free=" + freeAfter + " total=" + totalAfter);

            Logger.log("BaseComicReaderActivity",
                    "        diff: alloc=" +
                            (allocAfter - allocBefore) + " free=" + (freeAfter - freeBefore) +
                            " total=" + (totalAfter - totalBefore));
        }
        Logger.log(getClass().getSimpleName(), "onDestroy() memory info: " + MemoryInfo.getMemoryInfo());
        // The framework's onDestroy runs last, after the view has cleaned up.
        super.onDestroy();
    }

    @Override
    protected void finalize() throws Throwable {
        // This line is logged only when the garbage collector finalizes the instance, which means
        // nothing still referenced the activity.
        Logger.log("BaseComicReaderActivity", "finalize()");
        super.finalize();
    }

    /**
     * Called by the Back key and by menu item 0. The subclass decides how the reader is left.
     */
    public abstract void closeReader();

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity does not finish on its own; only what
        // closeReader does takes effect.
        closeReader();
    }
}
