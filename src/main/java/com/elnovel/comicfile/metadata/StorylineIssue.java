/*
 * Places an issue within a storyline: the storyline, the issue's position, number and volume, and
 * the identifiers of the next and previous issues. Only the storyline and the position have
 * getters.
 */
package com.elnovel.comicfile.metadata;

import com.elnovel.comicfile.id.ComicFileIssueIdentifier;

/** The place of the issue in a comic file within its storyline. */
public class StorylineIssue {
  private final Storyline storyline;
  private final int position;
  private final String issueNumber;
  private final String issueVolumeNumber;
  private final String issueVolumeTitle;
  private final ComicFileIssueIdentifier nextIssue;
  private final ComicFileIssueIdentifier previousIssue;

  public StorylineIssue(Storyline storyline, int position, String issueNumber, String issueVolumeNumber,
      String issueVolumeTitle, ComicFileIssueIdentifier nextIssue,
      ComicFileIssueIdentifier previousIssue) {
    this.storyline = storyline;
    this.position = position;
    this.issueNumber = issueNumber;
    this.issueVolumeNumber = issueVolumeNumber;
    this.issueVolumeTitle = issueVolumeTitle;
    this.nextIssue = nextIssue;
    this.previousIssue = previousIssue;
  }

  public Storyline getStoryline() {
    return storyline;
  }

  /**
   * Returns the position as stored; the constructor puts no bounds on it.
   */
  public int getPosition() {
    return position;
  }
}
