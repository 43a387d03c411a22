/*
 * fromAssets reads the asset folder's listing once and builds a Book2 from it, one Page per file,
 * each with a single FULL representation that holds the file's asset path. getPageImage later
 * finds that path again and decodes it through the same AssetManager for the reader.
 */
package com.elnovel.comics.standalone;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.elnovel.library.model.Book2;
import com.elnovel.library.model.Page;
import com.elnovel.library.model.Representation;
import com.elnovel.reader.ReaderView;
import com.elnovel.util.ImageUtil;
import com.elnovel.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A book in the app's assets: a folder whose image files are its pages, in the order of their
 * names. The folder's path is the book's identifier and the folder's name its title.
 */
public class StandaloneBookSource implements ReaderView.ImageListener {

  private final AssetManager assets;
  private final Book2 book;

  private StandaloneBookSource(AssetManager assets, Book2 book) {
    this.assets = assets;
    this.book = book;
  }

  public static StandaloneBookSource fromAssets(AssetManager assets, String bookIdentifier) {
    String[] names;
    try {
      names = assets.list(bookIdentifier);
    } catch (IOException e) {
      // A listing failure is rethrown unchecked, so callers have no checked exception to handle;
      // an empty folder gives a book with no pages.
      throw new UncheckedIOException("Cannot list the book " + bookIdentifier, e);
    }
    // Names are sorted as strings, so "10.jpg" comes before "2.jpg"; pages keep their order only
    // with padded names such as "02.jpg".
    Arrays.sort(names);
    List<Page> pages = new ArrayList<>();
    for (String name : names) {
      pages.add(new Page(null, null, null, Collections.singletonList(new Representation(
          bookIdentifier + "/" + name, 0, 0, Representation.Kind.FULL, null, null, 0, 0)), null));
    }
    // For "books/Tales" lastIndexOf gives 5 and the title is "Tales"; a path with no slash gives
    // -1 + 1 = 0, so the whole path is the title.
    String title = bookIdentifier.substring(bookIdentifier.lastIndexOf('/') + 1);
    return new StandaloneBookSource(assets,
        new Book2(bookIdentifier, "1", title, null, null, false, false, true, 0, pages));
  }

  public Book2 getBook() {
    return book;
  }

  @Override
  public Bitmap getPageImage(int page) {
    String path = book.getPages().get(page).findRepresentation(Representation.Kind.FULL).getPath();
    // The stream is closed even when decoding throws; a read failure is logged and returns null
    // instead of throwing, while a page index out of range still throws from get.
    try (InputStream in = assets.open(path)) {
      return ImageUtil.decodeStream(in);
    } catch (IOException e) {
      Logger.logError("StandaloneBookSource", "Cannot read the page " + path, e);
      return null;
    }
  }
}
