package com.elnovel.comicfile.metadata;

import com.elnovel.comicfile.id.ComicFileIssueIdentifier;

/** The place of the issue in a comic file within its series. */
public class SeriesIssue {
  private final Series2 series;
  private final int position;
  private final String issueNumber;
  private final String issueVolumeNumber;
  private final String issueVolumeTitle;
  private final ComicFileIssueIdentifier nextIssue;
  private final ComicFileIssueIdentifier previousIssue;

  public SeriesIssue(Series2 series, int position, String issueNumber, String issueVolumeNumber,
      String issueVolumeTitle, ComicFileIssueIdentifier nextIssue,
      ComicFileIssueIdentifier previousIssue) {
    this.series = series;
    this.position = position;
    this.issueNumber = issueNumber;
    this.issueVolumeNumber = issueVolumeNumber;
    this.issueVolumeTitle = issueVolumeTitle;
    this.nextIssue = nextIssue;
    this.previousIssue = previousIssue;
  }

  public Series2 getSeries() {
    return series;
  }

  public int getPosition() {
    return position;
  }

  /** @return the issue's volume number. */
  public String getVolume() {
    return issueVolumeNumber;
  }

  /** @return the issue's volume title. */
  public String getSequenceName() {
    return issueVolumeTitle;
  }

  /** @return the issue number. */
  public String getOrdinalTitle() {
    return issueNumber;
  }
}
