package stubserver;

import java.nio.charset.StandardCharsets;

/**
 * Stands in for the web pages the app opens: the Amazon sign-in and account merge pages (that
 * service can't be had), the terms of use, the privacy policy, the password reset and the app's
 * website. Each is a
 * plain HTML page; the sign-in and merge pages end with a link in the app's scheme (x-comics),
 * which returns to the app.
 */
final class Pages {

    /** The page at the path, or null for a path that names none. */
    static byte[] page(String path) {
        String body;
        if (path.equals("/signin") || path.equals("/merge")) {
            body = "<h1>" + (path.equals("/signin") ? "Sign in with Amazon" : "Merge accounts") + "</h1>"
                    + "<p>This page stands in for Amazon's, which this machine can't reach.</p>"
                    + "<p><a href=\"x-comics:/" + path + "\">Return to the app</a></p>";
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
}
