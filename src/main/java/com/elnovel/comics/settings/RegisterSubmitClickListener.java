/*
 * On a click, checks the form fields in a fixed order and shows a dialog for the first problem
 * found; otherwise it collects the optional answers, disables the create button and starts
 * CreateAccountTask, which registers and then logs in off the main thread. The task's result picks
 * between an error dialog that re-enables the button and a success dialog whose dismissal sets the
 * result and finishes the screen.
 */
package com.elnovel.comics.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.ApiException;
import com.elnovel.client.ComicClient;
import com.elnovel.client.account.Account2;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.util.Logger;
import com.elnovel.util.StringUtil;
import com.calderex.comics.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks the registration form and creates the account on the server, then signs in with it. On
 * success the screen ends with RESULT_FIRST_USER, which the account screen takes for a login.
 */
class RegisterSubmitClickListener implements View.OnClickListener {
    private final Activity activity;
    private final EditText userName;
    private final EditText password;
    private final EditText confirmPassword;
    private final EditText email;
    private final EditText confirmEmail;
    private final RadioButton maleButton;
    private final RadioButton femaleButton;
    private final Button createAccountButton;
    private final CheckBox emailUpdates;
    private final Resources resources;

    RegisterSubmitClickListener(Activity activity, EditText userName, EditText password,
            EditText confirmPassword, EditText email, EditText confirmEmail,
            RadioButton maleButton, RadioButton femaleButton, Button createAccountButton,
            CheckBox emailUpdates, Resources resources) {
        this.activity = activity;
        this.userName = userName;
        this.password = password;
        this.confirmPassword = confirmPassword;
        this.email = email;
        this.confirmEmail = confirmEmail;
        this.maleButton = maleButton;
        this.femaleButton = femaleButton;
        this.createAccountButton = createAccountButton;
        this.emailUpdates = emailUpdates;
        this.resources = resources;
    }

    @Override
    public void onClick(View view) {
        // Empty fields keep this title; only the two mismatch checks switch to the failure title.
        int titleId = R.string.register_missing_fields;
        String errorMessage = null;
        // Only the first failing check is reported, so an empty username hides every other
        // problem; the mismatch checks run only once username, email and password all have text.
        if (userName.length() == 0) {
            errorMessage = resources.getString(R.string.register_missing_username);
        } else if (email.length() == 0) {
            errorMessage = resources.getString(R.string.register_missing_email);
        } else if (password.length() == 0) {
            errorMessage = resources.getString(R.string.register_missing_password);
        } else if (!password.getText().toString().equals(confirmPassword.getText().toString())) {
            titleId = R.string.register_failure_title;
            errorMessage = resources.getString(R.string.register_password_mismatch);
        } else if (!email.getText().toString().equals(confirmEmail.getText().toString())) {
            titleId = R.string.register_failure_title;
            errorMessage = resources.getString(R.string.register_email_mismatch);
        }
        if (errorMessage != null) {
            showMessage(titleId, errorMessage, null);
            return;
        }

        // The server takes the form's other answers as attachments of the request.
        Map<String, byte[]> attachments = new HashMap<String, byte[]>();
        // The flag is sent only when the box is checked; an unchecked box leaves the key out
        // rather than sending another value.
        if (emailUpdates.isChecked()) {
            attachments.put("com.elnovel.Comics.WeeklyEmail", "1".getBytes(StringUtil.UTF8));
        }
        // With neither button checked the gender key is left out; if both read as checked, male is
        // sent.
        if (maleButton.isChecked() || femaleButton.isChecked()) {
            attachments.put("com.elnovel.Comics.Gender",
                    (maleButton.isChecked() ? "male" : "female").getBytes(StringUtil.UTF8));
        }
        // The button stays disabled until the task reports back, so a second tap cannot start a
        // second registration; only the failure path enables it again.
        createAccountButton.setEnabled(false);
        new CreateAccountTask(((ComicsApp) activity.getApplication()).getClient(),
                new Account2(userName.getText().toString(), password.getText().toString()),
                email.getText().toString(), attachments).execute();
    }

    private void showMessage(int titleId, String message,
            DialogInterface.OnDismissListener onDismiss) {
        // A null listener means nothing more happens on dismissal; every dialog here has the one
        // Dismiss button.
        new AlertDialog.Builder(activity).setTitle(titleId).setMessage(message)
                .setNeutralButton(R.string.dismiss, null)
                .setOnDismissListener(onDismiss)
                .show();
    }

    /** Creates the account and signs in with it; the result is the server's refusal, or null. */
    private class CreateAccountTask extends BaseAsyncTask<Void, Void, ApiException> {
        private final ComicClient client;
        private final Account2 account;
        private final String emailAddress;
        private final Map<String, byte[]> attachments;

        CreateAccountTask(ComicClient client, Account2 account, String emailAddress,
                Map<String, byte[]> attachments) {
            this.client = client;
            this.account = account;
            this.emailAddress = emailAddress;
            this.attachments = attachments;
        }

        @Override
        protected ApiException doInBackground(Void... params) {
            try {
                // The login runs only after the registration call returns; an ApiException from
                // either step becomes the task's result.
                client.getDataClient().registerUserWithAttachments(account, emailAddress, attachments);
                client.login(account, true);
                return null;
            } catch (ApiException e) {
                Logger.warn("RegisterSubmitClickListener", "Account creation failed.", e);
                return e;
            }
        }

        @Override
        protected void onPostExecute(ApiException failure) {
            // On failure the exception's message field is shown as it is, and the user may correct
            // the form and submit again.
            if (failure != null) {
                createAccountButton.setEnabled(true);
                showMessage(R.string.register_failure_title, failure.message, null);
                return;
            }
            showMessage(R.string.register_success_title,
                    resources.getString(R.string.register_success_message),
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The result is set only when the success dialog is dismissed, so the
                            // account screen learns of the login only then.
                            activity.setResult(Activity.RESULT_FIRST_USER);
                            activity.finish();
                        }
                    });
        }
    }
}
