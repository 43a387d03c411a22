/*
 * Shows a form with a message field and a reply-address field, fills them on first creation, and
 * on Send disables the button and posts both texts to the server in a background task. When the
 * task ends, the button is enabled again and a dialog reports the outcome. After a successful send
 * the screen closes once the dialog is dismissed. After a failure the form stays open with its
 * text, so the user can try again.
 */
package com.elnovel.ui.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.elnovel.R;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.ApiClient;
import com.elnovel.client.ApiException;
import com.elnovel.client.account.Account2;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.ui.BaseActivity;
import com.elnovel.ui.widget.CXButton;
import com.elnovel.util.Logger;

/**
 * Sends the user's feedback, with an optional reply address, to the server. It may open with a
 * message already written, such as the codes of a failed purchase.
 */
public class FeedbackActivity extends BaseActivity {
    private static final String EXTRA_MESSAGE = "FeedbackActivity.message";

    private EditText messageField;
    private EditText emailField;
    private CXButton sendButton;

    /** Opens the feedback form with the given message, or an empty one for null. */
    public static void launch(Context context, String message) {
        context.startActivity(
                new Intent(context, FeedbackActivity.class).putExtra(EXTRA_MESSAGE, message));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        messageField = (EditText) findViewById(R.id.feedback_message);
        emailField = (EditText) findViewById(R.id.feedback_email);
        sendButton = (CXButton) findViewById(R.id.feedback_send);

        // Only on a fresh start, so the text the fields restore after a recreate is not
        // overwritten by the extra or the account name.
        if (savedInstanceState == null) {
            messageField.setText(getIntent().getStringExtra(EXTRA_MESSAGE));
            Account2 user = ((ComicsApp) getApplication()).getClient().getCurrentUser();
            if (user != null) {
                emailField.setText(user.getUsername());
            }
        }
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays disabled until onPostExecute enables it again, so a second tap cannot
                // start a second send while the first is running.
                sendButton.setEnabled(false);
                // The message is params[0] and the address params[1], the order doInBackground
                // reads them in.
                new SendFeedbackTask(((ComicsApp) getApplication()).getClient().getDataClient())
                        .execute(messageField.getText().toString(), emailField.getText().toString());
            }
        });
    }

    @Override
    public String getScreenName() {
        return "Feedback";
    }

    /** Sends the message and the address; the result is whether the server took them. */
    private class SendFeedbackTask extends BaseAsyncTask<String, Void, Boolean> {
        private final ApiClient client;

        SendFeedbackTask(ApiClient client) {
            this.client = client;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                client.sendFeedback(params[0], params[1]);
                return true;
            } catch (ApiException e) {
                Logger.logInfoWithError("FeedbackActivity", "Failed to send feedback.", e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean sent) {
            // The task can finish after the screen has closed; a dialog cannot be shown on a
            // destroyed activity, so the result is dropped.
            if (isDestroyed()) {
                return;
            }
            sendButton.setEnabled(true);
            AlertDialog.Builder builder = new AlertDialog.Builder(FeedbackActivity.this);
            // Only this branch closes the screen, when its dialog is dismissed by OK, back or a
            // touch outside.
            if (sent) {
                builder.setTitle(R.string.feedback_success_title)
                        .setMessage(R.string.feedback_success_message)
                        .setOnDismissListener(dialog -> finish());
            } else {
                builder.setTitle(R.string.feedback_failure_title)
                        .setMessage(R.string.feedback_failure_message);
            }
            builder.setPositiveButton(R.string.ok, null).show();
        }
    }
}
