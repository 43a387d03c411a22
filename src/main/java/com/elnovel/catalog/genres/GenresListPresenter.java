package com.elnovel.catalog.genres;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.common.collect.Maps;
import com.elnovel.catalog.CatalogRequester;
import com.elnovel.catalog.CatalogResults;
import com.elnovel.catalog.SectionedPageConverter;
import com.elnovel.catalog.list.ListContract;
import com.elnovel.catalog.list.ListPresenter;
import com.elnovel.catalog.model.Batch;
import com.elnovel.catalog.model.CatalogId;
import com.elnovel.catalog.model.Genre;
import com.elnovel.client.ApiClient;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.repository.CatalogRepository;
import com.elnovel.util.Logger;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Presenter responsible for fetching and managing the state of the genres catalog page.
 */
public class GenresListPresenter extends ListPresenter {

  private Future pendingFetch;
  private ExecutorService executor;
  private Handler mainHandler;
  private CatalogRequester catalog;

  /**
   * The single-thread executor runs grouping jobs one at a time off the callback. mainHandler
   * carries the results back to the main thread.
   */
  GenresListPresenter(@NonNull ListContract.View view,
                      @NonNull ApiClient client,
                      @NonNull CatalogRequester catalog,
                      @NonNull UserSettings userSettings,
                      @NonNull CatalogRepository repository,
                      @NonNull SectionedPageConverter converter) {
    super(view, client, userSettings, repository, converter);
    this.catalog = catalog;
    this.executor = Executors.newSingleThreadExecutor();
    this.mainHandler = new Handler(Looper.getMainLooper());
  }

  /**
   * stop() shuts the executor down, and a shut-down executor accepts no new tasks, so a fresh one
   * is created on restart.
   */
  @Override
  public void start(@NonNull Context context) {
    super.start(context);

    if (executor == null || executor.isShutdown()) {
      executor = Executors.newSingleThreadExecutor();
    }
  }

  /**
   * Cancelling with interrupt stops a queued or running grouping job. shutdown() lets
   * already-submitted jobs finish but accepts no new ones.
   */
  @Override
  public void stop(@NonNull Context context) {
    super.stop(context);

    if (pendingFetch != null) {
      pendingFetch.cancel(true);
      pendingFetch = null;
      mainHandler.removeCallbacksAndMessages(null);
    }

    executor.shutdown();
  }

  @Override
  public boolean load() {
    if (!super.load()) {
      fetchGenres();
      return true;
    }

    return false;
  }

  /**
   * Any pending grouping job is cancelled and loading is shown before the request. A failed
   * request shows the error screen.
   */
  private void fetchGenres() {
    if (pendingFetch != null) {
      pendingFetch.cancel(true);
      pendingFetch = null;
      mainHandler.removeCallbacksAndMessages(null);
    }

    showLoading();

    catalog.getGenres(Collections.emptyList(), new CatalogRequester.BatchCallback<Genre>() {
      @Override
      public void onSuccess(Batch<Genre> batch) {
        if (executor.isShutdown()) {
          return;
        }
        // The Future is kept so that stop() or a newer fetch can cancel this job.
        pendingFetch = executor.submit(() -> {
          Map<String, List<CatalogId>> resultsMap = groupByInitial(batch.iterator());
          CatalogResults catalogResults = getConverter().convert(resultsMap);
          if (Thread.currentThread().isInterrupted()) {
            return;
          }
          // showResults is posted to the main looper because views may only be updated on the main
          // thread.
          mainHandler.post(() -> showResults(catalogResults));
        });
      }

      @Override
      public void onFailure(Exception e) {
        Logger.logDebug("GenresListPresenter", "failed to fetch all genres, message:" + e.getMessage());
        showError();
      }
    });
  }

  /**
   * Convert the given list of {@link Genre} items to a map of sections, grouped alphabetically
   * with the section labels being the initial letter by which they should be grouped.  For genres,
   * the label letter is the initial letter of {@link Genre#name}.
   *
   * @param genres The list of genres to subdivide.
   * @return A map of sections, where the keys are the section labels & the values are the items
   * within each section.
   */
  private Map<String, List<CatalogId>> groupByInitial(@NonNull Iterator<Genre> genres) {
    Collator collator = Collator.getInstance();
    // SECONDARY strength ignores case but not accents, so "a" and "A" compare equal.
    collator.setStrength(Collator.SECONDARY);
    Map<String, List<CatalogId>> result = Maps.newTreeMap(collator);

    while (genres.hasNext()) {
      Genre genre = genres.next();
      String name = genre.name;

      // Empty, blank or null names are skipped and get no section.
      if (TextUtils.isEmpty(name) || TextUtils.getTrimmedLength(name) == 0) {
        continue;
      }

      // place things that start with 0-9 and non-letter chars in the # section.
      String sectionName = name.trim().substring(0, 1).toUpperCase();
      // For example, " action" goes to "A", while "2000s" and "@x" go to "#".
      if (TextUtils.isDigitsOnly(sectionName) || !Character.isLetter(sectionName.charAt(0))) {
        sectionName = "#";
      }

      if (result.containsKey(sectionName)) {
        result.get(sectionName).add(genre.getCatalogId());
      } else {
        List<CatalogId> section = new ArrayList<>();
        section.add(genre.getCatalogId());
        result.put(sectionName, section);
      }
    }
    return result;
  }

}
