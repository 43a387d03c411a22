package com.elnovel.catalog.guides;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.elnovel.catalog.ui.view.GuideCatalogItemView;
import com.elnovel.client.guides.GuideSummary;
import com.elnovel.ui.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * There is a single view type. Every row is a GuideCatalogItemView bound to one GuideSummary.
 */
class GuidesAdapter extends RecyclerView.Adapter {
  private List<GuideSummary> guides = new ArrayList<>();

  /**
   * Update the backing adapter data set and notify parent RecyclerViews of the data change.
   * <p>
   * This method notifies the adapter of a full data change, not identifying any specific
   * rows that changed.
   *
   * @param newGuides The new list of data to display in the adapter.
   */
  public void setGuides(@NonNull List<GuideSummary> newGuides) {
    // Copies into the adapter's own list, so later changes to the caller's list have no effect
    // until setGuides is called again.
    guides.clear();
    guides.addAll(newGuides);
    notifyDataSetChanged();
  }

  @Override public int getItemCount() {
    return guides.size();
  }

  // The inherited adapter methods cast rows to ItemViewHolder and delegate to the typed
  // methods below.
  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because every holder is created by createItemViewHolder.
    bindItemViewHolder((ItemViewHolder<GuideSummary>) holder, position);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemViewHolder(parent, viewType);
  }

  @Override public void onViewRecycled(RecyclerView.ViewHolder holder) {
    recycleViewHolder((ItemViewHolder<GuideSummary>) holder);
  }

  /**
   * Present callers with the ViewHolder that holds catalog items for the given view type.
   *
   * @param parent   The View to create a new ViewHolder for.
   * @param viewType The type of view presented by the returned ViewHolder. There's only one
   *                 view type in this use case so we don't need to check the value.
   * @return A ItemViewHolder that can display guide data.
   */
  public ItemViewHolder<GuideSummary> createItemViewHolder(
      ViewGroup parent,
      @SuppressWarnings("unused") int viewType) {
    // viewType is ignored because there is only one row type.
    Context context = parent.getContext();

    GuideCatalogItemView view = new GuideCatalogItemView(context);
    return new ItemViewHolder<>(view);
  }

  /**
   * Bind the ItemViewHolder to its position in the dataset.
   *
   * @param holder   The ItemViewHolder that should be updated to represent the contents of
   *                 the item at the given position in the data set.
   * @param position The position of the item in the dataset of this Adapter.
   */
  public void bindItemViewHolder(ItemViewHolder<GuideSummary> holder, int position) {
    holder.bind(guides.get(position));
  }

  /**
   * Called when a view created by this adapter has been recycled.
   *
   * @param holder The ItemViewHolder for the view being recycled.
   */
  public void recycleViewHolder(ItemViewHolder<GuideSummary> holder) {
    // The base adapter hook runs before the holder's own recycle().
    super.onViewRecycled(holder);
    holder.recycle();
  }
}
