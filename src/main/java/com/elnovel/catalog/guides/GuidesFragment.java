/*
 * Shows the guide summaries of one GuideType as rows, with a spinner or a message in their place.
 * newInstance stores the type in the arguments. onCreate builds a GuidesPresenter, which must hand
 * itself back through setPresenter, and then gives it the saved state and the arguments. The
 * lifecycle callbacks pass start, stop and save on to the presenter, which drives the screen
 * through showLoading, showGuides and showError.
 */
package com.elnovel.catalog.guides;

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
import com.elnovel.client.guides.GuideSummary;
import com.elnovel.client.guides.GuideType;
import com.elnovel.ui.widget.MessageView;

import java.util.List;

/** The featured guides of one type (series, creators, genres or story arcs), one row each. */
public class GuidesFragment extends Fragment implements GuidesContract.View {

  private final GuidesAdapter adapter = new GuidesAdapter();
  private GuidesContract.Presenter presenter;
  private View list;
  private View progress;
  private MessageView messageView;

  public static GuidesFragment newInstance(GuideType guideType) {
    Bundle args = new Bundle();
    args.putSerializable("guideType", guideType);
    GuidesFragment fragment = new GuidesFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void setPresenter(@NonNull GuidesContract.Presenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The result is not kept. The field is set only by setPresenter, so the restoreState call on
    // the next line needs the presenter to have registered itself.
    new GuidesPresenter(this, ApiFactory.getComicClient(getContext()).getDataClient());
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
    // Stop goes to the presenter before the superclass, the reverse of onStart's order.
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
  public void showGuides(@NonNull List<GuideSummary> guides) {
    adapter.setGuides(guides);
    showOnly(list);
  }

  @Override
  public void showError() {
    // Always the same message, unlike the catalog list screens, whose showError takes a message
    // id.
    messageView.setTitle(R.string.store_error_data_unavailable);
    showOnly(messageView);
  }

  /**
   * Makes the given view visible and sets the other two to GONE. It needs onCreateView to have
   * run, since the three fields are null before it.
   */
  private void showOnly(View shown) {
    for (View view : new View[] {list, progress, messageView}) {
      view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
    }
  }
}
