package com.elnovel.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.elnovel.R;
import com.elnovel.ui.BaseActivity;

/**
 * My Account: signing in and out ({@link LoginFragment}), and creating an account
 * ({@link MarvelCreateAccountFragment}) from the action bar. Launched to make the user sign in, it
 * carries {@link #FINISH_ON_SIGN_IN_EXTRA}, so the screen ends with RESULT_OK once signed in.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, LoginFragment.newInstance()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.account_action_create_account)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != Menu.FIRST) {
            return super.onOptionsItemSelected(item);
        }
        MarvelCreateAccountFragment.newInstance().show(getSupportFragmentManager(), "createAccount");
        return true;
    }

    @Override
    public String getScreenName() {
        return "Login";
    }
}
