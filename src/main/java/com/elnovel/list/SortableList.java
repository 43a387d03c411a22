package com.elnovel.list;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A list of values under a key and a display title, such as the ids of one series' issues or of
 * one section of My Books. It goes into a Bundle as a Parcelable or inside a Serializable map.
 */
public class SortableList<K, V> extends ArrayList<V> implements Parcelable {
  private final K key;
  private final String title;

  public SortableList(K key, String title) {
    this.key = key;
    this.title = title;
  }

  public K getKey() {
    return key;
  }

  /** The key as text. */
  public String getId() {
    return String.valueOf(key);
  }

  public String getTitle() {
    return title;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(key);
    dest.writeString(title);
    dest.writeList(this);
  }

  public static final Creator<SortableList> CREATOR = new Creator<SortableList>() {
    @Override
    @SuppressWarnings("unchecked")
    public SortableList createFromParcel(Parcel in) {
      ClassLoader loader = SortableList.class.getClassLoader();
      SortableList list = new SortableList(in.readValue(loader), in.readString());
      in.readList(list, loader);
      return list;
    }

    @Override
    public SortableList[] newArray(int size) {
      return new SortableList[size];
    }
  };
}
