package com.elnovel.ui.widget;

import android.content.Context;
import android.util.Pair;

import com.elnovel.async.BaseAsyncTask;
import com.elnovel.comics.config.MaxImageSizeStore;
import com.elnovel.util.DeviceUtils;

/**
 * Finishes MaxImageSizeView's work off the main thread: when the drawn canvas gave no hardware
 * limit (the view kept its fallback size), the largest texture that every GL configuration of the
 * device takes is stored instead, if the device reports one.
 */
class LoadMaxSizeTask extends BaseAsyncTask<Context, Void, Void> {
    private final MaxImageSizeView view;

    LoadMaxSizeTask(MaxImageSizeView view) {
        this.view = view;
    }

    @Override
    protected Void doInBackground(Context... params) {
        if (view.maxWidth == 2048 && view.maxHeight == 2048) {
            Pair<Integer, Integer> textureSizes = DeviceUtils.getTextureSizes();
            if (textureSizes.second > 0) {
                new MaxImageSizeStore(params[0]).setMaxImageSize(textureSizes.first);
            }
        }
        return null;
    }
}
