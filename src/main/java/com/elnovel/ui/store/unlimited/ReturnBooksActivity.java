/*
 * Loads the signed-in member's borrowed books in the background, lists their titles with
 * checkboxes, and sends the ids of the checked books to a background return task. Two static
 * helpers do the server work. getBorrowedIssues reads the borrowed ids and then their summaries.
 * returnBooks returns each book, drops the local records and files, and stamps the account. A book
 * to borrow can travel in the intent extra; after a successful return it is borrowed and the
 * activity closes. borrowed must stay in the same order as the list rows, because the button reads
 * the checks by position.
 */
package com.elnovel.ui.store.unlimited;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.elnovel.R;
import com.elnovel.account.task.BorrowBookTask;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.ApiClient;
import com.elnovel.client.account.Account2;
import com.elnovel.client.account.AmazonCredentials;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.comicfile.id.ComicFileIssueIdentifier;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.ui.BaseActivity;
import com.elnovel.util.Logger;

import org.json.JSONArray;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Lists the books the Unlimited member borrowed, to return the ones checked. Opened when the
 * borrow limit is reached, it then borrows the book the member asked for once room is made.
 */
public class ReturnBooksActivity extends BaseActivity {
    /**
     * The key of the Parcelable issue to borrow afterwards; it is absent when the screen is opened
     * only to return books.
     */
    private static final String EXTRA_ISSUE = "ReturnBooksActivity.issue";

    private ListView listView;
    private Button returnButton;
    /**
     * Starts empty, so a tap before the load finishes collects no ids.
     */
    private List<IssueSummary> borrowed = Collections.emptyList();

