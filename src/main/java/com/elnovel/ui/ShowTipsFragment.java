package com.elnovel.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;

/**
 * A screen's tips: its tip pictures over the screen, one after the other. A tap shows the next
 * one and, after the last, closes them. {@link #showTips} shows a screen's tips only the first
 * time.
 */
public class ShowTipsFragment extends DialogFragment {
    private int shown;

    public static ShowTipsFragment newInstance(String screenName, int[] tips) {
        Bundle args = new Bundle();
        args.putString("screenName", screenName);
        args.putIntArray("tips", tips);
        ShowTipsFragment fragment = new ShowTipsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** Shows the screen's tips unless they were shown before on this device. */
    public static void showTips(String screenName, FragmentActivity activity, int[] tips) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        String key = "tips_shown_" + screenName;
        if (!preferences.getBoolean(key, false)) {
            preferences.edit().putBoolean(key, true).apply();
            newInstance(screenName, tips).show(activity.getSupportFragmentManager());
        }
    }

    public void show(FragmentManager fm) {
        // A screen may ask for its tips once its data loads, after its state was saved.
        fm.beginTransaction().add(this, "ShowTipsFragment").commitAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle state) {
        final int[] tips = getArguments().getIntArray("tips");
        final ImageView image = new ImageView(getActivity());
        image.setContentDescription(getArguments().getString("screenName"));
        image.setImageResource(tips[shown]);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (++shown < tips.length) {
                    image.setImageResource(tips[shown]);
                } else {
                    dismiss();
                }
            }
        });
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(image);
        return dialog;
    }
}
