package com.elnovel.ui.host;

import android.app.Activity;
import android.support.v4.app.DialogFragment;

/**
 * An object that can host dialog fragments. Implementers provide the hosting
 * activity and a method with which instances of {@link DialogFragment} may be
 * presented to the user.
 */
public interface DialogHost {
    /**
     * Returns the activity hosting this object.
     * 
     * @return the hosting activity.
     */
    Activity getHostActivity();
    
    /**
     * Shows a {@link DialogFragment}.
     * @param fragment the {@link DialogFragment} instance to display.
     */
    void showDialog(DialogFragment fragment);
}
