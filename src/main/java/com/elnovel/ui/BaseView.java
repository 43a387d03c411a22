package com.elnovel.ui;

import android.support.annotation.NonNull;

/** A view driven by a presenter, which hands itself over when it is made. */
public interface BaseView<P extends BasePresenter> {
    void setPresenter(@NonNull P presenter);
}
