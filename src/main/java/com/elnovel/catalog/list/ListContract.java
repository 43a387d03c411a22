package com.elnovel.catalog.list;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.elnovel.catalog.CatalogResults;
import com.elnovel.ui.BaseView;

/**
 * Defines the boundaries between a catalog list's presenter ({@link ListPresenter}) and the view
 * that shows the list.
 */
public class ListContract {

  /** Shows a catalog list, its loading state or an error. */
  public interface View extends BaseView<ListPresenter> {

    void showLoading();

    /** Shows the results' items in order: headers, banners, overviews and the items by id. */
    void showResults(@NonNull CatalogResults results);

    void showError(@StringRes int messageResId);
  }
}
