package com.elnovel.bookstore;

/**
 * A newer version of a book the user owns: the book and its title.
 */
public class BookUpdate {

  private final String comicId;
  private final String title;

  public BookUpdate(String comicId, String title) {
    this.comicId = comicId;
    this.title = title;
  }

  public String getComicId() {
    return comicId;
  }

  public String getTitle() {
    return title;
  }
}
