/*
 * Drives the sign-in screen against a local stub server that all tests of the class share. It
 * covers a form sign-in with a good and a bad password, the keyboard's Next action, the sign-in
 * page flow that returns through WebViewActivity, and account creation refused for a taken user
 * name. Each test gets a new LoginActivity from the instance fields, while the client comes from
 * the application. The page flow is public and static, and MyBooksDisplayFragmentTest signs its
 * member in through it.
 */
package com.elnovel.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.calderex.comics.MainThreadWait;
import com.elnovel.R;
import com.elnovel.client.AccountState;
import com.elnovel.client.ComicClient;
import com.elnovel.client.account.AmazonCredentials;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.ui.WebViewActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * My Account against the local store server: signing in through the form and through the sign-in
 * page, and creating an account.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
  private static StubServer server;

  /**
   * One server for the whole class, started before any test and stopped after all of them; its
   * state lives in a new temporary directory.
   */
  @BeforeClass public static void startServer() throws Exception {
    server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server/data"),
        Files.createTempDirectory("server-state").toFile());
  }

  @AfterClass public static void stopServer() {
    server.stop();
  }

  private final ComicClient client = ((ComicsApp) RuntimeEnvironment.getApplication()).getClient();
  /**
   * JUnit makes a new instance for each test, so every test starts with a freshly set up
   * LoginActivity.
   */
  private final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

  private void signIn(String email, String password) {
    fillIn(email, password);
    activity.findViewById(R.id.sign_in).performClick();
  }

  /** Opens the form and types the credentials; returns the password field. */
  private TextView fillIn(String email, String password) {
    activity.findViewById(R.id.loggedout_signin_with_comixology).performClick();
    ((TextView) activity.findViewById(R.id.et_email)).setText(email);
    TextView passwordInput = (TextView) activity.findViewById(R.id.et_password);
    passwordInput.setText(password);
    return passwordInput;
  }

  @Test public void goodCredentialsSignInAndCloseTheScreen() throws Exception {
    signIn("reader", "reader123");
    // The screen finishes once the sign-in succeeds, so finishing is the signal to wait for.
    await(activity::isFinishing);
    assertEquals(AccountState.LOGGED_IN, client.getState());
  }

  @Test public void keyboardNextOnThePasswordNeitherCrashesNorSignsIn() {
    // The keyboard sends Next with no key event.
    fillIn("reader", "reader123").onEditorAction(EditorInfo.IME_ACTION_NEXT);
    // A sign-in would have disabled the button at once.
    assertTrue(activity.findViewById(R.id.sign_in).isEnabled());
    assertEquals(AccountState.LOGGED_OUT, client.getState());
  }

  @Test public void signInPageRefusesAWrongPasswordAndSignsTheMemberIn() throws Exception {
    // The sign-in page's address comes from the server config that the app cached.
    String page = ((ComicsApp) RuntimeEnvironment.getApplication()).getCache().getServerConfig().getLwaUrl();
    // The page is first posted to directly, and a wrong password has to get back a page that says
    // "not right".
    assertTrue(postSignInForm(page, "reader", "wrong").contains("not right"));
    signInWithAmazon(activity, "reader", "reader123");
    await(activity::isFinishing);
    // A sign-in through the page leaves member credentials whose account is subscribed.
    assertTrue(((AmazonCredentials) client.getCurrentUser()).isSubscribed());
  }

  /**
   * Signs in through "Sign in with Amazon": the page's form posted as its user fills it in, its
   * return link handed to WebViewActivity as the page does, and the result to the sign-in screen.
   */
  public static void signInWithAmazon(LoginActivity login, String username, String password)
      throws Exception {
    login.findViewById(R.id.btn_login_with_amazon_loggedout).performClick();
    // The button starts WebViewActivity for a result; its intent is reused to build that activity
    // and later to route the result back.
    ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
    WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, started.intent).setup().get();
    WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
    // The WebView's last loaded URL is the sign-in page, and the form is posted to it over HTTP
    // rather than through the WebView. In the regex, (?s) lets .* span line breaks, and the greedy
    // leading .* makes it match the last x-comics: link on the page; if nothing matches, the whole
    // page is kept. Then &amp; is turned back into &.
    String link = postSignInForm(shadowOf(view).getLastLoadedUrl(), username, password)
        .replaceFirst("(?s).*href=\"(x-comics:[^\"]*)\".*", "$1").replace("&amp;", "&");
    // Passes the link to the WebViewClient as if the page had navigated to it, after which
    // WebViewActivity is expected to finish with a result.
    shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link);
    await(web::isFinishing);
    // Delivers WebViewActivity's result code and data to the sign-in screen as the answer to the
    // intent it started.
    shadowOf(login).receiveResult(started.intent, shadowOf(web).getResultCode(),
        shadowOf(web).getResultIntent());
  }

  private static String postSignInForm(String page, String username, String password)
      throws Exception {
    HttpURLConnection http = (HttpURLConnection) new URL(page).openConnection();
    // setDoOutput makes HttpURLConnection send a POST with the body written below.
    http.setDoOutput(true);
    // The values go into the form body as given, without URL encoding, so they must not contain
    // characters such as & or =.
    http.getOutputStream().write(("username=" + username + "&password=" + password)
        .getBytes(StandardCharsets.UTF_8));
    // HttpURLConnection throws on an error status here, so the page with the wrong-password
    // message has to come back with a success status.
    return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
  }

  @Test public void wrongCredentialsShowTheFailureOnTheForm() throws Exception {
    signIn("reader", "wrong");
    TextView status = (TextView) activity.findViewById(R.id.tv_status);
    // The failure shows in the status text, so the test waits for that text rather than for the
    // screen to finish.
    await(status::isShown);
    assertEquals(AccountState.LOGGED_OUT, client.getState());
    assertTrue(status.getText().length() > 0);
    assertTrue(activity.findViewById(R.id.sign_in).isEnabled());
  }

  @Test public void takenUserNameShowsTheServersRefusal() throws Exception {
    // Menu.FIRST is the id of the options item that opens the create-account dialog.
    shadowOf(activity).clickMenuItem(Menu.FIRST);
    // Runs the posted work so that the dialog is showing before it is looked up.
    shadowOf(Looper.getMainLooper()).idle();
    // The dialog's root view is reached from its submit button, and the other fields are found
    // from there.
    View form = ShadowDialog.getLatestDialog().findViewById(R.id.submit).getRootView();
    ((TextView) form.findViewById(R.id.usernameInput)).setText("reader");
    ((TextView) form.findViewById(R.id.emailInput)).setText("new@example.com");
    ((TextView) form.findViewById(R.id.passwordInput)).setText("Secret#123");
    form.findViewById(R.id.submit).performClick();

    // The form is itself a dialog, so the wait is for the latest dialog to become the AlertDialog
    // that carries the refusal.
    await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
    AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("The user name is taken.",
        ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
    assertEquals(AccountState.LOGGED_OUT, client.getState());
  }

  /**
   * Waits through MainThreadWait, with a limit of 20_000, for the condition to hold.
   */
  private static void await(BooleanSupplier condition) throws InterruptedException {
    MainThreadWait.await(20_000, condition);
  }
}
