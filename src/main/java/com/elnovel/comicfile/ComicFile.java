package com.elnovel.comicfile;

import com.elnovel.comicfile.book.BookInfo;
import com.elnovel.comicfile.metadata.Issue2;
import com.elnovel.comicfile.metadata.SeriesIssue;
import com.elnovel.comicfile.metadata.StorylineIssue;
import com.elnovel.comicfile.id.ComicFileIssueIdentifier;

import java.util.List;

/**
 * A ComicFile is the metadata describing the contents of a Comics file.
 */
public class ComicFile {

  /**
   * Every field is assigned once in the constructor and exposed unchanged through its getter.
   */
  private final ComicFileIssueIdentifier identifier;
  private final String version;

  private final Issue2 issueInfo;
  private final BookInfo bookInfo;
  private final SeriesIssue seriesEntry;
  private final List<StorylineIssue> storylineEntries;

  /**
   * Initialize a comic file.
   *
   * @param identifier The comic file identifier.
   * @param version The version of the comic file.
   * @param issueInfo The issue in the comic file.
   * @param info The info about the contents of the comic file.
   * @param seriesEntry The series info about the comic file.
   * @param storylineEntries The storyline entries for the comic file.
   */
  public ComicFile(ComicFileIssueIdentifier identifier, String version, Issue2 issueInfo,
      BookInfo info, SeriesIssue seriesEntry, List<StorylineIssue> storylineEntries) {
    this.identifier = identifier;
    this.version = version;
    this.issueInfo = issueInfo;
    this.bookInfo = info;
    this.seriesEntry = seriesEntry;
    // The list is stored by reference, so changes the caller makes to it afterwards show through
    // getStorylineEntries.
    this.storylineEntries = storylineEntries;
  }

  /**
   * Get the {@link ComicFileIssueIdentifier} for this file.
   * @return The {@link ComicFileIssueIdentifier} for this file.
   */
  public ComicFileIssueIdentifier getIdentifier() {
    return identifier;
  }

  /**
   * Get the version for this file.
   * @return The version for this file.
   */
  public String getVersion() {
    return this.version;
  }

  /**
   * Return the Issue info describing this book.
   *
   * @return The issue info.
   */
  public Issue2 getIssueInfo() {
    return issueInfo;
  }

  /**
   * Get the book info describing its contents.
   * @return The book info.
   */
  public BookInfo getBookInfo() {
    return this.bookInfo;
  }

  /**
   * Get the series entry for this comic file.
   * @return Get the series entry info for this file.
   */
  public SeriesIssue getSeriesEntry() {
    return this.seriesEntry;
  }

  /**
   * Get the storyline entries for this comic file.
   * @return The storyline issue info for this file.
   */
  public List<StorylineIssue> getStorylineEntries() {
    // Returns the same list instance passed to the constructor, and null if that is what was
    // given.
    return this.storylineEntries;
  }

  @Override
  public String toString() {
    // Includes every field; each one is rendered with its own toString.
    return "ComicFile [bookInfo=" + bookInfo + ", identifier=" + identifier
        + ", issueInfo=" + issueInfo + ", seriesEntry=" + seriesEntry
        + ", storylineEntries=" + storylineEntries + ", version=" + version + "]";
  }

}
