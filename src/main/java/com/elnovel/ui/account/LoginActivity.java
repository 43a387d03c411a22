package com.elnovel.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elnovel.ui.BaseActivity;

/**
 * My Account: signing in and out. Launched to make the user sign in, it carries
 * {@link #FINISH_ON_SIGN_IN_EXTRA}, so the screen ends with RESULT_OK once signed in.
 */
public class LoginActivity extends BaseActivity {
    public static final String FINISH_ON_SIGN_IN_EXTRA = "LoginActivity.finishOnSignIn";

    /** Opens My Account. */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /** Asks the user to sign in, then returns to the caller. */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class)
                .putExtra(FINISH_ON_SIGN_IN_EXTRA, true));
    }

    @Override
    public String getScreenName() {
        return "Login";
    }
}
