/*
 * Checkable list row that inflates its layout into itself and shows one text label set from a
 * string resource; hiding and showing change only the label's visibility, so the row keeps its
 * place in the list.
 */
package com.elnovel.ui.store.purchases;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.elnovel.comics.R;
import com.elnovel.ui.widget.CXTextView;
import com.elnovel.ui.widget.CheckedLinearLayout;

/**
 * Displays a header within the purchases list.
 */
public class PurchasesListHeaderView extends CheckedLinearLayout {
  private CXTextView label;

  public PurchasesListHeaderView(Context context) {
    this(context, null);
  }

  /**
   * The layout is inflated with this view as root, so the label lookup has to come after the
   * inflate.
   */
  public PurchasesListHeaderView(Context context, AttributeSet attrs) {
    super(context, attrs);

    LayoutInflater inflater = LayoutInflater.from(context);
    inflater.inflate(R.layout.view_purchases_list_header, this);

    label = (CXTextView) findViewById(R.id.PurchasesListHeaderView_label);
  }

  public void hide() {
    label.setVisibility(View.GONE);
  }

  public void setLabel(int labelResId) {
    this.label.setText(labelResId);
  }

  public void show() {
    label.setVisibility(View.VISIBLE);
  }
}
