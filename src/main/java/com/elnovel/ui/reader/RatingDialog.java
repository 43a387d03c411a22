/*
 * Builds a three-button feedback prompt whose choices are stored in UserSettings and reported to
 * analytics. The constructor wires all three buttons to this object's onClick. show displays a
 * supplied dialog and records when the prompt appeared.
 */
package com.elnovel.ui.reader;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.elnovel.R;
import com.elnovel.analytics.AnalyticsEvent;
import com.elnovel.analytics.AnalyticsTracker;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.util.DeviceUtils;

/**
 * AlertDialog.Builder to ask for feedback
 */
public class RatingDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {
    private AnalyticsTracker analytics;
    private UserSettings ratingSettings;
    private Context context;

    public RatingDialog(Context context, UserSettings ratingSettings){
        super(context);
        this.context = context;
        // Requires the application object to be a ComicsApp; any other type fails this cast.
        this.analytics =
                ((ComicsApp)context.getApplicationContext()).getAnalytics();

        this.ratingSettings = ratingSettings;

        setTitle(R.string.feedback_alert_title);
        setMessage(R.string.feedback_alert_message);

        setPositiveButton(R.string.feedback_alert_yes, this);
        setNegativeButton(R.string.feedback_alert_no, this);
        setNeutralButton(R.string.feedback_alert_later, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both the yes and no buttons set the same stored flag, and the later button sets nothing.
        // Every button, including unknown ones, ends in dismiss.
        switch(which) {
            case DialogInterface.BUTTON_POSITIVE:
                DeviceUtils.openAppStore(context);
                ratingSettings.setFeedbackUserChoseNo(true);
                analytics.track(new AnalyticsEvent.Builder("User Agreed to Rate").build());
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                ratingSettings.setFeedbackUserChoseNo(true);
                analytics.track(new AnalyticsEvent.Builder("User Declined to Rate").build());
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                analytics.track(new AnalyticsEvent.Builder("User Deferred to Rate").build());
                break;
            default:
                break;
        }
        dialog.dismiss();
    }

    public void show(AlertDialog alert) {
        alert.show();
        // Resets the stored new-version launch time to -1 and stamps the current time as the
        // moment the prompt was last shown.
        ratingSettings.setNewAppVersionLaunchTime(-1);
        ratingSettings.setFeedbackLastShown(System.currentTimeMillis());
        // Only the prompt event is guarded against missing analytics. The settings updates above
        // always run.
        if(analytics != null) {
            AnalyticsEvent event = new AnalyticsEvent.Builder("User Prompted to Rate").build();
            analytics.track(event);
        }
    }
}
