/*
 * Collects a username, email, password and an email opt-in, validates them on the main thread, and
 * registers the user through CreateAccountTask, which then logs the new account in. Form values
 * are copied into an AccountRequest before the task starts, so the background work reads no views.
 * A new submit cancels the previous task, and onStop cancels any pending one. The success dialog
 * uses this fragment as its listener, so dismissing it reaches onDialogDismissed and finishes the
 * activity with RESULT_OK, while failure dialogs have no listener and leave the form open.
 */
package com.elnovel.ui.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.elnovel.R;
import com.elnovel.analytics.AnalyticsEvent;
import com.elnovel.analytics.AnalyticsTracker;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.ApiException;
import com.elnovel.client.ComicClient;
import com.elnovel.client.account.Account2;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.ui.dialog.AlertDialogFragment;
import com.elnovel.ui.widget.CXButton;
import com.elnovel.ui.widget.CXTextView;
import com.elnovel.util.Logger;
import com.elnovel.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fragment for creating a new account
 */

public class MarvelCreateAccountFragment extends DialogFragment implements AlertDialogFragment.Listener {
	/**
	 * Most recent registration task, or null; it is held so that a resubmit or onStop can cancel
	 * it.
	 */
	private CreateAccountTask createAccountTask;
	private CXButton submitButton;

