package com.elnovel.ui.widget;

import com.elnovel.comics.config.MaxImageSizeStore;

/**
 * Runs a while after MaxImageSizeView is attached: if it has not been drawn yet, so that no size
 * is stored, it asks for the draw that measures it.
 */
class DelayedCheckTask implements Runnable {
    private final MaxImageSizeView view;

    DelayedCheckTask(MaxImageSizeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (new MaxImageSizeStore(view.getContext()).getMaxImageSize() == -1) {
            view.invalidate();
        }
    }
}
