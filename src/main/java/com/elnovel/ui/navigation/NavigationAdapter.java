/*
 * Renders navigation drawer entries in a RecyclerView and reports taps on them to an ItemListener.
 * getItemViewType maps each NavigationItem's type to one of three view types. createHolder
 * inflates the matching row layout and holder, and each holder's bind fills the label, plus an
 * icon or a spacer. selectedPosition is state shared across the adapter: setSelectedItem changes
 * it and refreshes the affected rows, and ItemViewHolder.bind checks only the row whose position
 * equals it.
 */
package com.elnovel.ui.navigation;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnovel.R;
import com.elnovel.ui.widget.CXTextView;
import com.elnovel.ui.widget.CheckedLinearLayout;

import java.util.List;

class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.BaseViewHolder> {
    /**
     * Every adapter position indexes straight into this list. setItems replaces the list
     * wholesale.
     */
    private List<NavigationItem> items;
    /**
     * Created lazily from the context of the first parent passed to createHolder, then reused for
     * every later row.
     */
    private LayoutInflater inflater;
    private ItemListener listener;

    /**
     * -1 means no row is checked. Only regular item rows compare their position against this
     * value.
     */
    private int selectedPosition = -1;

    /**
     * Called from the click handlers of auxiliary and regular rows. Header rows register no click
     * listener.
     */
    interface ItemListener {
        void onItemSelected(NavigationItem item);
    }

    NavigationAdapter(List<NavigationItem> items, ItemListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    // View types: 128 = header, 129 = regular item, 130 = auxiliary item.
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // The inflater needs a Context, which the adapter only receives once RecyclerView asks for
        // the first holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        BaseViewHolder viewHolder = null;
        View layout;

        // getItemViewType only produces these three values, so each position reaches exactly one
        // branch.
        switch (viewType) {
            case 130:
                layout = inflater.inflate(R.layout.list_item_navigation_aux, parent, false);
                viewHolder = new AuxViewHolder(layout);
                break;

            case 128:
                layout = inflater.inflate(R.layout.list_item_navigation_subheader,
                        parent, false);
                viewHolder = new HeaderViewHolder(layout);
                break;

            case 129:
                layout = inflater.inflate(R.layout.list_item_navigation, parent,
                        false);
                viewHolder = new ItemViewHolder(layout);
                break;
        }

        return viewHolder;
    }

    /**
     * The position is passed through so ItemViewHolder can compare it with selectedPosition.
     */
    public void bindHolder(BaseViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        NavigationItem item = items.get(position);
        // AUXILIARY maps to 130 and HEADER to 128. Every other type, including any added later,
        // falls to the regular row 129.
        switch (item.type) {
            case AUXILIARY:
                return 130;
            case HEADER:
                return 128;
            default:
                return 129;
        }
    }

    /**
     * selectedPosition is kept as-is, so after the swap it points at the same index in the new
     * list. notifyDataSetChanged rebinds every row.
     */
    void setItems(List<NavigationItem> newItems) {
        this.items = newItems;
        notifyDataSetChanged();
    }

    /**
     * Matches by reference (==), not equals(), so an equal but distinct NavigationItem is not
     * found. Returns -1 when absent; for example, an item at index 3 returns 3.
     */
    private int indexOf(NavigationItem item) {
        int index = -1;

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == item) {
                index = i;
                break;
            }
        }

        return index;
    }

    public void setSelectedItem(NavigationItem item) {
        // The old position is remembered so its check mark can be cleared by rebinding that row.
        int previousPosition = selectedPosition;
        selectedPosition = indexOf(item);
        // Only indexes 1 to size-1 refresh just that row and the previously checked one. Index 0
        // or a missing item clears the selection instead.
        if (selectedPosition >= 1 && selectedPosition <= items.size() - 1) {
            // Example: moving from 3 to 5 rebinds rows 3 and 5. Selecting the item at 5 again
            // rebinds only row 5.
            if (previousPosition >= 0 && previousPosition < items.size()
                    && previousPosition != selectedPosition) {
                notifyItemChanged(previousPosition);
            }
            notifyItemChanged(selectedPosition);
        } else {
            clearSelection();
        }
    }

    /**
     * Rebinds all rows, so whichever row was checked redraws unchecked.
     */
    void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * bind is a no-op here. Each concrete holder overrides it to fill its own views.
     */
    abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(NavigationItem item, int position) {
        }
    }

    private class AuxViewHolder extends BaseViewHolder implements View.OnClickListener {
        private final CXTextView label;
        private final View spacer;

        AuxViewHolder(View itemView) {
            super(itemView);

            label = (CXTextView) itemView.findViewById(R.id.label);

            spacer = itemView.findViewById(R.id.spacer);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(NavigationItem item, int position) {
            label.setText(item.labelRes);

            // Compared by identity: only the MY_ACCOUNT instance shows the spacer. Every other
            // auxiliary row hides it, so a recycled holder does not keep a stale spacer.
            if (NavigationItem.MY_ACCOUNT == item) {
                spacer.setVisibility(View.VISIBLE);
            } else {
                spacer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current position at click time rather than the
            // position it had when bound.
            listener.onItemSelected(items.get(getAdapterPosition()));
        }
    }

    private class HeaderViewHolder extends BaseViewHolder {
        private final CXTextView label;

        HeaderViewHolder(View itemView) {
            super(itemView);

            label = (CXTextView) itemView.findViewById(R.id.label);
        }

        @Override
        public void bind(NavigationItem item, int position) {
            label.setText(item.labelRes);
        }
    }

    private class ItemViewHolder extends BaseViewHolder implements View.OnClickListener {
        private final CXTextView label;
        private CheckedLinearLayout checkBox;

        ItemViewHolder(View itemView) {
            super(itemView);

            // The row's root view is itself the checkable layout, so checking it marks the whole
            // row.
            checkBox = (CheckedLinearLayout)itemView;
            label = (CXTextView) itemView.findViewById(R.id.label);

            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(NavigationItem item, int position) {
            label.setText(item.labelRes);
            // Puts the icon on the left. The zeros mean no drawable on the top, right and bottom.
            label.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);

            // The checked state is set on every bind because holders are recycled. Without the
            // else branch, a reused holder could stay checked on the wrong row.
            if(position == selectedPosition)
                checkBox.setChecked(true);
            else
                checkBox.setChecked(false);
        }

        @Override
        public void onClick(View view) {
            listener.onItemSelected(items.get(getAdapterPosition()));
        }
    }
}
