/*
 * Feedback form opened through start(), which can pass a message to prefill. onCreate fills the
 * message field from that extra, or else from the message saved in UserSettings. It prefills the
 * email field with the current user's username and hands the fields, session and settings to
 * FeedbackSubmitClickListener. A FeedbackMessageWatcher tracks edits to the message and is also
 * run once at the start, so the submit button matches the initial text. resumed is true between
 * onResume and onPause.
 */
package com.elnovel.comics.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elnovel.util.Logger;
import com.elnovel.util.MemoryInfo;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.client.ComicClient;
import com.elnovel.client.account.Account2;
import com.elnovel.comics.secure.UserSettings;
import com.calderex.comics.R;

public class FeedbackActivity extends Activity {
    /**
     * Intent extra key; only start() writes it.
     */
    private static final String EXTRA_INITIAL_MESSAGE =
            "FeedbackActivity.EXTRA_INITIAL_MESSAGE";

    /* package */ Button submitButton;

    // whether the activity is currently resumed
    boolean resumed;

    public static void start(Context context, String message) {
        Intent start = new Intent(context, FeedbackActivity.class);
        // A null or empty message adds no extra, so onCreate falls back to the saved message.
        if (message != null && message.length() > 0) {
            start.putExtra(EXTRA_INITIAL_MESSAGE, message);
        }
        context.startActivity(start);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComicsApp app = (ComicsApp) getApplication();
        ComicClient session = app.getClient();
        UserSettings defaults = app.getCache();

        LayoutInflater inflater = LayoutInflater.from(this);
        View content = inflater.inflate(R.layout.feedback, null);

        EditText editField = (EditText) content.findViewById(R.id.feedback_message_text_field);

        // Prioritize use of message passed in via Intent extra data, then fall back to
        // default feedback data
        String initialMessage = getIntent().getStringExtra(EXTRA_INITIAL_MESSAGE);
        // getStringExtra returns null when the extra is absent, which sends the lookup to the
        // saved message.
        if (initialMessage == null) {
            initialMessage = defaults.getSavedFeedbackMessage();
        }

        // If neither source has a message, the field keeps its layout default.
        if (initialMessage != null) {
            editField.setText(initialMessage);
        }

        editField.addTextChangedListener(new FeedbackMessageWatcher(this));

        EditText emailField = (EditText) content.findViewById(R.id.feedback_email_address_text_field);

        Account2 user = session.getCurrentUser();
        // The current user's username is used as the default email address. With no user, the
        // field is left alone.
        String defaultEmailAddress = user != null ? user.getUsername() : null;
        if (defaultEmailAddress != null) {
            emailField.setText(defaultEmailAddress);
        }

        submitButton = (Button) content.findViewById(R.id.feedback_submit_button);
        // Enabled only while there is a message, as the watcher keeps it from here on.
        new FeedbackMessageWatcher(this).afterTextChanged(editField.getText());
        submitButton.setOnClickListener(new FeedbackSubmitClickListener(this,
                session, editField, emailField, defaults, this));

        setContentView(content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set after super.onResume and cleared in onPause.
        resumed = true;
        Logger.log(getClass().getSimpleName(),
                "onResume() memory info: " + MemoryInfo.getMemoryInfo());
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        Logger.log(getClass().getSimpleName(),
                "onPause() memory info: " + MemoryInfo.getMemoryInfo());
    }
}
