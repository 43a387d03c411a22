/*
 * Shows the guides of one GuideType, reusing a list passed in the arguments or fetched earlier,
 * and otherwise requesting it through FetchGuidesTask. start() calls load(), which shows the held
 * guides list when it is non-empty. It fetches only when that list is missing or empty and a
 * guideType is known. A successful fetch is stored in guides, so later load() and saveState calls
 * reuse it, and stop() cancels any running task.
 */
package com.elnovel.catalog.guides;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.ApiClient;
import com.elnovel.client.ApiException;
import com.elnovel.client.guides.GuideType;
import com.elnovel.client.guides.GuideSummary;
import com.elnovel.util.BundleWrapper;
import com.elnovel.util.Logger;

import java.util.List;

/**
 * Presenter responsible for fetching a list of guides of a particular {@link GuideType}.
 */
/* package */ class GuidesPresenter implements GuidesContract.Presenter {

  private final ApiClient client;
  private final GuidesContract.View view;

  private FetchGuidesTask fetchTask;
  private List<GuideSummary> guides;
  private GuideType guideType;

  GuidesPresenter(@NonNull GuidesContract.View view,
                  @NonNull ApiClient client) {
    this.view = view;
    // Binding happens during construction, so the view already holds this presenter before
    // restoreState or start is called.
    view.setPresenter(this);
    this.client = client;
  }

  @Override
  public void restoreState(@Nullable Bundle savedInstanceState, @Nullable Bundle arguments) {
    // The guides list is read only from arguments, never from savedInstanceState. The guideType
    // from arguments wins, and saved state is consulted only when arguments lack it.
    if (arguments != null) {
      guides = arguments.getParcelableArrayList("guides");
      guideType = (GuideType) arguments.getSerializable("guideType");
    }
    if (savedInstanceState != null && guideType == null) {
      guideType = (GuideType) savedInstanceState.getSerializable("guideType");
    }
  }

  @Override
  public void start(@NonNull Context context) {
    load();
  }

  @Override
  public void stop(@NonNull Context context) {
    if (fetchTask != null) {
      fetchTask.cancel(true);
      fetchTask = null;
    }
  }

  @Override
  public void load() {
    // An empty list counts as missing and triggers a new fetch. With no guides and no guideType,
    // load does nothing and the view keeps its current state.
    if (guides != null && !guides.isEmpty() ) {
      view.showGuides(guides);
    } else if (guideType != null) {
      fetchGuides(guideType);
    }
  }

  @Override
  public void saveState(@NonNull Bundle outState) {
    if (guideType != null) {
      outState.putSerializable("guideType", guideType);
    }
    new BundleWrapper(outState).putParcelableList("guides", guides);
  }

  private void fetchGuides(@NonNull GuideType guideType) {
    if (fetchTask != null) {
      fetchTask.cancel(true);
    }
    fetchTask = new FetchGuidesTask(client, guideType) {
      @Override protected void onPreExecute() {
        view.showLoading();
      }

      @Override protected void onPostExecute(List<GuideSummary> guides) {
        if (!isCancelled()) {
          if (guides == null) {
            view.showError();
          } else {
            // Keeping the fetched list lets the next load() show it without another request, and
            // lets saveState include it.
            GuidesPresenter.this.guides = guides;
            view.showGuides(guides);
          }
        }
      }
    };
    fetchTask.execute();
  }

  /**
   * Task responsible for fetching all the Guides of a particular {@link GuideType}.
   */
  public static class FetchGuidesTask extends BaseAsyncTask<Void, Void, List<GuideSummary>> {

    private final ApiClient client;
    private final GuideType guideType;

    FetchGuidesTask(@NonNull ApiClient client, @NonNull GuideType guideType) {
      this.client = client;
      this.guideType = guideType;
    }

    @Override
    protected List<GuideSummary> doInBackground(Void... params) {
      List<GuideSummary> guides;
      try {
        guides = client.getFeaturedGuides(guideType);
      } catch (ApiException ae) {
        // Only ApiException is caught here. It becomes null, which onPostExecute turns into
        // view.showError().
        guides = null;
        Logger.logDebug("FetchGuidesTask", "Failed to fetch featured guide list for type. " +
          "[type=" + guideType.name() + "]");
      }
      return guides;
    }
  }
}
