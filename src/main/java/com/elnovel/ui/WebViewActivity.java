package com.elnovel.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elnovel.R;
import com.elnovel.account.task.GetUserInfoTask;
import com.elnovel.comics.app.ComicsApp;

/**
 * Shows a web page in the app. A page that links back into the app (a link in the app's URI
 * scheme, app_config_uri_scheme) ends the screen with RESULT_OK and that link as its data; a link
 * that carries an auth token (the sign-in page's) first signs its account in through the
 * server's user info, and ends the screen with RESULT_CANCELED if that fails.
 */
public class WebViewActivity extends BaseActivity {
    private static final String EXTRA_URL = "WebViewActivity.url";
    private static final String EXTRA_TITLE = "WebViewActivity.title";

    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra(EXTRA_URL, url));
    }

    public static void startWithTitle(Context context, String url, String title) {
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title));
    }

    /** Shows the page for the fragment, which gets the result under the request code. */
    public static void startForResult(Fragment fragment, int requestCode, String url) {
        fragment.startActivityForResult(
                new Intent(fragment.getActivity(), WebViewActivity.class).putExtra(EXTRA_URL, url),
                requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }

        final String appScheme = getString(R.string.app_config_uri_scheme);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                final Uri uri = Uri.parse(url);
                if (!appScheme.equals(uri.getScheme())) {
                    return false;
                }
                String token = uri.getQueryParameter("token");
                if (token == null) {
                    setResult(RESULT_OK, new Intent().setData(uri));
                    finish();
                    return true;
                }
                // The sign-in page's link carries the auth token the server issued: the account,
                // with its membership, comes from the server's user info.
                new GetUserInfoTask() {
                    @Override
                    protected void onPostExecute(Void result) {
                        boolean signedIn = ((ComicsApp) getApplication()).getClient().getCurrentUser() != null;
                        setResult(signedIn ? RESULT_OK : RESULT_CANCELED, new Intent().setData(uri));
                        finish();
                    }
                }.execute(new GetUserInfoTask.UserInfoParams(WebViewActivity.this, token,
                        uri.getQueryParameter("refresh_token"), true));
                return true;
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public String getScreenName() {
        return "Web View";
    }
}
