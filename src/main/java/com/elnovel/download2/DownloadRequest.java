/*
 * Identifies one book download by book id and account, also carrying the title and resume flag
 * that BookDownload passes to the comic fetch. equals and hashCode use only the book id and
 * credentials, so requests that differ only in title or resume count as the same key.
 */
package com.elnovel.download2;

import com.google.common.base.Preconditions;
import com.elnovel.client.account.Account;

/**
 * Request to download a book.
 * <p/>
 * This class is used to identify a request and is a safe key for maps.
 */
public class DownloadRequest {
  private final int bookId;
  private final String title;
  private final Account credentials;
  private final boolean resume;

  /**
   * The account must be non-null; title is not checked.
   */
  public DownloadRequest(int id, Account account, String title, boolean resume) {
    Preconditions.checkNotNull(account, "credentials must be non-null");
    this.bookId = id;
    this.credentials = account;
    this.title = title;
    this.resume = resume;
  }

  public int getBookId() {
    return bookId;
  }

  public Account getCredentials() {
    return credentials;
  }

  public String getTitle() {
    return title;
  }

  public boolean isResume() {
    return resume;
  }

  @Override
  public int hashCode() {
    // Combines the two fields with multiplier 31: bookId 7 gives 31 * 1 + 7 = 38, then 31 * 38
    // plus the credentials hash.
    int prime = 31;
    int result = 1;
    result = prime * result + bookId;
    result = prime * result + ((credentials == null) ? 0 : credentials.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Exact class comparison means a subclass instance never equals a DownloadRequest.
    if (getClass() != obj.getClass()) {
      return false;
    }
    DownloadRequest other = (DownloadRequest) obj;
    if (bookId != other.bookId) {
      return false;
    }
    if (credentials == null) {
      if (other.credentials != null) {
        return false;
      }
    } else if (!credentials.equals(other.credentials)) {
      return false;
    }
    return true;
  }
}
