/*
 * Starts each old reader activity through Robolectric with an explicit intent and checks the page
 * it shows by reading the pixel at (10, 10) of the page bitmap. The start helper sets the intent's
 * class. The page helper waits until the activity's first content child, a BookReaderView, has a
 * drawable with a positive width, and pixel reads the colour from that drawable. The standalone
 * test follows the menu's recorded intent into the reader and drags left to turn a page. The other
 * test opens the instructions, a preview URL served by the stub server, and a library issue that
 * is absent.
 */
package com.elnovel.comics.reader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calderex.comics.MainThreadWait;
import com.calderex.comics.R;
import com.elnovel.comics.app.ComicReaderActivity;
import com.elnovel.comics.app.ComicsActivity;
import com.elnovel.comics.app.InstructionsReaderActivity;
import com.elnovel.comics.app.PreviewReaderActivity;
import com.elnovel.comics.standalone.StandaloneMenuActivity;
import com.elnovel.comics.standalone.StandaloneReaderActivity;
import com.elnovel.reader.BookReaderView;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The old readers: the asset-only flavour, the instructions, the preview pages, the library reader. */
@RunWith(RobolectricTestRunner.class)
public class OldReadersTest {

  @Test public void standaloneReaderOpensTheMenusBookAndTurnsToItsNextPage() throws Exception {
    Activity menu = start(StandaloneMenuActivity.class, new Intent());
    ListView books = (ListView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals("Sample Book", books.getItemAtPosition(0));
    books.performItemClick(null, 0, 0);
    Intent open = shadowOf(menu).getNextStartedActivity();
    // The intent the menu recorded as started is passed on as it is, so the reader gets whatever
    // extras the menu put in; start only sets its class.
    BookReaderView reader = page(start(StandaloneReaderActivity.class, open));
    // 0xFFC62828 is an opaque ARGB colour expected for the first page; after the page turn the
    // same pixel must read 0xFF2E7D32.
    assertEquals(0xFFC62828, pixel(reader));

    // A leftward drag from x 300 to x 100 at y 400 over 60 ms, sent as down, move and up with a
    // shared down time. It is expected to take the page index from 0 to 1.
    long time = SystemClock.uptimeMillis();
    reader.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 300, 400, 0));
    reader.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
    reader.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, 100, 400, 0));
    assertEquals(1, reader.getPage());
    // Called again only to wait until the new page's drawable has loaded before its pixel is read;
    // the returned view is the same reader and is not needed.
    page((Activity) reader.getContext());
    assertEquals(0xFF2E7D32, pixel(reader));
  }

  @Test public void eachReaderStartsFromAnExplicitIntent() throws Exception {
    assertEquals(0xFF3949AB, pixel(page(start(InstructionsReaderActivity.class, new Intent()))));

    StubServer server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server/data"),
        Files.createTempDirectory("server-state").toFile());
    try {
      // The images base comes from a string resource, and the preview page is fetched from it
      // while the stub server is up.
      String images = RuntimeEnvironment.getApplication().getString(R.string.app_config_test_images_base);
      BookReaderView preview = page(start(PreviewReaderActivity.class, new Intent().putExtra(
          "PreviewReaderActivity.EXTRA_PREVIEW_URLS", new String[] {images + "page-1001-0.png"})));
      // 600 is the intrinsic width the fetched preview image is expected to have once decoded.
      assertEquals(600, preview.getDrawable().getIntrinsicWidth());
    } finally {
      server.stop();
    }

    // Issue 1001 is not in the library: the reader goes back to the comics screen.
    Activity reader = start(ComicReaderActivity.class,
        new Intent().putExtra("ComicReaderActivity.EXTRA_COMIC_IDENTIFIER", 1001));
    // The reader finishes after start-up rather than during setup, so the test waits for
    // isFinishing before it reads the activity that was started next.
    await(reader::isFinishing);
    assertEquals(ComicsActivity.class.getName(),
        shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
  }

  /**
   * setClass replaces any component already in the intent, so both the menu's intent and bare
   * intents can be aimed at any screen. Robolectric's setup then takes the activity through
   * create, start, resume and visible.
   */
  private static Activity start(Class<? extends Activity> screen, Intent intent) {
    intent.setClass(RuntimeEnvironment.getApplication(), screen);
    return Robolectric.buildActivity(screen, intent).setup().get();
  }

  /** The activity's page view, once it shows a page. */
  private static BookReaderView page(Activity activity) throws InterruptedException {
    BookReaderView view = (BookReaderView)
        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    // Requiring a positive intrinsic width skips a drawable that is set but has no image size yet.
    await(() -> view.getDrawable() != null && view.getDrawable().getIntrinsicWidth() > 0);
    return view;
  }

  private static int pixel(BookReaderView view) {
    // The drawable must be a BitmapDrawable; any other type makes this cast throw
    // ClassCastException.
    return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(10, 10);
  }

  private static void await(BooleanSupplier condition) throws InterruptedException {
    MainThreadWait.await(30_000, condition);
  }
}
