package com.elnovel.ui.smartlists.fragments;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;

import com.elnovel.R;
import com.elnovel.ui.BaseFragment;

/**
 * A screen that offers its tips: its options menu holds the tips item ({@code id.tips}) and a
 * reload item ({@code id.StoreMenu_reload}, hidden until the screen shows it). The screen
 * handles both.
 */
public abstract class BaseHasTipsFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.has_tips, menu);
    }

    protected ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }
}
