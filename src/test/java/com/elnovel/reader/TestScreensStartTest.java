/*
 * Starts two developer screens from explicit intents. The gesture screen has to name a single tap.
 * The reader screen, fed by a local stub server, has to show a thumbnail that is 100 pixels wide.
 */
package com.elnovel.reader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calderex.comics.R;
import com.elnovel.gesture.GestureTestActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The developer test screens, each started from an explicit intent. */
@RunWith(RobolectricTestRunner.class)
public class TestScreensStartTest {

  @Test public void gestureScreenNamesATapAndReaderScreenShowsTheServersFirstThumbnail()
      throws Exception {
    GestureTestActivity gestures = Robolectric.buildActivity(GestureTestActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), GestureTestActivity.class)).setup().get();
    View area = gestures.findViewById(R.id.emptyView);
    long time = SystemClock.uptimeMillis();
    // A down and an up at the same point, 50 ms apart, make one short tap.
    area.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 50, 0));
    area.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 50, 50, 0));
    // Moves the main looper's clock 300 ms ahead, so that messages delayed by the tap handling run
    // before the label is read.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    assertEquals("Single tap", ((TextView) gestures.findViewById(R.id.textView)).getText().toString());

    StubServer server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server/data"),
        Files.createTempDirectory("server-state").toFile());
    try {
      ReaderTestActivity reader = Robolectric.buildActivity(ReaderTestActivity.class,
          new Intent(RuntimeEnvironment.getApplication(), ReaderTestActivity.class)).setup().get();
      ReaderView view = (ReaderView)
          ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
      // The thumbnail loads in the background; the loop idles the main looper so that its result
      // is delivered, and it gives up after 30 s, which lets the assertion fail.
      long end = System.currentTimeMillis() + 30_000;
      // Both a missing drawable and one without a positive width count as not loaded yet.
      while ((view.getDrawable() == null || view.getDrawable().getIntrinsicWidth() <= 0)
          && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
      }
      // The thumbnails of the server's pages are 100 by 150 pixels.
      assertEquals(100, view.getDrawable().getIntrinsicWidth());
    } finally {
      server.stop();
    }
  }
}
