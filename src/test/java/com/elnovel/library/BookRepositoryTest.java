/*
 * Stores a one-page book through the repository and checks that the page file differs from the PNG
 * it was given yet still decodes to a 3 by 2 bitmap. It also checks that asking for the page under
 * a different digest gives null. The book helper builds book 42, whose single full representation
 * carries the digest; storePage computes the PNG's MD5, saves the book and then its page file. Two
 * more tests send a media-mounted broadcast for the library directory, idle the main looper, and
 * then read the storage locations and the location that was picked.
 */
package com.elnovel.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.elnovel.api.ApiFactory;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.library.model.Book2;
import com.elnovel.library.model.Page;
import com.elnovel.library.model.Representation;
import com.elnovel.library.storage.StorageLocation;
import com.elnovel.protobuf.fileformat.BinaryComicProto.BookInfo.Page.PageFlow;
import com.google.common.collect.Lists;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Book pages kept through the repository: scrambled on disk, read back with their digest. */
@RunWith(RobolectricTestRunner.class)
public class BookRepositoryTest {
  private final ComicsApp app = (ComicsApp) RuntimeEnvironment.getApplication();

  private final BookRepository repository = ApiFactory.getBookRepository(app);



  /**
   * A 3 by 2 ARGB bitmap compressed as PNG at quality 100, so the decoded page has a known size to
   * compare with.
   */
  private static byte[] png() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    return out.toByteArray();
  }

  /** Book "42" of one page, stored under the given page digest. */
  private static Book2 book(byte[] digest) {
    // The same digest is passed twice; the other leading arguments are the page URL, the 3 by 2
    // size and the FULL kind.
    Representation full = new Representation("http://localhost/42-0.png", 3, 2,
        Representation.Kind.FULL, digest, digest, 0, 0);
    Page page = new Page(null, null, Lists.newArrayList(), Lists.newArrayList(full), PageFlow.COVER);
    return new Book2("42", "1", null, null, null, false, false, false, 0, Lists.newArrayList(page));
  }

  private void storePage(byte[] png) throws Exception {
    // The digest is the MD5 of exactly the bytes written, so reading back under this book's digest
    // is expected to succeed.
    Book2 book = book(MessageDigest.getInstance("MD5").digest(png));
    // The book is saved before its file. saveBookFile gets page index 0 and the page's first, and
    // only, representation.
    repository.saveBook(book, false);
    repository.saveBookFile(book, 0, book.getPages().get(0).getRepresentations().get(0), 0,
        new ByteArrayInputStream(png), false);
  }

  @Test public void pageIsScrambledOnDiskAndReadsBack() throws Exception {
    byte[] png = png();
    storePage(png);
    File file = new File(app.getExternalFilesDir("library"), "42/42-0-f");
    // Comparing whole arrays only shows that the file is not the PNG byte for byte; the readback
    // below shows it still decodes.
    assertFalse(Arrays.equals(png, Files.readAllBytes(file.toPath())));
    // Reads through the book loaded back from the repository, so the page is checked against the
    // digest the saved record holds.
    Bitmap page = repository.getPageImage(repository.getBook("42"), 0, Representation.Kind.FULL, 0, null);
    assertEquals(3, page.getWidth());
    assertEquals(2, page.getHeight());
  }

  @Test public void pageUnderAnotherDigestIsRefused() throws Exception {
    storePage(png());
    // A book with the same id and page, built with a different digest, gets null instead of the
    // stored image.
    assertNull(repository.getPageImage(book(new byte[16]), 0, Representation.Kind.FULL, 0, null));
  }

  @Test public void locationWithAnEmptyIdFileIsLeftOutWhenLocationsAreFound() throws Exception {
    // A write of the library's id file cut short leaves it empty; then a volume is mounted.
    File library = app.getExternalFilesDir("library");
    // An empty .uuid file in the library directory stands for an id file whose write was cut
    // short.
    Files.write(new File(library, ".uuid").toPath(), new byte[0]);
    app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(library)));
    // The broadcast is delivered through the main looper, so idling it is needed before the
    // storage's locations are read.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(ApiFactory.getBookStorage(app).getLocations().isEmpty());
  }

  @Test public void theLocationPickedAtAMountIsKeptForTheNextStart() throws Exception {
    app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
        Uri.fromFile(app.getExternalFilesDir("library"))));
    shadowOf(Looper.getMainLooper()).idle();
    StorageLocation picked = ApiFactory.getBookStorage(app).getCurrentLocation();
    // The uuid of the location chosen at the mount must equal the one user settings hold, which is
    // what the next start reads.
    assertEquals(picked.getUuid(), ApiFactory.getUserSettings(app).getStorageLocation());
  }
}
