/*
 * Login and logout screen for the shared ComicClient. It has username and password fields, and one
 * action button whose label and enabled state follow the client's AccountState. A registration
 * section shows only while logged out. Text changes, the Go key and button clicks are handled by
 * separate listener classes that get this activity and the session. Logging in through
 * loginWithEnteredCredentials, or a login result from another activity, leads to finishAfterLogin,
 * which opens My Comics and closes this screen. While resumed, the activity is registered with the
 * client on the main thread dispatcher, so onAuthStateChanged and onMessage update the UI. An
 * optional pair of header images is chosen by screen shape and refreshed on rotation.
 */
package com.elnovel.comics.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnovel.util.ImageUtil;
import com.elnovel.util.Logger;
import com.elnovel.util.MemoryInfo;
import com.elnovel.comics.app.ComicsActivity;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.async.MainThreadDispatcher;
import com.elnovel.client.AccountState;
import com.elnovel.client.ClientListener;
import com.elnovel.client.ComicClient;
import com.elnovel.client.account.Account2;
import com.calderex.comics.R;

public class AccountSettingsActivity extends Activity implements ClientListener {
    /* package */ static int REQUEST_CODE_LOGIN = 79;

    /* package */ EditText usernameField;
    /* package */ EditText passwordField;
    private ImageView headerImage;
    private Button loginButton;
    private Button registerButton;
    private View registrationSection;

    /**
     * True only when both header drawables exist. It decides whether onConfigurationChanged
     * refreshes the header.
     */
    private boolean hasHeaderImages = false;
    private int smallHeaderId;
    private int largeHeaderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources resources = getResources();
        LayoutInflater inflater = LayoutInflater.from(this);
        View content = inflater.inflate(R.layout.account, null);

        headerImage = (ImageView) content.findViewById(R.id.account_header_imageview);
        loginButton = (Button) content.findViewById(R.id.account_login_button);
        registerButton = (Button) content.findViewById(R.id.account_register_button);
        usernameField = (EditText) content.findViewById(R.id.account_username_text_field);
        passwordField = (EditText) content.findViewById(R.id.account_password_text_field);
        registrationSection = content.findViewById(R.id.account_registration_section);

        TextView forgotLoginView = (TextView) content.findViewById(R.id.account_forgot_login);
        forgotLoginView.setText(Html.fromHtml(resources.getString(
                R.string.account_forgot_login)));
        forgotLoginView.setMovementMethod(LinkMovementMethod.getInstance());

        TextView privacyPolicyView = (TextView) content.findViewById(R.id.account_privacy_policy);
        privacyPolicyView.setText(Html.fromHtml(resources.getString(
                R.string.account_privacy_policy)));
        privacyPolicyView.setMovementMethod(LinkMovementMethod.getInstance());

        ComicClient session = ((ComicsApp) getApplication()).getClient();
        AccountState authState = session.getState();

        // getIdentifier returns 0 for a missing drawable. Both must be found, otherwise the header
        // keeps whatever the layout gives it.
        smallHeaderId = resources.getIdentifier("account_header_small", "drawable", getPackageName());
        largeHeaderId = resources.getIdentifier("account_header_large", "drawable", getPackageName());
        if (smallHeaderId != 0 && largeHeaderId != 0) {
            hasHeaderImages = true;
            updateHeaderImage();
        }

        usernameField.addTextChangedListener(new UsernameTextWatcher(this, session));
        passwordField.addTextChangedListener(new PasswordTextWatcher(this, session));
        // Sets the soft keyboard's action key to Go for the password field.
        passwordField.setImeOptions(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
        passwordField.setOnKeyListener(new PasswordKeyListener(this, session));

        // Empty fields by default, filled from the stored account if there is one;
        // the password is only shown while logged in.
        usernameField.setText("");
        passwordField.setText("");
        Account2 account = session.getCachedUser();
        if (account != null) {
            usernameField.setText(account.getUsername());
            if (authState == AccountState.LOGGED_IN) {
                passwordField.setText(account.getPassword());
            }
        }

        // Runs after the fields are filled, so the LOGGED_OUT rule sees their final lengths. For
        // example, a cached username while logged out leaves the password empty, so the button
        // stays disabled until a password is typed.
        updateForAuthState(authState);

        loginButton.setOnClickListener(new LoginClickListener(this, session));
        registerButton.setOnClickListener(new RegisterClickListener(this));

        setContentView(content);
    }

