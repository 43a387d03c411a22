/*
 * Builds and shows the app's modal dialogs. The simple prompts use AlertDialog's built-in message
 * and buttons, while the delete and remove prompts inflate a styled layout and wire its buttons by
 * hand. Each button handler closes over the final dialog reference so it can dismiss the dialog.
 * Confirmation is passed back through a caller-supplied listener, except in showDeleteDialog,
 * which performs the deletion itself through the application's download manager.
 */
package com.elnovel.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnovel.R;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.purchase.BillingProvider;
import com.elnovel.ui.widget.CXTextView;

public class AlertDialogs {

	/**
	 * The OK button has a null listener, so tapping it only closes the dialog.
	 */
	public static AlertDialog showOfflineDialog(Context context) {
		return new AlertDialog.Builder(context)
				.setMessage(R.string.offline_message)
				.setPositiveButton(R.string.ok, null)
				.show();
	}

	/**
	 * The check runs before anything is inflated, so when there is no active network only the
	 * offline dialog appears and the listener is never called. The method returns true from both
	 * branches.
	 */
	public static boolean showArchiveWarning(Context context, final DialogInterface.OnClickListener listener) {
		if (!NetworkState.isActiveNetworkConnected(context)) {
			showOfflineDialog(context);
		} else {
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_archive_warning, null);
			View negButton = view.findViewById(R.id.negButton);
			View posButton = view.findViewById(R.id.posButton);
			// The buttons belong to the inflated view rather than to the dialog, so their
			// listeners can still be attached after show().
			final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).show();

			negButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			posButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed first, and then the listener is told with a which
					// value of 0 rather than a DialogInterface button constant.
					dialog.dismiss();
					if (listener != null) {
						listener.onClick(dialog, 0);
					}
				}
			});
		}

		return true;
	}

	public static AlertDialog showClearCacheDialog(Context context, final DialogInterface.OnClickListener listener) {
		return new AlertDialog.Builder(context)
				.setMessage(R.string.clear_device_cache_message)
				.setCancelable(true)
				.setNegativeButton(R.string.purchases_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
				.setPositiveButton(R.string.action_agree,
						new DialogInterface.OnClickListener() {
							// Built-in AlertDialog buttons dismiss the dialog on their own, so
							// this handler only forwards the click, passing 0 as the button id.
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (listener != null) {
									listener.onClick(dialog, 0);
								}
							}
						})
				.show();
	}

	public static AlertDialog showDeleteDialog(final Context context, final String bookId, final String issueName) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_styled_alert, null);
		// The title view is made visible only for a non-empty issue name; otherwise it keeps
		// whatever visibility the layout gives it.
		if(!TextUtils.isEmpty(issueName)) {
			CXTextView title = (CXTextView) view.findViewById(R.id.title);
			title.setText(issueName);
			title.setVisibility(View.VISIBLE);
		}
		// create() is used instead of show() so that the message and buttons are filled in before
		// the dialog is displayed at the final show() call.
		final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();

		TextView message = (TextView) view.findViewById(R.id.message);
		message.setText(R.string.cancel_download_warning);

		Button negative = (Button) view.findViewById(R.id.negativeButton);
		negative.setText(R.string.cancel);
		negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button positive = (Button) view.findViewById(R.id.positiveButton);
		positive.setText(R.string.delete);
		positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The application context must be a ComicsApp or the cast throws. The single book
				// id is wrapped in a one-element array for deleteBooks, and the deletion runs
				// before the dialog is dismissed.
				ComicsApp app = (ComicsApp)context.getApplicationContext();
				((ComicsApp) app).getPurchaseManager().getDownloadManager().deleteBooks(new String[]{bookId});
				dialog.dismiss();
			}
		});
		dialog.show();

		return dialog;
	}

	public static AlertDialog showRemoveFromDeviceDialog(final Context context,
			String seriesName, final View.OnClickListener listener) {

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_styled_alert, null);
		// The same styled layout as the delete dialog is reused here with its title hidden.
		view.findViewById(R.id.title).setVisibility(View.GONE);

		final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();

		TextView message = (TextView) view.findViewById(R.id.message);
		message.setText(context.getString(R.string.series_remove_from_device_warning,
				seriesName));

		Button negative = (Button) view.findViewById(R.id.negativeButton);
		negative.setText(R.string.cancel);
		negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button positive = (Button) view.findViewById(R.id.positiveButton);
		positive.setText(R.string.remove);
		positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener receives the positive button's view and runs before the dismissal.
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		dialog.show();

		return dialog;
	}

	public static void showNoBillingServiceError(Context context) {
		BillingProvider provider =
				((ComicsApp) context.getApplicationContext()).getPurchaseManager().getBillingProvider();
		// onReady() is called on the billing provider, if there is one, before the error dialog is
		// shown.
		if (provider != null) {
			provider.onReady();
		}

		new AlertDialog.Builder(context).setMessage(R.string.purchase_error_no_billing_service)
				.setNegativeButton(R.string.dismiss, null).create().show();
	}

	/**
	 * Gets the context associated with a given dialog.
	 *
	 * @param dialog the dialog for which to get the associated context; must be a {@link Dialog}.
	 * @return the dialog's context
	 */
	public static Context getDialogContext(DialogInterface dialog) {
		// Throws ClassCastException when the DialogInterface is not a Dialog.
		return ((Dialog) dialog).getContext();
	}

}
