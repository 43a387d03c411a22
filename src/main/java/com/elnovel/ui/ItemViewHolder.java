package com.elnovel.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Holds a list row whose view shows one item of type T. */
public class ItemViewHolder<T> extends RecyclerView.ViewHolder {

    /** A row view that shows one item at a time. */
    public interface ItemView<T> {
        void bind(T item);

        /** Lets go of the item when the row is recycled. */
        void recycle();
    }

    private final ItemView<T> view;

    public <V extends View & ItemView<T>> ItemViewHolder(V view) {
        super(view);
        this.view = view;
    }

    public void bind(T item) {
        view.bind(item);
    }

    public void recycle() {
        view.recycle();
    }
}