    private void updateHeaderImage() {
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        // Display size in pixels, read again on each call so a rotation is picked up.
        int width = display.getWidth();
        int height = display.getHeight();
        // A square screen counts as landscape.
        boolean show_landscape_image = width >= height;
        Resources resources = getResources();

        Bitmap headerBitmap;
        // The small image is used only for a portrait screen narrower than 850 px. For example,
        // 480x800 gets small, while 800x480 (landscape) and 900x1600 (too wide) both get large.
        if (width < 850 && !show_landscape_image) {
            headerBitmap = BitmapFactory.decodeResource(resources, smallHeaderId);
        } else {
            headerBitmap = BitmapFactory.decodeResource(resources, largeHeaderId);
        }

        // The chosen bitmap is scaled against the display width, with Integer.MAX_VALUE passed as
        // the other bound.
        BitmapDrawable scaled = ImageUtil.scaleDrawable(
                new BitmapDrawable(resources, headerBitmap), width, Integer.MAX_VALUE);
        headerImage.setImageBitmap(scaled.getBitmap());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape and portrait trigger a refresh; other orientation values leave the header
        // as it is.
        if (hasHeaderImages &&
                (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ||
                 newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)) {
            updateHeaderImage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log(getClass().getSimpleName(),
                "onResume() memory info: " + MemoryInfo.getMemoryInfo());

        InputMethodManager imm =
            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard and keeps it hidden when the screen appears, so it does not open over
        // the fields. The client listener is registered right after this.
        imm.hideSoftInputFromWindow(usernameField.getWindowToken(), 0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        ((ComicsApp)getApplication()).getClient().addListener(this, MainThreadDispatcher.getInstance());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log(getClass().getSimpleName(),
                "onPause() memory info: " + MemoryInfo.getMemoryInfo());

        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard, then unregisters from the client, undoing the registration done in
        // onResume so callbacks stop while paused.
        imm.hideSoftInputFromWindow(usernameField.getWindowToken(), 0);
        ((ComicsApp)getApplication()).getClient().removeListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 1 is RESULT_FIRST_USER, not RESULT_OK (-1). Only that value from the
        // login request closes this screen.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == 1) {
            finishAfterLogin();
        }
    }

    // Logs in with the entered credentials when both fields are filled in.
    static void loginWithEnteredCredentials(AccountSettingsActivity activity, ComicClient session) {
        // Does nothing unless both fields have text. finishAfterLogin follows as soon as login
        // returns; it is not triggered by an auth state callback.
        if (activity.usernameField.length() > 0 && activity.passwordField.length() > 0) {
            String username = activity.usernameField.getText().toString();
            String password = activity.passwordField.getText().toString();
            session.login(new Account2(username, password), true);
            activity.finishAfterLogin();
        }
    }

    /* package */ final void finishAfterLogin() {
        // My Comics is started before finish, so this screen leaves the back stack once the new
        // one opens.
        ComicsActivity.openMyComics(this);
        finish();
    }

    @Override
    public final void onAuthStateChanged(AccountState newState) {
        // Clear the password once logged out.
        if (newState == AccountState.LOGGED_OUT) {
            passwordField.setText("");
        }
        // After a logout the password was just cleared, so the LOGGED_OUT rule disables the button
        // until a password is typed again.
        updateForAuthState(newState);
    }

    @Override
    public final void onMessage(String message) {
        // Every client message shows the same fixed login-failed text. The message string itself
        // is not displayed.
        new AlertDialog.Builder(this).setMessage(R.string.account_login_failed)
                .setNegativeButton(R.string.dismiss, null)
                .show();
    }

    /**
     * Maps each state to a button label, then sets what can be edited. Only LOGGED_OUT lets the
     * fields be edited. LOGGING_IN and LOGGED_IN lock the fields but keep the button enabled, so
     * it can cancel the login or log out.
     */
    final void updateForAuthState(AccountState authState) {
        Resources resources = getResources();
        String buttonLabel;
        switch (authState) {
        case LOGGED_OUT:
            buttonLabel =
                resources.getString(R.string.account_action_button_log_in);
            break;
        case LOGGING_IN:
            buttonLabel =
                resources.getString(R.string.account_action_button_cancel_login);
            break;
        case LOGGED_IN:
            buttonLabel =
                resources.getString(R.string.account_action_button_log_out);
            break;
        default:
            // Any AccountState value without a case here throws.
            throw new InternalError("Unknown auth state");
        }

        loginButton.setText(buttonLabel);
        if (authState == AccountState.LOGGED_OUT) {
            // While logged out, the button is enabled only if both fields are non-empty.
            loginButton.setEnabled(usernameField.length() > 0 && passwordField.length() > 0);
            usernameField.setEnabled(true);
            passwordField.setEnabled(true);
        } else {
            loginButton.setEnabled(true);
            usernameField.setEnabled(false);
            passwordField.setEnabled(false);
        }

        // GONE takes the registration section out of the layout completely while logging in or
        // logged in.
        registrationSection.setVisibility(
                authState == AccountState.LOGGED_OUT ? View.VISIBLE : View.GONE);
    }
}
