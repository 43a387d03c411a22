package com.elnovel.comics.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.ApiException;
import com.elnovel.client.ComicClient;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.util.Logger;
import com.calderex.comics.R;

/**
 * Sends the feedback screen's message and reply address to the server. A message that could not
 * be sent is saved in the settings, so the screen offers it again next time; once sent, it is
 * cleared there and the screen closes.
 */
class FeedbackSubmitClickListener implements View.OnClickListener {
    private final Activity activity;
    private final ComicClient session;
    private final EditText messageField;
    private final EditText emailField;
    private final UserSettings defaults;
    private final FeedbackActivity screen;

    FeedbackSubmitClickListener(Activity activity, ComicClient session, EditText messageField,
            EditText emailField, UserSettings defaults, FeedbackActivity screen) {
        this.activity = activity;
        this.session = session;
        this.messageField = messageField;
        this.emailField = emailField;
        this.defaults = defaults;
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.submitButton.setEnabled(false);
        new SendTask().execute(messageField.getText().toString(), emailField.getText().toString());
    }

    /** Sends the message and the address; the result is whether the server took them. */
    private class SendTask extends BaseAsyncTask<String, Void, Boolean> {
        private String message;

        @Override
        protected Boolean doInBackground(String... params) {
            message = params[0];
            try {
                session.getDataClient().sendFeedback(params[0], params[1]);
                return true;
            } catch (ApiException e) {
                Logger.warn("FeedbackSubmitClickListener", "Failed to send feedback.", e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean sent) {
            screen.submitButton.setEnabled(true);
            if (sent) {
                defaults.clearSavedFeedbackMessage();
            } else {
                defaults.setSavedFeedbackMessage(message);
            }
            // A screen the user has left finishes without a dialog.
            if (!screen.resumed) {
                if (sent) {
                    activity.finish();
                }
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            if (sent) {
                builder.setTitle(R.string.feedback_success_title)
                        .setMessage(R.string.feedback_success_message)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                activity.finish();
                            }
                        });
            } else {
                builder.setTitle(R.string.feedback_failure_title)
                        .setMessage(R.string.feedback_failure_message);
            }
            builder.setPositiveButton(R.string.ok, null).show();
        }
    }
}
