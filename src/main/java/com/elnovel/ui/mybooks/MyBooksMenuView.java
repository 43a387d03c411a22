/*
 * A LinearLayout with three spinners and a sort order button that all edit one immutable
 * DisplayConfig. Each spinner pick or button tap builds a new config with one field changed,
 * stores it, then tells the Listener if one is set. setDisplayConfig swaps in a whole config and
 * moves the spinners without reporting anything. Spinners are selected by each mode's ordinal but
 * read back through the adapters' getModeAt, so each adapter must list its modes at the positions
 * of their ordinals.
 */
package com.elnovel.ui.mybooks;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.elnovel.R;
import com.elnovel.list.SortOrder;
import com.elnovel.ui.widget.CXButton;

/**
 * The My Books menu: how the library shows (grid, list or coverview), what it is sorted by and
 * in which order, and whether it holds all the user's books or those on the device. A choice the
 * user makes goes to the {@link Listener}; {@link #getDisplayConfig()} holds them all.
 */
public class MyBooksMenuView extends LinearLayout {
    /** Learns each choice the user makes. */
    public interface Listener {
        void onDisplayModeSelected(DisplayMode displayMode);

        void onSortOrderSelected(SortOrder sortOrder);

        void onSortModeSelected(SortMode sortMode);

        void onFilterModeSelected(FilterMode filterMode);
    }

    /** The choices of the menu; UserSettings keeps them between visits. */
    public static class DisplayConfig implements Parcelable {
        public final SortMode sortMode;
        public final SortOrder sortOrder;
        public final DisplayMode displayMode;
        public final FilterMode filterMode;

        public DisplayConfig(SortMode sortMode, SortOrder sortOrder, DisplayMode displayMode,
                FilterMode filterMode) {
            this.sortMode = sortMode;
            this.sortOrder = sortOrder;
            this.displayMode = displayMode;
            this.filterMode = filterMode;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The four values are written in a fixed order, and createFromParcel reads them back
            // in that same order. Changing one order without the other hands a value to the wrong
            // cast.
            out.writeSerializable(sortMode);
            out.writeSerializable(sortOrder);
            out.writeSerializable(displayMode);
            out.writeSerializable(filterMode);
        }

        public static final Creator<DisplayConfig> CREATOR = new Creator<DisplayConfig>() {
            @Override
            public DisplayConfig createFromParcel(Parcel in) {
                // Reads in the order sortMode, sortOrder, displayMode, filterMode, matching
                // writeToParcel.
                return new DisplayConfig((SortMode) in.readSerializable(),
                        (SortOrder) in.readSerializable(), (DisplayMode) in.readSerializable(),
                        (FilterMode) in.readSerializable());
            }

            @Override
            public DisplayConfig[] newArray(int size) {
                return new DisplayConfig[size];
            }
        };
    }

    private final Spinner displayModeSpinner;
    private final Spinner sortModeSpinner;
    private final CXButton sortOrderButton;
    private final Spinner filterModeSpinner;
    private final DisplayMode.DisplayModeAdapter displayModes = new DisplayMode.DisplayModeAdapter();
    private final SortMode.SortModeAdapter sortModes = new SortMode.SortModeAdapter();
    private final FilterMode.FilterModeAdapter filterModes = new FilterMode.FilterModeAdapter();
    /**
     * getDisplayConfig returns this until the user or setDisplayConfig changes it: series,
     * ascending, grid, all books.
     */
    private DisplayConfig config =
            new DisplayConfig(SortMode.SERIES, SortOrder.ASCENDING, DisplayMode.GRID, FilterMode.ALL);
    private Listener listener;

    public MyBooksMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this view, where the
        // findViewById calls below look for them.
        LayoutInflater.from(context).inflate(R.layout.view_my_books_menu, this, true);
        displayModeSpinner = (Spinner) findViewById(R.id.display_mode);
        sortModeSpinner = (Spinner) findViewById(R.id.sort_mode);
        sortOrderButton = (CXButton) findViewById(R.id.sort_order);
        filterModeSpinner = (Spinner) findViewById(R.id.filter_mode);
        displayModeSpinner.setAdapter(displayModes);
        sortModeSpinner.setAdapter(sortModes);
        filterModeSpinner.setAdapter(filterModes);

