package com.elnovel.ui.anim;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Fades a page out as it slides away from the middle of a pager, and in as it arrives. */
public class PageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
