/*
 * Lists the stored comics so they can be deleted. onCreate shows only a progress indicator and
 * starts LoadComicsTask. Rows are deleted through a context menu: item 0 removes the row from the
 * adapter, then asks the app library to delete that comic by id. The load task is cancelled in
 * onStop, and if it had not finished, a new one starts in onRestart. showOnly passes the chosen
 * view to ViewUtil.showChild for the list holder and shows the header only when that view is the
 * list.
 */
package com.elnovel.comics.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnovel.async.BaseAsyncTask;
import com.elnovel.util.Logger;
import com.elnovel.util.MemoryInfo;
import com.elnovel.util.ViewUtil;
import com.elnovel.comics.app.ComicsApp;
import com.calderex.comics.R;

public class DeleteComicsActivity extends Activity {
    private TextView headerText;
    private ViewGroup listHolder;
    TextView noResultsView;
    private ProgressBar progressIndicator;
    ListView comicsList;
    private LoadComicsTask loadTask;
    /**
     * Set in onStop when the task had not finished, and cleared in onRestart when the load is
     * started again.
     */
    private boolean loadCancelled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View content = inflater.inflate(R.layout.delete_comics, null);

        headerText = (TextView) content.findViewById(R.id.delete_comics_header);

        listHolder = (ViewGroup) content.findViewById(R.id.delete_comics_list_holder);

        progressIndicator = (ProgressBar) content.findViewById(R.id.delete_comics_progress_indicator);

        noResultsView = (TextView) content.findViewById(R.id.delete_comics_no_results_message);

        comicsList = (ListView) content.findViewById(R.id.delete_comics_list);
        comicsList.setOnCreateContextMenuListener(new DeleteComicContextListener(this));

        // The progress indicator is shown until showOnly is called with another view.
        showOnly(progressIndicator);

        setContentView(content);

        loadTask = new LoadComicsTask(this);
        loadTask.execute();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart always follows an onStop, so this flag reflects the last stop. A load that had
        // already finished before the stop is not repeated.
        if (loadCancelled) {
            loadCancelled = false;
            loadTask = new LoadComicsTask(this);
            loadTask.execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log(getClass().getSimpleName(),
                "onResume() memory info: " + MemoryInfo.getMemoryInfo());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log(getClass().getSimpleName(),
                "onPause() memory info: " + MemoryInfo.getMemoryInfo());
    }

    @Override
    protected void onStop() {
        // The load is cancelled when the activity stops. An unfinished load is started
        // again in onRestart when returning to this screen.
        loadCancelled = loadTask.getStatus() != BaseAsyncTask.Status.FINISHED;
        loadTask.cancel(true);
        super.onStop();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The context menu info gives the adapter position of the row that was long-pressed.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        boolean result;

        switch (item.getItemId()) {
            case 0:
                ComicsListAdapter adapter = (ComicsListAdapter) comicsList.getAdapter();
                // The item is read before removeItem, because removal shifts later rows down. For
                // example, with 3 rows, deleting position 1 moves the old row 2 to position 1.
                ComicItem comicToDelete = (ComicItem) adapter.getItem(menuInfo.position);
                adapter.removeItem(menuInfo.position);
                if (adapter.getCount() == 0) {
                    // When the last row is removed, the empty list is replaced by the no-results
                    // message.
                    showOnly(noResultsView);
                }
                ComicsApp app = (ComicsApp) getApplication();
                // The row disappears from the UI first, then the library deletes the comic by its
                // id.
                app.getLibrary().deleteComic(comicToDelete.comicId);
                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }

    final void showOnly(View viewToShow) {
        headerText.setVisibility(viewToShow == comicsList ? View.VISIBLE : View.GONE);
        ViewUtil.showChild(listHolder, viewToShow);
    }
}
