package com.elnovel.catalog.guides;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.elnovel.client.guides.GuideSummary;
import com.elnovel.ui.BasePresenter;
import com.elnovel.ui.BaseView;

import java.util.List;

/**
 * Defines the boundaries for interacting with and managing the state of a view displaying
 * lists of guides.
 */
/* package */ class GuidesContract {

  /**
   * Responsible for fetching and managing the state of a GuideList view.
   */
  interface Presenter extends BasePresenter {

    /**
     * Restore the state of this presenter from the given savedInstanceState or arguments Bundle.
     *
     * @param savedInstanceState The Bundle containing the saved state for this presenter.
     * @param arguments          The arguments Bundle for this presenter.
     */
    void restoreState(@Nullable Bundle savedInstanceState, @Nullable Bundle arguments);


    /**
     * Load content into the view, reusing already loaded content when available.
     */
    void load();

    /**
     * Store the current state of this presenter in the given outState Bundle.
     *
     * @param outState A Bundle to store state upon.
     */
    void saveState(@NonNull Bundle outState);
  }

  /**
   * Responsible for displaying a list of guide results.
   */
  interface View extends BaseView<Presenter> {

    /**
     * Show the loading view.
     */
    void showLoading();

    /**
     * Show the list catalog results.
     *
     * @param guides A list of guides to show to the user.
     */
    void showGuides(@NonNull List<GuideSummary> guides);

    /**
     * Show the generic error screen to the user.
     */
    void showError();
  }
}
