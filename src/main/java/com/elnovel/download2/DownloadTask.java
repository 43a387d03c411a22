/*
 * Immutable holder that pairs a comic's state with an index, a storage error and a path for one
 * download. All four fields are final and are set only in the constructor.
 */
package com.elnovel.download2;

import com.elnovel.cache.model.ComicState;
import com.elnovel.library.model.StorageError;

public class DownloadTask {
  private final ComicState issue;
  private final int index;
  private final StorageError item;
  private final String path;

  public DownloadTask(ComicState issue, int index, StorageError item, String path) {
    this.issue = issue;
    this.index = index;
    this.item  = item;
    this.path  = path;
  }

  public ComicState getIssue() {
    return issue;
  }

  public StorageError getItem() {
    return item;
  }

  public String getPath() {
    return path;
  }
}
