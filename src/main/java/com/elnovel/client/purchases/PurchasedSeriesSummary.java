package com.elnovel.client.purchases;

import android.os.Parcel;

import com.elnovel.client.catalog.SeriesSummary;
import com.elnovel.client.image.ImageDescriptor;
import com.elnovel.protobuf.network.SeriesSummaryProto;

import java.util.ArrayList;
import java.util.List;

import static com.google.common.base.Strings.nullToEmpty;

/**
 * A series the user has bought issues of, with the ids of those issues. Purchased series sort by
 * their index letter, then by title, ignoring case.
 */
public class PurchasedSeriesSummary extends SeriesSummary
    implements Comparable<PurchasedSeriesSummary> {
  public static final Creator<PurchasedSeriesSummary> CREATOR = new PurchasedSeriesSummaryCreator();

  private final List<String> issueIds;

  public PurchasedSeriesSummary(String id, String title, String volumeNumber, String volumeTitle,
      String collationLetter, int totalComics, ImageDescriptor image, List<String> issueIds,
      int totalBorrowableComics) {
    super(id, title, volumeNumber, volumeTitle, collationLetter, totalComics, null, 0, image,
        totalBorrowableComics);
    this.issueIds = issueIds;
  }

  /**
   * A series as the server lists purchased ones; the server sends no issue ids with it.
   */
  public PurchasedSeriesSummary(SeriesSummaryProto proto) {
    super(proto);
    this.issueIds = new ArrayList<>();
  }

  private PurchasedSeriesSummary(Parcel in) {
    super(in);
    issueIds = in.createStringArrayList();
  }

  public List<String> getIssueIds() {
    return issueIds;
  }

  /**
   * The letter the series is filed under in A to Z lists.
   */
  public String getIndexKey() {
    return getCollationLetter();
  }

  @Override
  public int compareTo(PurchasedSeriesSummary other) {
    int result = nullToEmpty(getIndexKey()).compareToIgnoreCase(nullToEmpty(other.getIndexKey()));
    return (result != 0) ? result
        : nullToEmpty(getTitle()).compareToIgnoreCase(nullToEmpty(other.getTitle()));
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeStringList(issueIds);
  }

  private static class PurchasedSeriesSummaryCreator implements Creator<PurchasedSeriesSummary> {
    @Override
    public PurchasedSeriesSummary createFromParcel(Parcel source) {
      return new PurchasedSeriesSummary(source);
    }

    @Override
    public PurchasedSeriesSummary[] newArray(int size) {
      return new PurchasedSeriesSummary[size];
    }
  }
}
