package com.elnovel.catalog.list;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.elnovel.R;
import com.elnovel.catalog.CatalogResults;
import com.elnovel.catalog.SectionedPageConverter;
import com.elnovel.client.ApiClient;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.repository.CatalogRepository;
import com.elnovel.ui.BasePresenter;

/**
 * Base of the presenters of catalog lists. It shows the results it already holds again on a later
 * load (after a restart, or from the repository's cache), and each subclass fetches them otherwise
 * and hands them to {@link #showResults}.
 */
public abstract class ListPresenter implements BasePresenter {

  private static final String STATE_RESULTS_KEY = "list_results_key";

  private final ListContract.View view;
  private final ApiClient client;
  private final CatalogRepository repository;
  private final SectionedPageConverter converter;

  @Nullable private Bundle arguments;
  @Nullable private CatalogResults results;

  /** Hands itself to the view, so the view has its presenter before restoreState or start. */
  protected ListPresenter(@NonNull ListContract.View view,
                          @NonNull ApiClient client,
                          @NonNull UserSettings userSettings,
                          @NonNull CatalogRepository repository,
                          @NonNull SectionedPageConverter converter) {
    this.view = view;
    this.client = client;
    this.repository = repository;
    this.converter = converter;
    view.setPresenter(this);
  }

  @Override
  public void start(@NonNull Context context) {
    load();
  }

  @Override
  public void stop(@NonNull Context context) {
  }

  public void restoreState(@Nullable Bundle savedInstanceState, @Nullable Bundle arguments) {
    restoreSavedState(savedInstanceState);
    this.arguments = arguments;
  }

  /** Takes back the results shown before the screen was recreated, if the repository kept them. */
  public void restoreSavedState(@Nullable Bundle savedInstanceState) {
    if (savedInstanceState != null && savedInstanceState.getString(STATE_RESULTS_KEY) != null) {
      results = repository.getResults(savedInstanceState.getString(STATE_RESULTS_KEY));
    }
  }

  public void saveState(@NonNull Bundle outState) {
    if (results != null) {
      String key = STATE_RESULTS_KEY + System.identityHashCode(results);
      repository.cacheResults(key, results);
      outState.putString(STATE_RESULTS_KEY, key);
    }
  }

  /**
   * Shows the results already held, or those {@link #loadCachedResults} finds for the arguments.
   *
   * @return true if results were shown, false if the subclass has to fetch them.
   */
  public boolean load() {
    if (results == null && arguments != null) {
      results = loadCachedResults(arguments);
    }
    if (results == null) {
      return false;
    }
    view.showResults(results);
    return true;
  }

  /** @return results cached earlier for these arguments, or null (the default: none). */
  @Nullable
  public CatalogResults loadCachedResults(@NonNull Bundle args) {
    return null;
  }

  /** Keeps fetched results for these arguments; by default they are not kept. */
  public void cacheResults(@Nullable CatalogResults results, @NonNull Bundle args) {
  }

  protected ApiClient getClient() {
    return client;
  }

  protected CatalogRepository getRepository() {
    return repository;
  }

  protected SectionedPageConverter getConverter() {
    return converter;
  }

  protected void showLoading() {
    view.showLoading();
  }

  /** Shows fetched results; missing results, or results that carry an error, show the error. */
  protected void showResults(@Nullable CatalogResults results) {
    if (results == null || results.errorCategory != null) {
      showError();
      return;
    }
    this.results = results;
    if (arguments != null) {
      cacheResults(results, arguments);
    }
    view.showResults(results);
  }

  protected void showError() {
    showError(R.string.store_error_data_unavailable);
  }

  protected void showError(@StringRes int messageResId) {
    view.showError(messageResId);
  }
}
