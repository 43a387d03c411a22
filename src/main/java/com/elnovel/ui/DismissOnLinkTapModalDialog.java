package com.elnovel.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.elnovel.R;
import com.elnovel.analytics.Event;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.util.DeviceUtils;

/**
 * A non-cancelable modal dialog that shows an HTML message whose links are replaced by
 * tap-aware spans, with a negative button to dismiss it.
 */
public class DismissOnLinkTapModalDialog extends DialogFragment {

    /** Name of event to log to analytics when a link in the dialog is tapped. */
    String onLinkTapEventName;

    private String message;

    /**
     * Builds and shows the payment-info dialog. The user ID is appended straight onto the
     * configured URL, followed by &lang= and &noRedirect=true, so the configured value must end
     * where the ID belongs.
     */
    public static DismissOnLinkTapModalDialog createEnterPaymentInfoDialog(FragmentActivity activity) {
        Resources resources = activity.getResources();
        ComicsApp app = (ComicsApp) activity.getApplication();
        String userId = app.getClient().getCurrentUser().getUsername();
        String language = DeviceUtils.getLocale(activity).getLanguage();
        String linkUrl = app.getCache().getValidatePaymentUrl() + userId + "&lang=" + language
                + "&noRedirect=true";
        // Wrapped as an HTML anchor so that Html.fromHtml turns it into a URLSpan, which
        // onCreateDialog then swaps for a LinkTapListener.
        String link = "<a href=\"" + Uri.parse(linkUrl).toString() + "\">"
                      + resources.getString(R.string.validate_payment_info_link)
                      + "</a>";
        return newInstance(
                activity,
                resources.getString(R.string.validate_payment_info_needed, link),
                "Did See Enter Payment Info Dialog",
                "Did Tap Enter Payment Info Link",
                "EnterPaymentModal");
    }

    /**
     * Creates and shows a new instance of this dialog.
     *
     * @param activity the activity to show the dialog on
     * @param message the message displayed in the dialog
     * @param eventName the name of the analytics event when this dialog is shown
     * @param onLinkTapEventName the name of the analytics event when a link is tapped
     * @param dialogTag the Dialog fragment dialog tag
     * @return the new instance of this dialog
     */
    public static DismissOnLinkTapModalDialog newInstance(FragmentActivity activity, String message,
                                                   String eventName,
                                                   String onLinkTapEventName,
                                                   String dialogTag) {
        DismissOnLinkTapModalDialog dialog = new DismissOnLinkTapModalDialog();
        Bundle args = new Bundle();
        // Passed through arguments so the values survive fragment recreation; onCreate reads them
        // back under the same keys. eventName is not stored because it is tracked once, at show
        // time.
        args.putString("message", message);
        args.putString("onLinkTapEventName", onLinkTapEventName);
        dialog.setArguments(args);
        showDialog(dialog, activity, dialogTag);
        trackEvent(eventName, activity);
        return dialog;
    }

    /**
     * Shows the dialog as a non-dismissable dialog.
     *
     * @param dialog the dialog to show
     * @param activity the activity to show the dialog on
     * @param tag the dialog tag
     */
    private static void showDialog(DismissOnLinkTapModalDialog dialog, FragmentActivity activity,
            String tag) {
        // Set before show so back presses and outside touches cannot close the dialog; only the
        // negative button dismisses it.
        dialog.setCancelable(false);
        dialog.show(activity.getSupportFragmentManager(), tag);
    }

    /**
     * Performs event tracking for analytics purposes.
     *
     * @param event the named event to track
     * @param context the calling context
     */
    static void trackEvent(String event, Context context) {
        // Null or empty event names are skipped, so a caller can pass null to suppress tracking.
        if (!TextUtils.isEmpty(event) && context != null) {
            ((ComicsApp) context.getApplicationContext()).getAnalytics()
                    .track(new Event.Builder(event).build());
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Bundle args = getArguments();
        // Keys must match the ones written in newInstance.
        message = args.getString("message");
        onLinkTapEventName = args.getString("onLinkTapEventName");
    }

    /**
     * Creates a dialog showing the HTML message with clickable links.
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        TextView messageView = new TextView(activity);
        messageView.setBackgroundResource(R.color.white);
        // Padding is in raw pixels, so its visual size varies with screen density.
        messageView.setPadding(36, 24, 36, 24);
        Spanned htmlMessage = Html.fromHtml(message);

        // Replace the URL spans with ones that react to the link being tapped.
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(htmlMessage);
        // Spans are collected into an array before the loop, so replacing them does not affect
        // iteration.
        URLSpan[] urls = strBuilder.getSpans(0, strBuilder.length(), URLSpan.class);
        for (URLSpan span : urls) {
            int start = strBuilder.getSpanStart(span);
            int end = strBuilder.getSpanEnd(span);
            // The old span is removed before the new one is added over the same range, so each
            // link carries only the replacement. EXCLUSIVE_EXCLUSIVE keeps text inserted at either
            // edge out of the link.
            strBuilder.removeSpan(span);
            strBuilder.setSpan(new LinkTapListener(this, span), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        messageView.setLinksClickable(true);
        messageView.setText(strBuilder);
        // Without LinkMovementMethod the spans render but taps on them do nothing.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        return new AlertDialog.Builder(getActivity())
                .setView(messageView)
                .setCancelable(false)
                .setNegativeButton(R.string.validate_payment_later, new DismissClickListener(this))
                .create();
    }

    /**
     * Stores whether the payment info prompt is enabled.
     *
     * @param enabled the value to store in the app configuration
     */
    private void setPromptEnabled(boolean enabled) {
        ((ComicsApp) getActivity().getApplicationContext()).getCache()
                .setValidPaymentNeeded(enabled);
    }

    /** Dismisses the dialog; the prompt stays enabled, to be shown again later. */
    private static class DismissClickListener implements DialogInterface.OnClickListener {
        private final DismissOnLinkTapModalDialog dialog;

        DismissClickListener(DismissOnLinkTapModalDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            dialog.dismiss();
        }
    }

    /**
     * A link that, once tapped, tracks the tap, turns the prompt off, dismisses the dialog and
     * opens its URL.
     */
    private static class LinkTapListener extends URLSpan {
        private final DismissOnLinkTapModalDialog dialog;

        LinkTapListener(DismissOnLinkTapModalDialog dialog, URLSpan span) {
            super(span.getURL());
            this.dialog = dialog;
        }

        @Override
        public void onClick(View widget) {
            trackEvent(dialog.onLinkTapEventName, widget.getContext());
            dialog.setPromptEnabled(false);
            dialog.dismiss();
            super.onClick(widget);
        }
    }

}
