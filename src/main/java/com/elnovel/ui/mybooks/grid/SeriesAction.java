package com.elnovel.ui.mybooks.grid;

/** What the user chose to do with a whole series of My Books, from its options. */
public enum SeriesAction {
  DOWNLOAD,
  REMOVE_FROM_DEVICE,
  RETURN_BOOK,
  ARCHIVE,
  SERIES_DETAIL
}
