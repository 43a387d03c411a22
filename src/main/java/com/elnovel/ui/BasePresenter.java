package com.elnovel.ui;

import android.content.Context;
import android.support.annotation.NonNull;

/** The logic behind a view: started and stopped with the screen that shows it. */
public interface BasePresenter {
    void start(@NonNull Context context);

    void stop(@NonNull Context context);
}
