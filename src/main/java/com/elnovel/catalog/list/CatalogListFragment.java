/*
 * Base screen for catalog lists: a RecyclerView of catalog items, a spinner and a message view,
 * one of them visible at a time. onCreate gathers the API client, user settings, repository and a
 * SectionedPageConverter from the application context. It then has the subclass build its
 * presenter, which registers itself through setPresenter, and passes that presenter the saved
 * state and the arguments. The presenter starts, stops and saves its state along with the
 * fragment, and it drives the screen through showLoading, showResults and showError.
 */
package com.elnovel.catalog.list;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnovel.R;
import com.elnovel.api.ApiFactory;
import com.elnovel.catalog.CatalogResults;
import com.elnovel.catalog.SectionedPageConverter;
import com.elnovel.catalog.model.CatalogItem;
import com.elnovel.catalog.ui.view.CatalogItemView;
import com.elnovel.client.ApiClient;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.repository.CatalogRepository;
import com.elnovel.ui.ItemViewHolder;
import com.elnovel.ui.widget.MessageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the list of a catalog presenter ({@link ListPresenter}): its rows, a spinner while it
 * loads and a message when it cannot. Each subclass makes its own presenter.
 */
public abstract class CatalogListFragment extends Fragment implements ListContract.View {

  /**
   * Created with the fragment rather than the view, so rows already set are still there when
   * onCreateView runs again and reattaches it.
   */
  private final ItemsAdapter adapter = new ItemsAdapter();
  private ListPresenter presenter;
  private View list;
  private View progress;
  private MessageView messageView;

  /** Makes this list's presenter, which hands itself to this view. */
  protected abstract void createPresenter(@NonNull Context context, @NonNull ApiClient client,
      @NonNull UserSettings userSettings, @NonNull CatalogRepository repository,
      @NonNull SectionedPageConverter converter);

  @Override
  public void setPresenter(@NonNull ListPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // createPresenter receives the application context, not the fragment's own.
    Context context = getContext().getApplicationContext();
    createPresenter(context, ApiFactory.getComicClient(context).getDataClient(),
        ApiFactory.getUserSettings(context), CatalogRepository.getInstance(context),
        new SectionedPageConverter(getResources()));
    // This needs createPresenter to have caused a setPresenter call, or presenter is null here.
    // The arguments are null when the fragment was made without a bundle.
    presenter.restoreState(savedInstanceState, getArguments());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_catalog_list, container, false);
    RecyclerView recycler = (RecyclerView) view.findViewById(R.id.list);
    recycler.setLayoutManager(new LinearLayoutManager(getContext()));
    recycler.setAdapter(adapter);
    list = recycler;
    progress = view.findViewById(R.id.progress);
    messageView = (MessageView) view.findViewById(R.id.messageView);
    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    presenter.start(getContext());
  }

  @Override
  public void onStop() {
    // The presenter stops before the fragment does, mirroring onStart.
    presenter.stop(getContext());
    super.onStop();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    presenter.saveState(outState);
  }

  @Override
  public void showLoading() {
    showOnly(progress);
  }

  @Override
  public void showResults(@NonNull CatalogResults results) {
    // The list is taken by reference, not copied, and the whole adapter is refreshed rather than
    // single rows.
    adapter.items = results.catalogItems;
    adapter.notifyDataSetChanged();
    showOnly(list);
  }

  @Override
  public void showError(int messageResId) {
    messageView.setTitle(messageResId);
    showOnly(messageView);
  }

  private void showOnly(View shown) {
    for (View view : new View[] {list, progress, messageView}) {
      view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
    }
  }

  /** One row per catalog item, each a {@link CatalogItemView}. */
  private static class ItemsAdapter extends RecyclerView.Adapter<ItemViewHolder<CatalogItem>> {
    /**
     * Starts empty, so getItemCount works before the first results arrive.
     */
    private List<CatalogItem> items = new ArrayList<>();

    @Override
    public int getItemCount() {
      return items.size();
    }

    @Override
    public ItemViewHolder<CatalogItem> onCreateViewHolder(ViewGroup parent, int viewType) {
      return new ItemViewHolder<>(new CatalogItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder<CatalogItem> holder, int position) {
      holder.bind(items.get(position));
    }

    @Override
    public void onViewRecycled(ItemViewHolder<CatalogItem> holder) {
      holder.recycle();
    }
  }
}
