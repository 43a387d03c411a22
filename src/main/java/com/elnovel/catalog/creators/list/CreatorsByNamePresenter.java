/*
 * Loads the creators for a character range given by start_char and end_char and groups them into
 * alphabetical sections. loadCachedResults reads the range from its args and looks up repository
 * results under the two strings joined together. cacheResults stores results under the same key.
 * When super.load() returns false, load() runs a FetchCreatorsByNameTask: it fetches creators from
 * ApiClient, buckets them by uppercased initial in a collator-ordered map, and converts that map
 * with SectionedPageConverter. Both restoreState and loadCachedResults assign the shared startChar
 * and endChar fields, so whichever runs last decides the range used for fetching and caching.
 */
package com.elnovel.catalog.creators.list;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.common.collect.Maps;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.catalog.CatalogResults;
import com.elnovel.catalog.SectionedPageConverter;
import com.elnovel.catalog.list.ListContract;
import com.elnovel.catalog.list.ListPresenter;
import com.elnovel.catalog.model.CatalogId;
import com.elnovel.catalog.model.Type;
import com.elnovel.client.ApiClient;
import com.elnovel.client.ApiException;
import com.elnovel.client.catalog.CreatorSummary;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.repository.CatalogRepository;
import com.elnovel.util.Logger;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Presenter responsible for fetching and managing the state of the creators catalog page.
 */
public class CreatorsByNamePresenter extends ListPresenter {

  /**
   * Holds the one running fetch. Both stop and fetchRange cancel it and clear the reference.
   */
  private FetchCreatorsByNameTask fetchTask;
  private String startChar;
  private String endChar;

  CreatorsByNamePresenter(@NonNull ListContract.View view,
                          @NonNull ApiClient client,
                          @NonNull UserSettings userSettings,
                          @NonNull CatalogRepository repository,
                          @Nonnull SectionedPageConverter converter) {
    super(view, client, userSettings, repository, converter);
  }

  @Override
  public void stop(@NonNull Context context) {
    super.stop(context);

    if (fetchTask != null) {
      fetchTask.cancel(true);
      fetchTask = null;
    }
  }

  @Override
  public void restoreState(@Nullable Bundle savedInstanceState, @Nullable Bundle arguments) {
    super.restoreState(savedInstanceState, arguments);

    // Restores the range from saved state. loadCachedResults reassigns both fields from its own
    // args Bundle whenever it is called.
    if (savedInstanceState != null) {
      startChar = savedInstanceState.getString("start_char");
      endChar = savedInstanceState.getString("end_char");
    }
  }

  @Override
  public void saveState(@NonNull Bundle outState) {
    super.saveState(outState);

    outState.putString("start_char", startChar);
    outState.putString("end_char", endChar);
  }

  @Override
  public boolean load() {
    if (!super.load()) {
      // The task reads only the first character of each bound, through charAt(0) in
      // doInBackground.
      fetchRange(startChar, endChar);
      return true;
    }

    return false;
  }

  @Override
  public CatalogResults loadCachedResults(@NonNull Bundle args) {
    startChar = args.getString("start_char");
    endChar = args.getString("end_char");

    // The key is the two strings joined, so "A" and "F" give "AF". If either string is null or
    // empty, no lookup happens and null is returned.
    return (!TextUtils.isEmpty(startChar) && !TextUtils.isEmpty(endChar)) ?
        getRepository().getResults(startChar + endChar) :
        null;
  }

  @Override
  public void cacheResults(@Nullable CatalogResults results, @NonNull Bundle args) {
    // The key is built from the fields rather than from args, so results are cached under
    // whichever range was last assigned. Null results are never cached.
    if (!TextUtils.isEmpty(startChar) && !TextUtils.isEmpty(endChar) && results != null) {
      getRepository().cacheResults(startChar + endChar, results);
    }
  }

  private void fetchRange(@NonNull String startChar, @NonNull String endChar) {
    if (fetchTask != null) {
      fetchTask.cancel(true);
      fetchTask = null;
    }
    fetchTask = new FetchCreatorsByNameTask(getClient(), getConverter(), startChar, endChar) {
      @Override protected void onPreExecute() {
        showLoading();
      }

      @Override protected void onPostExecute(CatalogResults results) {
        if (!isCancelled()) {
          // doInBackground turns an ApiException into a CatalogResults, so API failures arrive
          // here as non-null results and go to showResults rather than showError.
          if (results == null) {
            showError();
          } else {
            showResults(results);
          }
        }
      }
    };
    fetchTask.execute();
  }

  /**
   * Task responsible for fetching creators by char.
   */
  private static class FetchCreatorsByNameTask extends BaseAsyncTask<Void, Void, CatalogResults> {

    private final String startChar;
    private final String endChar;
    private final SectionedPageConverter catalog;
    private final ApiClient client;

    FetchCreatorsByNameTask(@NonNull ApiClient client, @NonNull SectionedPageConverter catalog,
                            @NonNull String startChar, @NonNull String endChar) {
      this.client = client;
      this.catalog = catalog;
      this.startChar = startChar;
      this.endChar = endChar;
    }

    @Override
    protected CatalogResults doInBackground(Void... params) {
      CatalogResults results;
      try {
        // Put the results into groups by initial
        Map<String, List<CatalogId>> resultMap =
            groupByInitial(client.getDigitalCreators(startChar.charAt(0), endChar.charAt(0), 0, 0,
                120000L).items);
        results = catalog.convert(resultMap);
      } catch (ApiException ae) {
        // Builds the results from the exception's category instead of returning null.
        results = new CatalogResults(ae.getCategory());
        Logger.logInfoWithError("FetchCreatorsByNameTask", "Failed to process publisher featured page response.", ae);
      }
      return results;
    }

    /**
     * Convert a list of {@link CreatorSummary} objects to a map of sections, grouped alphabetically
     * with the section labels being the initial letter of {@link CreatorSummary#getName()}.
     *
     * @param creators A list of {@link CreatorSummary} items to group.
     * @return A map of sections, where the keys are the section labels and the values are the items
     * within each section.
     */
    private Map<String, List<CatalogId>> groupByInitial(@NonNull List<CreatorSummary> creators) {
      Collator collator = Collator.getInstance();
      // SECONDARY strength keeps accent differences but ignores case. The TreeMap therefore orders
      // section keys by locale collation, and "É" stays a separate key from "E".
      collator.setStrength(Collator.SECONDARY);
      Map<String, List<CatalogId>> result = Maps.newTreeMap(collator);

      for (CreatorSummary summary : creators) {
        String name = summary.getName().getDisplayName();

        // Empty, blank or null names are skipped and get no section.
        if (TextUtils.isEmpty(name) || TextUtils.getTrimmedLength(name) == 0) {
          continue;
        }

        // place things that start with 0-9 and non-letter chars in the # section.
        String sectionName = name.trim().substring(0, 1).toUpperCase();
        // Any initial that is not a letter, such as "9" or "&", goes into the "#" section. Letters
        // from any script keep their own uppercased key.
        if (TextUtils.isDigitsOnly(sectionName) || !Character.isLetter(sectionName.charAt(0))) {
          sectionName = "#";
        }
        CatalogId id = new CatalogId(Type.CREATOR_, summary.getId());
        // Each id is appended to its section in input order. The TreeMap orders the sections, not
        // the creators inside them.
        if (result.containsKey(sectionName)) {
          result.get(sectionName).add(id);
        } else {
          List<CatalogId> section = new ArrayList<>();
          section.add(id);
          result.put(sectionName, section);
        }
      }

      return result;
    }
  }

}