        // A spinner also reports the selection set below; only a change of the config counts.
        displayModeSpinner.setOnItemSelectedListener(new Selection() {
            @Override
            void onSelected(int position) {
                DisplayMode mode = displayModes.getModeAt(position);
                if (mode != config.displayMode) {
                    // The config is replaced, never changed in place, so a DisplayConfig already
                    // handed out by getDisplayConfig keeps its values.
                    config = new DisplayConfig(config.sortMode, config.sortOrder, mode, config.filterMode);
                    // A listener is optional; without one the choice is still kept in config.
                    if (listener != null) {
                        listener.onDisplayModeSelected(mode);
                    }
                }
            }
        });
        sortModeSpinner.setOnItemSelectedListener(new Selection() {
            @Override
            void onSelected(int position) {
                SortMode mode = sortModes.getModeAt(position);
                if (mode != config.sortMode) {
                    config = new DisplayConfig(mode, config.sortOrder, config.displayMode, config.filterMode);
                    if (listener != null) {
                        listener.onSortModeSelected(mode);
                    }
                }
            }
        });
        filterModeSpinner.setOnItemSelectedListener(new Selection() {
            @Override
            void onSelected(int position) {
                FilterMode mode = filterModes.getModeAt(position);
                if (mode != config.filterMode) {
                    config = new DisplayConfig(config.sortMode, config.sortOrder, config.displayMode, mode);
                    if (listener != null) {
                        listener.onFilterModeSelected(mode);
                    }
                }
            }
        });
        sortOrderButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the order: ASCENDING becomes DESCENDING, and anything else becomes
                // ASCENDING. Unlike the spinners there is no equality check, so every tap changes
                // the order and is reported.
                SortOrder order = config.sortOrder == SortOrder.ASCENDING
                        ? SortOrder.DESCENDING : SortOrder.ASCENDING;
                config = new DisplayConfig(config.sortMode, order, config.displayMode, config.filterMode);
                // The label is updated before the listener hears of it, so the button already
                // matches the new order.
                showSortOrder();
                if (listener != null) {
                    listener.onSortOrderSelected(order);
                }
            }
        });
        // Gives the button the label of the default order before any config is set.
        showSortOrder();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public DisplayConfig getDisplayConfig() {
        return config;
    }

    /** Shows the given choices, without reporting them to the listener. */
    public void setDisplayConfig(DisplayConfig config) {
        // Assigned before the spinners move, so when they report the new positions each mode
        // equals the config's and the guards above report nothing.
        this.config = config;
        // The ordinal is used as the spinner position, e.g. the constant declared first goes to
        // position 0.
        displayModeSpinner.setSelection(config.displayMode.ordinal());
        sortModeSpinner.setSelection(config.sortMode.ordinal());
        filterModeSpinner.setSelection(config.filterMode.ordinal());
        showSortOrder();
    }

    /** Shows or hides the sort choices. */
    public void setShowSortMode(boolean show) {
        // GONE also frees the space the sort controls take in the layout, unlike INVISIBLE.
        int visibility = show ? VISIBLE : GONE;
        sortModeSpinner.setVisibility(visibility);
        sortOrderButton.setVisibility(visibility);
    }

    private void showSortOrder() {
        // The label always follows config.sortOrder, whichever path changed it.
        sortOrderButton.setText(config.sortOrder == SortOrder.ASCENDING
                ? R.string.sort_ascending : R.string.sort_descending);
    }

    /** A spinner listener that passes on the position chosen. */
    private abstract static class Selection implements AdapterView.OnItemSelectedListener {
        /**
         * Receives only the position; the subclasses above map it to a mode through their adapter.
         */
        abstract void onSelected(int position);

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            onSelected(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
