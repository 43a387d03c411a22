/*
 * Turns the smart lists into rows for a list view. setLists keeps the given lists and builds the
 * visible subset, and every change goes through it so the rows are refreshed. onItemChanged edits
 * the kept lists in place and then rebuilds that subset. Each row gets a horizontal RecyclerView
 * with its own BooksAdapter, and a tap on a book in that strip opens the book.
 */
package com.elnovel.ui.smartlists.models;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnovel.R;
import com.elnovel.ui.mybooks.FilterMode;
import com.elnovel.ui.smartlists.models.BookList.BookListSource;
import com.elnovel.ui.smartlists.views.BookItemView;
import com.elnovel.ui.smartlists.views.ItemAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The smart lists as rows: each row has the list's title and count, its books in a strip, and
 * "See all", which asks for the whole list ("showSingleList" broadcast with the list under
 * "list"). Lists without books are left out; the DEVICE filter shows only the lists made on the
 * device.
 */
public class BookListAdapter extends BaseAdapter {
    /**
     * These are the caller's own list objects, not copies, so removals made in onItemChanged also
     * change the caller's lists.
     */
    private List<BookList> lists;
    private FilterMode filter;
    /**
     * This subset holds the lists actually shown. Positions in getCount, getItem and getView index
     * into it.
     */
    private final List<BookList> shown = new ArrayList<>();

    public BookListAdapter(List<BookList> lists, FilterMode filter) {
        setLists(lists, filter);
    }

    public void setFilter(FilterMode filter) {
        setLists(lists, filter);
    }

    public void setLists(List<BookList> lists, FilterMode filter) {
        this.lists = lists;
        this.filter = filter;
        // The subset is rebuilt from scratch each time, so a list that lost all its books drops
        // out of it.
        shown.clear();
        for (BookList list : lists) {
            if (!list.isEmpty()
                    && (filter != FilterMode.DEVICE || list.type.source == BookListSource.DEVICE)) {
                shown.add(list);
            }
        }
        notifyDataSetChanged();
    }

    /** A book changed: archived and returned books leave the lists; the rows show the rest anew. */
    public void onItemChanged(Intent intent) {
        int action = intent.getIntExtra("actionType", 0);
        // Only these two actions remove books. Other actions, such as mark-read, just refresh the
        // rows so their progress is read again.
        if (action == ItemAction.ARCHIVE.value || action == ItemAction.RETURNBOOK.value) {
            String[] ids = intent.getStringArrayExtra("comicIds");
            // A change for many books carries an id array; one for a single book carries only
            // "comicId".
            List<String> gone = ids != null ? Arrays.asList(ids)
                    : Collections.singletonList(intent.getStringExtra("comicId"));
            for (BookList list : lists) {
                list.removeAll(gone);
            }
        }
        // This rebuild runs for every action, and notifyDataSetChanged rebinds the rows so each
        // BookItemView reloads its state.
        setLists(lists, filter);
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public BookList getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_book_list, parent, false);
            // The layout manager is set only when the row is inflated; a recycled row keeps the
            // one it already has.
            RecyclerView books = (RecyclerView) row.findViewById(R.id.books);
            books.setLayoutManager(new LinearLayoutManager(
                    parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
        final BookList list = shown.get(position);
        ((TextView) row.findViewById(R.id.title)).setText(list.title);
        ((TextView) row.findViewById(R.id.count)).setText(String.valueOf(list.count));
        // The listener is set again on each bind, so a recycled row asks for the list it now
        // shows.
        row.findViewById(R.id.seeAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast picks the Parcelable overload of putExtra. BookList is also
                // Serializable through ArrayList, so without it the call would be ambiguous.
                LocalBroadcastManager.getInstance(view.getContext())
                        .sendBroadcast(new Intent("showSingleList").putExtra("list", (Parcelable) list));
            }
        });
        ((RecyclerView) row.findViewById(R.id.books)).setAdapter(new BooksAdapter(list));
        return row;
    }

    /** The books of one row, as many as the list shows at the most. */
    private static class BooksAdapter extends RecyclerView.Adapter<BooksAdapter.Holder> {
        private final BookList list;

        BooksAdapter(BookList list) {
            this.list = list;
        }

        @Override
        public int getItemCount() {
            // The strip shows no more than the list's limit. For example, 12 ids with a limit of
            // 10 show 10 books, and a limit of 0 shows none.
            return Math.min(list.size(), list.limit);
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(BookItemView.create(parent));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            holder.item.setBook(list.get(position), list, "SmartLists");
        }

        static class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
            final BookItemView item;

            Holder(BookItemView item) {
                super(item);
                this.item = item;
                // RecyclerView has no item click listener of its own, so each holder listens on
                // its view and opens the book it is bound to.
                item.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                item.open();
            }
        }
    }
}