	/**
	 * Creates a new instance of MarvelCreateAccountFragment.
	 * @return the created fragment.
	 */
	public static MarvelCreateAccountFragment newInstance() {
		return new MarvelCreateAccountFragment();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(
				R.layout.fragment_create_account_marvel, container, false);
		final EditText usernameInput = (EditText) contentView.findViewById(R.id.usernameInput);
		final EditText emailInput =
				(EditText) contentView.findViewById(R.id.emailInput);
		final EditText passwordInput =
				(EditText) contentView.findViewById(R.id.passwordInput);
		final CheckBox emailUpdatesCheckbox = (CheckBox) contentView.findViewById(R.id.emailUpdatesCheckbox);
		CXTextView legalNoticeTextView = (CXTextView) contentView.findViewById(R.id.legalNotice);
		legalNoticeTextView.setMovementMethod(LinkMovementMethod.getInstance());
		CXTextView passwordRequirements = (CXTextView) contentView.findViewById(R.id.passwordRequirements);
		passwordRequirements.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPasswordRequirements(v.getContext());
			}
		});

		submitButton = (CXButton) contentView.findViewById(R.id.submit);
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A value of -1 means no field is missing. Checks run in the order username,
				// email, password, then strength, so only the first problem is reported. A weak
				// password shows the requirements dialog and returns without the missing-fields
				// dialog.
				int errorMessageId = -1;
				if(usernameInput.getText().length() == 0) {
					errorMessageId = R.string.register_missing_username;
				} else if(emailInput.getText().length() == 0) {
					errorMessageId = R.string.register_missing_email;
				} else if(passwordInput.getText().length() == 0) {
					errorMessageId = R.string.register_missing_password;
				} else if (!isValidPassword(passwordInput.getText().toString())) {
					showPasswordRequirements(arg0.getContext());
					return;
				}
				
				
				if(errorMessageId != -1) {
					new AlertDialogFragment.Builder(arg0.getContext(), null)
					.setTitle(R.string.register_missing_fields)
					.setMessage(errorMessageId)
					.setNeutralButton(R.string.dismiss)
					.build()
					.show(getFragmentManager(), null);
				} else {
					ComicsApp application = 
							(ComicsApp)getActivity().getApplication();
					final AccountRequest request = new AccountRequest(
							application.getClient(),
							application.getAnalytics(),
							usernameInput.getText().toString(),
							passwordInput.getText().toString(),
							emailInput.getText().toString(),
							emailUpdatesCheckbox.isChecked()
					);

					// Cancels the earlier task before replacing the reference, so only the newest
					// task is tracked for cancellation.
					if (createAccountTask != null) {
						createAccountTask.cancel(true);
					}

					createAccountTask = new CreateAccountTask();
					createAccountTask.execute(request);
				}
			}
		});
		return contentView;
	}

	@Override
	public void onStop() {
		// After cancelling, the button is enabled again so the form can be resubmitted when the
		// fragment returns.
		if (createAccountTask != null) {
			createAccountTask.cancel(true);
			createAccountTask = null;
			submitButton.setEnabled(true);
		}

		super.onStop();
	}

	@Override
	public void onDialogPositive(String dialogTag) {}

	@Override
	public void onDialogNegative(String dialogTag) {}

	@Override
	public void onDialogNeutral(String dialogTag) {}

	@Override
	public void onDialogCancel(String dialogTag) {}

	@Override
	public void onDialogDismissed(String dialogTag) {
		Activity activity = getActivity();
		if (activity != null) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}

	/**
	 * Snapshot of the form values plus the client and analytics tracker, passed to the task as its
	 * single parameter.
	 */
	private class AccountRequest {
		public final ComicClient client;
		public final AnalyticsTracker analytics;
		public final String username;
		public final String password;
		public final String email;
		final boolean weeklyEmailOptIn;

		AccountRequest(
				ComicClient client,
				AnalyticsTracker analytics,
				String username, String password, 
				String email, boolean weeklyEmailOptIn) {

			this.client = client;
			this.analytics = analytics;
			this.username = username;
			this.password = password;
			this.email = email;
			this.weeklyEmailOptIn = weeklyEmailOptIn;
		}
	}

	private class CreateAccountTask extends BaseAsyncTask<AccountRequest, Void, ApiException> {

		@Override
		protected void onPreExecute() {
			// The button is re-enabled on failure and when onStop cancels the task. After success it
			// stays disabled until the activity finishes.
			submitButton.setEnabled(false);
		}

		@Override
		protected ApiException doInBackground(AccountRequest... params) {
			AccountRequest request = params[0];
			ApiException result = null;
			// Extra items sent with the registration: empty when the user did not opt in,
			// otherwise one entry holding the UTF-8 bytes of "1".
			Map<String, byte[]> extraRequestItems = new HashMap<String, byte[]>();

			if (request.weeklyEmailOptIn) {
				byte[] optInFlag = "1".getBytes(StringUtil.UTF8);
				extraRequestItems.put("com.elnovel.Comics.WeeklyEmail", optInFlag);
			}

			// Registration, the analytics event and login run in that order. An ApiException from
			// any call in the block skips the rest and becomes the task's result, while a null
			// result means success.
			try {
				Account2 account = 
						new Account2(request.username, request.password);
				request.client.getDataClient().registerUserWithAttachments(account, request.email, extraRequestItems);

				Logger.logVerbose("MarvelCreateAccountFragment", "Account creation request succeeded.");

				// Account Created Event
				AnalyticsEvent.Builder eventBuilder = new AnalyticsEvent.Builder("Did Create Account")
						.addAttribute("Weekly Email", request.weeklyEmailOptIn);
				request.analytics.track(eventBuilder.build());

				//We've successfully created an account, so we can authenticate as them immediately.
				request.client.login(account, true);
			} catch (ApiException e) {
				Logger.logError("MarvelCreateAccountFragment", "Account creation request failed.", e);

				result = e;
			}

			return result;
		}

		@Override
		protected void onPostExecute(ApiException result) {
			// On success, dismissing this dialog reaches onDialogDismissed through the listener
			// and finishes the activity.
			if (result == null) {
				new AlertDialogFragment.Builder(getActivity(), MarvelCreateAccountFragment.this)
				.setTitle(R.string.register_success_title)
				.setMessage(R.string.register_success_message)
				.setNeutralButton(R.string.dismiss)
				.build()
				.show(getFragmentManager(), null);
			} else {
				// On failure the button is re-enabled and the exception's message is shown; the
				// dialog has no listener, so the form stays open for another try.
				submitButton.setEnabled(true);
				new AlertDialogFragment.Builder(getActivity(), null)
				.setTitle(R.string.register_failure_title)
				.setMessage(result.message)
				.setNeutralButton(R.string.dismiss)
				.build()
				.show(getFragmentManager(), null);
			}
		}
	}
	
	/**
	 * Requires at least one digit, one lowercase letter, one uppercase letter, one character
	 * outside A-Z, a-z and 0-9, and at least eight characters in total. For example, "Passw0rd!"
	 * matches, "password1!" fails for lack of an uppercase letter, and "Pa1!" fails on length. The
	 * pattern is compiled on every call.
	 */
	private boolean isValidPassword(final String password) {

		if (TextUtils.isEmpty(password)){
			return false;
		}
		String PATTERN = "^(?=.*[0-9]+)(?=.*[a-z]+)(?=.*[A-Z]+)(?=.*[^a-zA-Z0-9]+).{8,}$";
		Pattern pattern = Pattern.compile(PATTERN);
		Matcher matcher = pattern.matcher(password);
		return matcher.matches();

	}
	
	/**
	 * Shown both from the requirements link and when submit finds a weak password; it has no
	 * listener, so dismissing it leaves the form as it was.
	 */
	private void showPasswordRequirements(Context context) {
		new AlertDialogFragment.Builder(context, null)
		.setTitle(R.string.password_requirements)
		.setMessage(R.string.register_password_minimum_requirements)
		.setPositiveButton(R.string.ok)
		.build()
		.show(getFragmentManager(), null);
	}
}
