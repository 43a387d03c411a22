/*
 * Checks that UriRouter picks a handler by the link's host and path, falls back to a default
 * handler, and refuses an empty path. Every handler writes its name and the link's comic_id into
 * one shared list, so the order of handling can be checked.
 */
package com.elnovel.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UriRouterTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final List<String> handled = new ArrayList<>();

  private UriHandler handler(String name) {
    return (c, uri) -> handled.add(name + " " + uri.getQueryParameter("comic_id"));
  }

  @Test public void routesByHostAndPathThenDefault() {
    UriRouter router = new UriRouter();
    // With no handlers and no default, route returns false.
    assertFalse(router.route(context, Uri.parse("x-comics://store/content?comic_id=1")));

    router.registerHandler("store/content", handler("content"));
    router.setDefaultHandler(handler("default"));
    assertTrue(router.route(context, Uri.parse("x-comics://store/content?comic_id=7")));
    // "store/content/more" is not matched by the handler registered for "store/content", so the
    // default handles it and records "default 8".
    assertTrue(router.route(context, Uri.parse("x-comics://store/content/more?comic_id=8")));
    assertEquals(List.of("content 7", "default 8"), handled);
  }

  @Test(expected = IllegalArgumentException.class) public void refusesAnEmptyPath() {
    new UriRouter().registerHandler("", handler("empty"));
  }
}
