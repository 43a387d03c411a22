package stubserver;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer.Request;

/**
 * Stands in for the web pages the app opens: the Amazon sign-in and account merge pages (that
 * service can't be had), the terms of use, the privacy policy, the password reset and the app's
 * website. Each is a plain HTML page. The sign-in page is a form for the user name and password
 * of one of this server's accounts, checked as its login checks them; it answers with a link in
 * the app's scheme (x-comics) that carries the auth token it issues, its refresh token and the
 * account's email, and a wrong password shows the form again with a message. The merge page
 * ends with a plain link back to the app.
 */
final class Pages {

    /** The page at the request's path, or null for a path that names none. */
    static byte[] page(Request r, Store store) throws IOException {
        String path = r.path, body;
        if (path.equals("/signin")) {
            body = signIn(r, store);
        } else if (path.equals("/merge")) {
            body = "<h1>Merge accounts</h1>"
                    + "<p>This page stands in for Amazon's, which this machine can't reach.</p>"
                    + "<p><a href=\"x-comics://merge\">Return to the app</a></p>";
        } else if (path.startsWith("/legal/") && path.endsWith("/terms.html")) {
            body = "<h1>Terms of Use</h1><p>The local store server sells nothing and has no terms.</p>";
        } else if (path.startsWith("/legal/") && path.endsWith("/privacy.html")) {
            body = "<h1>Privacy Policy</h1><p>The local store server keeps its accounts, orders and"
                    + " feedback in its state folder on this machine.</p>";
        } else if (path.equals("/")) {
            body = "<h1>Comics</h1><p>This store runs on a local server on this machine.</p>";
        } else if (path.equals("/password")) {
            body = "<h1>Forgot your password?</h1><p>The local store server sends no email; its"
                    + " accounts are in its state folder.</p>";
        } else {
            return null;
        }
        return ("<!DOCTYPE html><html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** The sign-in form; a posted user name and password that sign in get the link back to the app. */
    private static String signIn(Request r, Store store) throws IOException {
        String message = "";
        if (r.method.equals("POST")) {
            synchronized (store) {
                Store.Account account = store.signedIn(r.get("username"), r.get("password"));
                if (account != null) {
                    String token = store.issueToken(account);
                    store.save();
                    return "<h1>Signed in</h1><p><a href=\"x-comics://signin?token=" + token + "&amp;refresh_token="
                            + account.refreshToken + "&amp;email=" + URLEncoder.encode(account.email, StandardCharsets.UTF_8)
                            + "\">Return to the app</a></p>";
                }
            }
            message = "<p>The user name or password is not right.</p>";
        }
        return "<h1>Sign in with Amazon</h1><p>This page stands in for Amazon's, which this machine can't reach:"
                + " sign in with an account of the local store server.</p>" + message
                + "<form method=\"post\"><p>User name <input name=\"username\"></p>"
                + "<p>Password <input name=\"password\" type=\"password\"></p><p><input type=\"submit\" value=\"Sign in\"></p></form>";
    }
}
