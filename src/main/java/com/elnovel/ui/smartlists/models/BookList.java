package com.elnovel.ui.smartlists.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnovel.protobuf.network.UserListProto;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.List;

/**
 * One smart list: the ids of its books, in order, with its type, title and counts. The server
 * gives some lists; the others are made on the device from the library.
 */
public class BookList extends ArrayList<String> implements Parcelable {

  /** Where a list's books come from. */
  public enum BookListSource {
    DEVICE, SERVER
  }

  /** The kinds of list, by the type number the server and the device lists use. */
  public enum BookListType {
    RECOMMENDED(1, "Recommended", BookListSource.SERVER),
    IN_PROGRESS(2, "InProgress", BookListSource.DEVICE),
    RECENTLY_DOWNLOADED(3, "RecentlyDownloaded", BookListSource.DEVICE),
    RECENTLY_PURCHASED(4, "RecentlyPurchased", BookListSource.DEVICE),
    UNREAD(5, "Unread", BookListSource.DEVICE),
    BORROWED(6, "Borrowed", BookListSource.DEVICE),
    WISHLIST(7, "WishList", BookListSource.SERVER),
    KINDLE_BOOKS(8, "KindleBooks", BookListSource.SERVER);

    public final int id;
    public final String analyticsName;
    public final BookListSource source;

    BookListType(int id, String analyticsName, BookListSource source) {
      this.id = id;
      this.analyticsName = analyticsName;
      this.source = source;
    }

    /** The type with the given number, or null for a number no type has. */
    public static BookListType fromId(int id) {
      for (BookListType type : values()) {
        if (type.id == id) {
          return type;
        }
      }
      return null;
    }
  }

  public static final Creator<BookList> CREATOR = new Creator<BookList>() {
    @Override
    public BookList createFromParcel(Parcel in) {
      return new BookList(in);
    }

    @Override
    public BookList[] newArray(int size) {
      return new BookList[size];
    }
  };

  public final BookListType type;
  public final String title;
  /** How many books the list holds in all; it may show fewer. */
  public final int count;
  /** How many books the list shows at the most. */
  public final int limit;
  /** How many books were added since the list was last seen. */
  public final int addedCount;
  /** The text a list made from a search was filtered by, or null. */
  public final String query;

  public BookList(List<String> ids, BookListType type, String title, int count, int limit,
      int addedCount) {
    super(ids);
    this.type = type;
    this.title = title;
    this.count = count;
    this.limit = limit;
    this.addedCount = addedCount;
    this.query = null;
  }

  /** An empty list of the given type, to be filled from the library by the query. */
  public BookList(BookListType type, String query, int count, int limit, int addedCount) {
    this.type = type;
    this.title = null;
    this.query = query;
    this.count = count;
    this.limit = limit;
    this.addedCount = addedCount;
  }

  private BookList(Parcel in) {
    in.readStringList(this);
    type = BookListType.values()[in.readInt()];
    title = in.readString();
    count = in.readInt();
    limit = in.readInt();
    addedCount = in.readInt();
    query = in.readString();
  }

  /**
   * The list the server describes, holding the given ids. A type number no list type has throws
   * IllegalArgumentException.
   */
  public static BookList fromProto(UserListProto proto, List<String> ids) {
    int typeId = Wire.get(proto.type, UserListProto.DEFAULT_TYPE);
    BookListType type = BookListType.fromId(typeId);
    if (type == null) {
      throw new IllegalArgumentException("Unknown list type " + typeId);
    }
    return new BookList(ids, type, proto.name,
        Wire.get(proto.total_objects, ids.size()),
        Wire.get(proto.max_items, UserListProto.DEFAULT_MAX_ITEMS), 0);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeStringList(this);
    dest.writeInt(type.ordinal());
    dest.writeString(title);
    dest.writeInt(count);
    dest.writeInt(limit);
    dest.writeInt(addedCount);
    dest.writeString(query);
  }
}
