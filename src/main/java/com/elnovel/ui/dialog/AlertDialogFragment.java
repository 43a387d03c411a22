package com.elnovel.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

/**
 * An alert dialog kept by the fragment manager, so it survives a configuration change. Its
 * buttons, cancel and dismiss are reported, with the dialog's tag, to the listener fragment given
 * to the {@link Builder}.
 */
public class AlertDialogFragment extends DialogFragment
        implements DialogInterface.OnClickListener {

    /** Receives a dialog's events; the argument is the tag the dialog was shown with. */
    public interface Listener {
        void onDialogPositive(String dialogTag);

        void onDialogNegative(String dialogTag);

        void onDialogNeutral(String dialogTag);

        void onDialogCancel(String dialogTag);

        void onDialogDismissed(String dialogTag);
    }

    /** Builds an AlertDialogFragment; text may be given as a resource or as a string. */
    public static class Builder {
        private final Context context;
        private final Fragment listener;
        private final Bundle args = new Bundle();

        /**
         * @param listener a fragment that implements {@link Listener}, or null for none. It must
         * belong to the fragment manager that shows the dialog.
         */
        public Builder(Context context, Fragment listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitle(int resId) {
            args.putCharSequence("title", context.getText(resId));
            return this;
        }

        public Builder setMessage(int resId) {
            args.putCharSequence("message", context.getText(resId));
            return this;
        }

        public Builder setMessage(String message) {
            args.putCharSequence("message", message);
            return this;
        }

        public Builder setPositiveButton(int resId) {
            args.putCharSequence("positive", context.getText(resId));
            return this;
        }

        public Builder setNegativeButton(int resId) {
            args.putCharSequence("negative", context.getText(resId));
            return this;
        }

        public Builder setNeutralButton(int resId) {
            args.putCharSequence("neutral", context.getText(resId));
            return this;
        }

        public AlertDialogFragment build() {
            AlertDialogFragment fragment = new AlertDialogFragment();
            fragment.setArguments(args);
            if (listener != null) {
                fragment.setTargetFragment(listener, 0);
            }
            return fragment;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getCharSequence("title"))
                .setMessage(args.getCharSequence("message"))
                .setPositiveButton(args.getCharSequence("positive"), this)
                .setNegativeButton(args.getCharSequence("negative"), this)
                .setNeutralButton(args.getCharSequence("neutral"), this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Listener listener = getListener();
        if (listener == null) {
            return;
        }
        if (which == DialogInterface.BUTTON_POSITIVE) {
            listener.onDialogPositive(getTag());
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            listener.onDialogNegative(getTag());
        } else {
            listener.onDialogNeutral(getTag());
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        Listener listener = getListener();
        if (listener != null) {
            listener.onDialogCancel(getTag());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Listener listener = getListener();
        if (listener != null) {
            listener.onDialogDismissed(getTag());
        }
    }

    private Listener getListener() {
        Fragment target = getTargetFragment();
        return target instanceof Listener ? (Listener) target : null;
    }
}
