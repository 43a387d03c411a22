package com.elnovel.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.elnovel.R;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.ui.account.LoginActivity;

/**
 * Tells the user to sign in first. Its sign-in button opens the sign-in screen, which then
 * resumes the purchase of the issue given, if any.
 */
public class SignInAlertDialogFragment extends DialogFragment
        implements DialogInterface.OnClickListener {

    public static SignInAlertDialogFragment newInstance(int messageRes) {
        return forEvent(messageRes, null, null);
    }

    /**
     * @param messageRes the message, or -1 for none
     * @param issue the issue whose purchase waits for the sign-in, or null
     * @param location where the purchase began, for analytics
     */
    public static SignInAlertDialogFragment forEvent(int messageRes, IssueSummary issue,
            String location) {
        Bundle args = new Bundle();
        args.putInt("message", messageRes);
        args.putParcelable("issue", issue);
        args.putString("location", location);
        SignInAlertDialogFragment fragment = new SignInAlertDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.sign_in)
                .setPositiveButton(R.string.sign_in, this)
                .setNegativeButton(R.string.cancel, null);
        int messageRes = getArguments().getInt("message");
        if (messageRes != -1) {
            builder.setMessage(messageRes);
        }
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(getActivity(), LoginActivity.class)
                .putExtra(LoginActivity.FINISH_ON_SIGN_IN_EXTRA, true);
        IssueSummary issue = getArguments().getParcelable("issue");
        if (issue != null) {
            // Read by the sign-in screen, which restarts the purchase once signed in.
            intent.putExtra("restorePurchaseFlowIssue", issue)
                    .putExtra("restorePurchaseFlowLocation", getArguments().getString("location"));
        }
        startActivity(intent);
    }
}
