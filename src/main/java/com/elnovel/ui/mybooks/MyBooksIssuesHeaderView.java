package com.elnovel.ui.mybooks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.elnovel.R;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.purchase.PurchaseState;
import com.elnovel.ui.widget.CXButton;
import com.elnovel.ui.widget.CXTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The head of a list of books: how many there are and, while some of them are not on this device
 * yet, a button that downloads all of those.
 */
public class MyBooksIssuesHeaderView extends LinearLayout {
  /** Learns that the user asked to download the books. */
  public interface Listener {
    void onDownloadAll(List<String> items);
  }

  private final List<String> downloadable = new ArrayList<>();
  private CXTextView countView;
  private CXButton downloadAllButton;
  private Listener listener;
  private boolean showDownloadAll = true;

  public MyBooksIssuesHeaderView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    countView = (CXTextView) findViewById(R.id.label);
    downloadAllButton = (CXButton) findViewById(R.id.download);
    downloadAllButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listener != null) {
          listener.onDownloadAll(new ArrayList<>(downloadable));
        }
      }
    });
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  /** Shows the books' count and finds those that can be downloaded to this device. */
  public void setItems(List<String> items, PurchaseManager purchaseManager) {
    countView.setText(getResources().getQuantityString(R.plurals.n_books, items.size(), items.size()));
    downloadable.clear();
    for (String bookId : items) {
      if (purchaseManager.getPurchaseState(bookId, purchaseManager.getCurrentAccount())
          == PurchaseState.AVAILABLE_FOR_DOWNLOAD) {
        downloadable.add(bookId);
      }
    }
    updateDownloadAll();
  }

  public void setShowDownloadAll(boolean show) {
    showDownloadAll = show;
    updateDownloadAll();
  }

  private void updateDownloadAll() {
    downloadAllButton.setVisibility(showDownloadAll && !downloadable.isEmpty() ? VISIBLE : GONE);
  }
}
