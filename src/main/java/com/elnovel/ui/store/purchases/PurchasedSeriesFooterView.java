package com.elnovel.ui.store.purchases;

import android.content.Context;
import android.view.Gravity;

import com.elnovel.ui.widget.CXTextView;

/** The last row of the purchases list by series: how many series there are. */
class PurchasedSeriesFooterView extends CXTextView {
  PurchasedSeriesFooterView(Context context) {
    super(context, null);
    setGravity(Gravity.CENTER);
    int padding = (int) (16 * getResources().getDisplayMetrics().density);
    setPadding(padding, padding, padding, padding);
  }

  void show() {
    setVisibility(VISIBLE);
  }

  void hide() {
    setVisibility(GONE);
  }
}