    /** @param issue the book to borrow once others are returned, or null. */
    public static void start(Context context, IssueSummary issue) {
        Intent intent = new Intent(context, ReturnBooksActivity.class).putExtra(EXTRA_ISSUE, issue);
        // Starting from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** @return the books the signed-in member borrowed, as the server lists them; none for others. */
    public static List<IssueSummary> getBorrowedIssues(ComicsApp app) {
        Account2 user = app.getClient().getCurrentUser();
        List<String> ids = Lists.newArrayList();
        // Only a signed-in Amazon account is asked for borrowed books; any other user gets an
        // empty list without a request.
        if (user != null && user.isAmazonAccount()) {
            JSONArray books = app.getClient().getDataClient().getUnlimitedBorrowedBooks((AmazonCredentials) user);
            // A null array counts as no borrowed books.
            for (int i = 0; books != null && i < books.length(); i++) {
                ids.add(books.optJSONObject(i).optString("bookId"));
            }
        }
        // With no ids, the summary request is skipped altogether.
        return ids.isEmpty() ? Collections.<IssueSummary>emptyList()
                : app.getClient().getDataClient().getIssueSummaries(ids, 60000L);
    }

    /**
     * Returns the member's books to the server, then forgets them here and deletes their files.
     *
     * @return the books no longer borrowed: those returned and those the server says were not.
     */
    public static List<String> returnBooks(ComicsApp app, List<String> bookIds) {
        // The cast assumes an Amazon account; ReturnTask catches any exception from here and
        // reports the return as failed.
        AmazonCredentials user = (AmazonCredentials) app.getClient().getCurrentUser();
        ApiClient client = app.getClient().getDataClient();
        List<String> returned = Lists.newArrayList();
        Set<ComicFileIssueIdentifier> files = Sets.newHashSet();
        for (String bookId : bookIds) {
            // 1 is a failure of the service; 0 (returned) and 2 (not borrowed) leave it returned.
            if (client.returnUnlimitedBook(user, bookId) != 1) {
                returned.add(bookId);
                files.add(new ComicFileIssueIdentifier(bookId));
            }
        }
        // Only the ids the server accepted are dropped here; books that failed with 1 stay
        // borrowed and keep their files. For example, results 0, 1 and 2 for A, B and C give [A,
        // C].
        app.getPurchaseManager().deleteBorrowedBooks(user, returned.toArray(new String[0]));
        app.getLibrary().deleteComics(files);
        // The last return time, as ReturnBorrowedBooksTask sets it: an open My Books reloads.
        user.setLastUsed(System.currentTimeMillis());
        // An empty result means nothing was returned, which ReturnTask reports as an error.
        return returned;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_books);
        ((TextView) findViewById(R.id.returnBooksMessage)).setText(
                getIntent().getParcelableExtra(EXTRA_ISSUE) != null
                        ? R.string.return_books_to_borrow_more
                        : R.string.select_books_to_return);
        listView = (ListView) findViewById(R.id.returnBooksList);
        // Multiple choice lets the list keep a checked state per row, and the click listener
        // enables the button only while at least one row is checked.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener((parent, view, position, id) ->
                returnButton.setEnabled(listView.getCheckedItemCount() > 0));
        returnButton = (Button) findViewById(R.id.returnBooksButton);
        returnButton.setEnabled(false);
        returnButton.setOnClickListener(view -> {
            List<String> ids = Lists.newArrayList();
            for (int i = 0; i < borrowed.size(); i++) {
                if (listView.isItemChecked(i)) {
                    ids.add(borrowed.get(i).getId());
                }
            }
            // Disabled while the return runs, so a second tap cannot send the same ids again; it
            // is enabled again only on failure.
            returnButton.setEnabled(false);
            new ReturnTask().execute(ids);
        });
        new LoadTask().execute();
    }

    @Override
    public String getScreenName() {
        return "Return Books";
    }

    private class LoadTask extends BaseAsyncTask<Void, Void, List<IssueSummary>> {
        @Override
        protected List<IssueSummary> doInBackground(Void... params) {
            try {
                // Any failure gives an empty list, which shows as an empty list with no error
                // message.
                return getBorrowedIssues((ComicsApp) getApplication());
            } catch (Exception e) {
                Logger.logWarning("ReturnBooksActivity", "Failed to list the borrowed books", e);
                return Collections.emptyList();
            }
        }

        @Override
        protected void onPostExecute(List<IssueSummary> issues) {
            // Kept in the same order as the titles, so row i is borrowed.get(i) when the button
            // reads the checks.
            borrowed = issues;
            List<String> titles = Lists.newArrayList();
            for (IssueSummary issue : issues) {
                titles.add(issue.getTitle(getResources()));
            }
            listView.setAdapter(new ArrayAdapter<>(ReturnBooksActivity.this,
                    android.R.layout.simple_list_item_multiple_choice, titles));
        }
    }

    /** Returns the checked books, then borrows the book asked for, if any, and closes. */
    private class ReturnTask extends BaseAsyncTask<List<String>, Void, List<String>> {
        @Override
        protected List<String> doInBackground(List<String>... params) {
            try {
                return returnBooks((ComicsApp) getApplication(), params[0]);
            } catch (Exception e) {
                Logger.logWarning("ReturnBooksActivity", "Failed to return books", e);
                return Collections.emptyList();
            }
        }

        @Override
        protected void onPostExecute(List<String> returned) {
            // The button allows a return only with checked rows, so an empty result here means an
            // exception or that every book failed.
            if (returned.isEmpty()) {
                Toast.makeText(ReturnBooksActivity.this, R.string.general_error,
                        Toast.LENGTH_SHORT).show();
                returnButton.setEnabled(true);
                return;
            }
            // The count is both the plural selector and the format argument; for example, 2
            // returned books pick the plural form showing "2".
            Toast.makeText(ReturnBooksActivity.this, getResources().getQuantityString(
                    R.plurals.returned_toast, returned.size(), returned.size()),
                    Toast.LENGTH_SHORT).show();
            IssueSummary issue = getIntent().getParcelableExtra(EXTRA_ISSUE);
            if (issue != null) {
                // The application context is used because the activity finishes right after the
                // borrow task is started.
                new BorrowBookTask().execute(new BorrowBookTask.BorrowRequest(getApplicationContext(), issue));
            }
            finish();
        }
    }
}
