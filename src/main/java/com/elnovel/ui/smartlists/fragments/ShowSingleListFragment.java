/*
 * Shows every book of one smart list in a grid, replacing the lists screen until back is pressed.
 * The list travels as a Parcelable argument. It is read back in onCreateView and used by the grid
 * adapter and by onStart for the action bar title.
 */
package com.elnovel.ui.smartlists.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.elnovel.R;
import com.elnovel.ui.BaseFragment;
import com.elnovel.ui.mybooks.FilterMode;
import com.elnovel.ui.smartlists.models.BookList;
import com.elnovel.ui.smartlists.views.BookItemView;

/**
 * One smart list whole, as a grid of its books, in place of the lists until back is pressed. A
 * long tap selects books for the list's actions.
 */
public class ShowSingleListFragment extends BaseFragment {
    private BookList list;

    /** Shows the list; the filter it was chosen under leaves its books as they are. */
    public static void show(BookList list, FilterMode filter, FragmentManager fm) {
        Bundle args = new Bundle();
        args.putParcelable("list", list);
        ShowSingleListFragment fragment = new ShowSingleListFragment();
        fragment.setArguments(args);
        // The transaction is added to the back stack, so pressing back pops this fragment and
        // brings the lists screen back.
        fm.beginTransaction()
                .replace(R.id.contentContainer, fragment, "ShowSingleListFragment")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // This field must be set here, before onStart runs, because onStart uses the list's title.
        list = getArguments().getParcelable("list");
        GridView grid = (GridView) inflater.inflate(
                R.layout.fragment_mylists_singlelist, container, false);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public String getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Ids are positions only, since the items are plain id strings.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused and bound again, so setBook must reset all of the
                // view's state.
                BookItemView item = convertView != null
                        ? (BookItemView) convertView : BookItemView.create(parent);
                // The analytics location joins a prefix with the list type, so an UNREAD list
                // gives "SeeAll_Unread".
                item.setBook(list.get(position), list, "SeeAll_" + list.type.analyticsName);
                return item;
            }
        });
        // These shared listeners open the tapped book and, on a long tap, start selection on this
        // grid for the view's list.
        grid.setOnItemClickListener(BookItemView.getOnItemClickListener());
        grid.setOnItemLongClickListener(BookItemView.getOnItemLongClickListener());
        return grid;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(list.title);
    }

    @Override
    public String getScreenName() {
        return "Smart Lists - See All";
    }
}
