/*
 * Drives the account screen through a ViewAnimator with three children: a signed-out chooser
 * (child 0), the email and password form (child 1) and a signed-in summary (child 2). Between
 * onStart and onStop the fragment listens to the app's ComicClient. refreshAccountState picks the
 * child from the client's AccountState, while onAuthStateChanged and onMessage react to login
 * results. The finishOnSignIn flag is set when the form submits and cleared on failure, and it
 * decides whether a successful login closes the activity or shows the summary. A pending purchase
 * carried on the activity intent is resumed after sign-in, whether the login came from the form or
 * from the web login started with LWA_LOGIN_REQUEST.
 */
package com.elnovel.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.elnovel.R;
import com.elnovel.async.MainThreadDispatcher;
import com.elnovel.client.ClientListener;
import com.elnovel.client.AccountState;
import com.elnovel.client.ComicClient;
import com.elnovel.client.account.Account;
import com.elnovel.client.account.Account2;
import com.elnovel.client.account.AmazonCredentials;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.ui.BaseActivity;
import com.elnovel.ui.BaseFragment;
import com.elnovel.ui.WebViewActivity;
import com.elnovel.util.DeviceUtils;
import com.elnovel.util.NetworkState;

/**
 * Fragment for account logins
 */
public class LoginFragment extends BaseFragment implements ClientListener {
	/**
	 * Shows the offline or login-failure message; each sign-in click clears and hides it before
	 * checking anything else.
	 */
	private TextView statusText;
	private TextView signInButton;
	private EditText emailInput;
	private EditText passwordInput;
	private ViewAnimator viewSwitcher;
	private TextView greetingView;
	private TextView eGiftBalanceText;
	private TextView subscriptionStatusText;

	/**
	 * Read-only copies of the signed-in user's credentials shown in the summary child;
	 * refreshAccountState fills them or hides the password one depending on the account type.
	 */
	private EditText disabledEmailInput;
	private EditText disabledPasswordInput;

	/**
	 * Banner that refreshAccountState shows only for accounts it judges unmerged; learnMoreView
	 * inside it opens the merge URL.
	 */
	private View mergeAccountUpsell;
	private View learnMoreView;

	//Activity Result Code Constants
	private static final int LWA_LOGIN_REQUEST = 123;

	/**
	 * True from a form submit until onMessage reports failure. It is saved under "FinishOnSignIn"
	 * so that a login which completes after the fragment is recreated still closes the activity.
	 */
	private boolean finishOnSignIn = false;


	/**
	 * Static constructor.
	 * @return a new {@link LoginFragment} instance.
	 */
	public static LoginFragment newInstance() {
		return new LoginFragment();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the web login started by amazonSignUpListener is handled
		// here, and every other result goes to the base class. The cast assumes the host is
		// LoginActivity.
		if (requestCode == LWA_LOGIN_REQUEST && resultCode == Activity.RESULT_OK) {
			LoginActivity activity = (LoginActivity)getActivity();

			Intent intent = activity.getIntent();
			// The result is marked OK only when the launching intent asked for it, but the
			// activity finishes in either case once any pending purchase has been started.
			if (intent.getBooleanExtra(LoginActivity.FINISH_ON_SIGN_IN_EXTRA, false)) {
				activity.setResult(Activity.RESULT_OK);
			}

			// if we came from a purchase, restore it before finishing
			restorePendingPurchase();
			activity.finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(
				R.layout.fragment_login, container, false);
		setUpViews(contentView, savedInstanceState);
		return contentView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The views are synced from the client before the listener is added, so a state change
		// that happened while the fragment was stopped is shown even if no callback follows.
		refreshAccountState();
		ComicsApp application =
				(ComicsApp)getActivity().getApplicationContext();
		ComicClient client = application.getClient();
		client.addListener(this, MainThreadDispatcher.getInstance());
	}

	@Override
	public void onStop() {
		// Pairs with the addListener call in onStart, so no account callbacks arrive while the
		// fragment is stopped.
		removeAccountListener();
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		//Preserve view switcher index
		if(viewSwitcher != null) {
			// The key must match the getInt at the end of setUpViews, which restores the same
			// child.
			outState.putInt("CmxSignInIndex",viewSwitcher.getDisplayedChild());
		}
		//preserve finishOnSignIn to know whether to finish the activity after
		//the login attempt returns
		outState.putBoolean("FinishOnSignIn",finishOnSignIn);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public String getScreenName() {
		return null;
	}

	/**
	 * Set up ui
	 */
	private void setUpViews(View contentView, Bundle savedInstanceState) {
		viewSwitcher = (ViewAnimator) contentView.findViewById(R.id.viewswitcher);
		// Keeps the child shown when the screen first appears, whether initial or restored, from
		// playing its in-animation.
		viewSwitcher.setAnimateFirstView(false);

		final View.OnClickListener amazonSignUpListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeviceUtils.hideKeyboard(v);
				UserSettings cache = ((ComicsApp)getActivity().getApplication()).getCache();
				UserSettings.ServerConfig config = cache.getServerConfig();
				// Starts the web login at the LWA URL from the cached server config and waits for
				// its result in onActivityResult. The switcher is then reset to the chooser, so
				// the user returns there if the web login is abandoned.
				WebViewActivity.startForResult(LoginFragment.this, LWA_LOGIN_REQUEST, config.getLwaUrl());
				viewSwitcher.setDisplayedChild(0);
			}
		};


		//Setup SignIn View
		statusText = (TextView)contentView.findViewById(R.id.tv_status);
		signInButton = (TextView)contentView.findViewById(R.id.sign_in);
		signInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Context context = v.getContext();
				ComicsApp application = (ComicsApp)context.getApplicationContext();
				ComicClient client = application.getClient();

				statusText.setText(null);
				statusText.setVisibility(View.GONE);

				// The offline check comes first. When the device is online, the emptiness check
				// still matters for the keyboard path, because performClick from the password
				// field runs this listener even while the text watcher keeps the button disabled.
				if(!NetworkState.isActiveNetworkConnected(context)) {
					statusText.setText(R.string.oof_it_looks_like_yer_offline);
					statusText.setVisibility(View.VISIBLE);
				} else {
					CharSequence email = emailInput.getText();
					CharSequence password = passwordInput.getText();

					if(!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
						// This is set before login starts so that LOGGED_IN finishes the activity
						// instead of showing the signed-in view. onMessage clears it.
						finishOnSignIn = true;
						// The button stays disabled until onMessage re-enables it, so a
						// second login cannot start while one is pending.
						signInButton.setEnabled(false);
						signInButton.setText(R.string.loading_indeterminate);
						DeviceUtils.hideKeyboard(v);
						// The outcome arrives later through the listener: onAuthStateChanged with
						// LOGGED_IN on success, or onMessage on failure.
						client.login(new Account2(email.toString(), password.toString()), true);

					}
				} //We are online
			}

		});

		// The same amazonSignUpListener is attached to buttons in both the chooser and form
		// children, so every route to the web login shares one request code and the same reset to
		// child 0.
		contentView.findViewById(R.id.ll_signin).findViewById(
				R.id.create_an_amazon_account).setOnClickListener(amazonSignUpListener);

		
		contentView.findViewById(R.id.termsOfUse).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Context context = v.getContext();
				UserSettings cache = new UserSettings(context);
				String language = cache.getCountryCode();

				// The URL is the legal base, then the legal path formatted with the stored country
				// code, then the terms page name. The privacy handler below builds its URL the
				// same way but opens it with an ACTION_VIEW intent instead of the titled in-app
				// web view.
				String url = getString(R.string.app_config_register_legal_base) +
						getString(R.string.app_config_register_legal_path, language) +
						getString(R.string.app_config_register_terms_of_use_html);

				Uri target = Uri.parse(url);
				WebViewActivity.startWithTitle(v.getContext(), target.toString(), getString(R.string.register_terms_of_use));
			}
		});


		contentView.findViewById(R.id.privacyPolicy).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Context context = v.getContext();
				UserSettings cache = new UserSettings(context);
				String language = cache.getCountryCode();

				String url = getString(R.string.app_config_register_legal_base) +
						getString(R.string.app_config_register_legal_path, language) +
						getString(R.string.app_config_register_privacy_policy_html);

				Uri target = Uri.parse(url);
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, target);
				startActivity(browserIntent);
			}
		});

		emailInput = (EditText) contentView.findViewById(R.id.et_email);
		passwordInput = (EditText) contentView.findViewById(R.id.et_password);


		TextWatcher emailTextWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// Enables the button only when both fields have text; for example, an email with
				// an empty password leaves it disabled.
				boolean showSuccess = emailInput.length() > 0 && passwordInput.length() > 0;
				signInButton.setEnabled(showSuccess);
			}
		};
		// Called once by hand so the button starts in the right state before any typing; the
		// Editable argument is never read, so null is accepted.
		emailTextWatcher.afterTextChanged(null);
		emailInput.addTextChangedListener(emailTextWatcher);
		// One watcher serves both fields because the enable rule depends on both lengths.
		passwordInput.addTextChangedListener(emailTextWatcher);
		passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {

				boolean consumed = false;
				// GO, DONE or a hardware Enter all submit through the button's click handler, so
				// the offline and empty-field checks are shared. Returning true marks the action
				// as handled.
				if (actionId == EditorInfo.IME_ACTION_GO ||
						actionId == EditorInfo.IME_ACTION_DONE ||
						(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

					signInButton.performClick();
					consumed = true;
				}
				return consumed;
			}
		});

		contentView.findViewById(R.id.btn_login_with_amazon).setOnClickListener(amazonSignUpListener);

		contentView.findViewById(R.id.forgot_password).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(getString(R.string.app_config_forgot_password_url));
				DeviceUtils.openInBrowser(v.getContext(), uri);
			}
		});

		//Setup LoggedIn View
		disabledEmailInput  = (EditText) contentView.findViewById(R.id.et_disabled_email);
		disabledPasswordInput  = (EditText) contentView.findViewById(R.id.et_disabled_password);

		//Merge Account Upsell (Merge Account Banner)
		mergeAccountUpsell = contentView.findViewById(R.id.merge_account_upsell);
		learnMoreView = mergeAccountUpsell.findViewById(R.id.learn_more);

		this.greetingView = (TextView)contentView.findViewById(R.id.hi_username);
		this.eGiftBalanceText = (TextView)contentView.findViewById(R.id.tv_egift_balance);
		this.subscriptionStatusText = (TextView)contentView.findViewById(R.id.cuSubscriptionStatus);

		contentView.findViewById(R.id.sign_out).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ComicsApp application = (ComicsApp)v.getContext().getApplicationContext();
				ComicClient client = application.getClient();
				// After logging out the client and notifying the purchase manager, the handler
				// resets the UI itself: it shows the chooser, hides and clears the eGift balance,
				// and empties the form.
				client.logout(true);
				signInButton.setText(R.string.sign_in);
				PurchaseManager purchaseManager = application.getPurchaseManager();
				purchaseManager.onLogout();

				// if we got here we're logged out, so bring back the other views
				viewSwitcher.setDisplayedChild(0);
				eGiftBalanceText.setVisibility(View.GONE);
				eGiftBalanceText.setText(null);
				emailInput.setText(null);
				passwordInput.setText(null);

			}

		});

		//Setup LoggedOut View
		//show signin with amazon and signin with account
		View parentView = contentView.findViewById(R.id.ll_logged_out);
		parentView.findViewById(R.id.create_an_amazon_account).setOnClickListener(amazonSignUpListener);
		contentView.findViewById(R.id.btn_login_with_amazon_loggedout).setOnClickListener(amazonSignUpListener);
		contentView.findViewById(R.id.loggedout_signin_with_comixology).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Moves from the chooser to the form with empty fields and focus on the email
				// input.
				viewSwitcher.setDisplayedChild(1);
				signInButton.setText(R.string.sign_in);
				emailInput.setText(null);
				passwordInput.setText(null);
				emailInput.requestFocus();
			}
		});

		//restore screen view if no changes to account state
		if(savedInstanceState != null) {
			// Restores both values saved in onSaveInstanceState. refreshAccountState in onStart
			// runs afterwards and may still replace the child to match the current account state.
			finishOnSignIn = savedInstanceState.getBoolean("FinishOnSignIn");
			int viewSwitcherDisplayIndex = savedInstanceState.getInt("CmxSignInIndex");
			viewSwitcher.setDisplayedChild(viewSwitcherDisplayIndex);
		}

	}

	/**
	 * LOGGING_IN shows the form. LOGGED_OUT clears every credential field and shows the chooser,
	 * unless the form is already shown, so text a user is typing survives. LOGGED_IN either
	 * finishes the activity when finishOnSignIn is set or fills the summary. Any other state
	 * leaves the views unchanged.
	 */
	private void refreshAccountState() {
		Activity activity = getActivity();
		// Returns early when no activity is attached, because the application and its client are
		// reached through the activity.
		if (activity == null) {
			return;
		}
		ComicsApp application = 
				(ComicsApp)activity.getApplicationContext();
		ComicClient client = application.getClient();

		AccountState state = client.getState();
		Account2 account = client.getCurrentUser();
		UserSettings userSettings = application.getCache();
		if(state == AccountState.LOGGING_IN) {
			viewSwitcher.setDisplayedChild(1);
		} else if(state == AccountState.LOGGED_OUT && viewSwitcher.getDisplayedChild() != 1) {
			//Erase Sign In Fields
			emailInput.setText(null);
			passwordInput.setText(null);

			//Erase signed out fields
			disabledEmailInput.setText(null);
			disabledPasswordInput.setText(null);
			disabledPasswordInput.setVisibility(View.VISIBLE);
			viewSwitcher.setDisplayedChild(0);

			//signed out
		} else if(state == AccountState.LOGGED_IN) {
			/**
			 * If we're supposed to finish this activity on sign in,
			 * set a RESULT_OK and finish the activity.
			 */
			if (finishOnSignIn) {
				BaseActivity baseActivity = (BaseActivity) getActivity();
				baseActivity.setResult(Activity.RESULT_OK);
				// This branch can run on every LOGGED_IN refresh, from onStart and from each state
				// callback, so finish is skipped once it is already in progress.
				if (!baseActivity.isFinishing()) {
					baseActivity.finish();
				}
			} else {
				// The default greeting uses the unmerged account text, and the AmazonCredentials
				// branch below replaces it with its own string.
				String currentEmail = account.getUsername();
				String displayName = getResources().getString(R.string.unmerged_cmx_account_text,
					currentEmail);

				boolean showUnmergedBanner = false;
				/*
				 * Identify if the currently logged in account is an Amazon account or not.
				 * Depending on the result, we will either show the password field or not.
				 */
				if(account instanceof AmazonCredentials) {
					/*
					 * Amazon account, no need for password field.
					 */
					AmazonCredentials amazonAccount = (AmazonCredentials) account;
					disabledPasswordInput.setVisibility(View.GONE);
					disabledEmailInput.setText(amazonAccount.getUsername());
					// For AmazonCredentials the banner appears only when linkedAccountId is null
					// or empty, while any other account type always gets the banner.
					showUnmergedBanner = TextUtils.isEmpty(amazonAccount.linkedAccountId);

					displayName = getResources().getString(R.string.unmerged_lwa_account_text,
						amazonAccount.getUsername());

					// The subscription text shows only when the unlimited-visibility config flag
					// is on and the account is subscribed; for other account types its visibility
					// is left as it was.
					if (getResources().getBoolean(R.bool.app_config_comics_unlimited_visibility_enabled)) {
						if (amazonAccount.isSubscribed()) {
							subscriptionStatusText.setVisibility(View.VISIBLE);
						} else {
							subscriptionStatusText.setVisibility(View.GONE);
						}
					} else {
						subscriptionStatusText.setVisibility(View.GONE);
					}
				} else {
					disabledPasswordInput.setVisibility(View.VISIBLE);
					disabledPasswordInput.setText(account.getPassword());
					showUnmergedBanner = true;
				}

				// For AmazonCredentials this repeats the value already set above, since both calls
				// read getUsername on the same object.
				disabledEmailInput.setText(currentEmail);
				if(showUnmergedBanner) {
					greetingView.setText(displayName);

					// A fresh listener is installed on each refresh and captures the account read
					// in that refresh, so the merge URL is built for that user.
					learnMoreView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							UserSettings settings =
								((ComicsApp)v.getContext().getApplicationContext())
									.getCache();
							String targetUrl = settings.getServerConfig()
								.getLwaMergeUrl(account, "user");
							WebViewActivity.start(v.getContext(), targetUrl);
						}
					});
					mergeAccountUpsell.setVisibility(View.VISIBLE);
				} else {
					mergeAccountUpsell.setVisibility(View.GONE);
				}

				boolean isCmxPurchaseEnabledAp = getResources().getBoolean(R.bool.app_config_cmx_purchasing_enabled);
				String egiftBalance = userSettings.getEgiftRemainingAmount();
				// The eGift balance appears only when purchasing is enabled in config and the
				// cached remaining amount is non-empty; otherwise the view is hidden.
				if (isCmxPurchaseEnabledAp && !TextUtils.isEmpty(egiftBalance)) {
					String balance = getString(R.string.e_gift_card_balance, egiftBalance);
					eGiftBalanceText.setText(balance);
					eGiftBalanceText.setVisibility(View.VISIBLE);
				} else {
					eGiftBalanceText.setVisibility(View.GONE);
				}


				viewSwitcher.setDisplayedChild(2);
			}
		}
	}

	private void removeAccountListener() {
		ComicsApp application = 
				(ComicsApp)getActivity().getApplication();
		ComicClient client = application.getClient();
		client.removeListener(this);
	}

	/**
	 * Restore a pending purchase, if it exists.
	 * We put the pending purchase on the activity's intent, so let's check there for
	 * our magic flags.
	 *
	 * @return    true if we had a pending purchase, false otherwise
	 */
	private boolean restorePendingPurchase() {
		// Whether a purchase is pending depends only on the issue extra; the referrer extra is
		// read alongside it and may be absent.
		Intent intent = getActivity().getIntent();
		if (intent.hasExtra("restorePurchaseFlowIssue")) {
			IssueSummary issue = intent.getParcelableExtra("restorePurchaseFlowIssue");
			String referrer = intent.getStringExtra("restorePurchaseFlowLocation");

			// purchase manager requires some things to get started
			ComicsApp application = (ComicsApp)getActivity().getApplication();
			PurchaseManager purchaseManager = application.getPurchaseManager();
			Account billingAccount = purchaseManager.getAccount();
			Account2 legacyAccount = purchaseManager.getComicClient().getCurrentUser();

			String price = issue.getPriceData() == null ? null : issue.getPriceData().getDisplayPrice();
			// A known display price, or purchasing enabled in config, starts the full purchase
			// flow on this activity. Only when the price is missing and purchasing is disabled is
			// the issue bought directly by its id.
			if (price != null || getResources().getBoolean(R.bool.app_config_cmx_purchasing_enabled)) {
				// attach it to the activity and proceed
				purchaseManager.startPurchaseFlow(getActivity(),
						issue,
						price,
						issue.getTitle(getResources()),
						issue.getTitle(),
						billingAccount,
						legacyAccount,
						referrer);
			} else {
				// just do the purchase
				purchaseManager.purchase(issue.getId(), null, billingAccount, legacyAccount, null);
			}

			// Returning true tells onAuthStateChanged that the purchase now drives the screen,
			// so onSignedIn is skipped.
			return true;
		}

		return false;
	}

	@Override
	public void onAuthStateChanged(AccountState accountState) {
		// The refresh runs first, so when finishOnSignIn is set the activity is already finishing
		// before the pending purchase below is started.
		refreshAccountState();

		/*
		 * If we've left the logging in state we assume the login step
		 * has concluded and were logged either in or out
		 */
		if(accountState == AccountState.LOGGED_IN) {
			//restore any pending purchases
			boolean restoredPendingPurchase = restorePendingPurchase();


			// onSignedIn is called only when the login neither resumed a purchase nor came from
			// this form's submit, and only if the host is a BaseActivity.
			if (restoredPendingPurchase || finishOnSignIn) {
				//just leave it in either of these cases
			} else {
				//Signed in on this screen
				FragmentActivity activity = getActivity();
				if (activity != null && activity instanceof BaseActivity) {
					((BaseActivity)activity).onSignedIn();
				}
			}
		}
	}

	@Override
	public void onMessage(String message) {
		//Account Failed to log in
		finishOnSignIn = false;
		// Undoes the disabled loading state set by the sign-in click so the user can retry; an
		// empty message falls back to the generic failure text.
		signInButton.setEnabled(true);
		signInButton.setText(R.string.sign_in);

		if(TextUtils.isEmpty(message)) {
			message = getString(R.string.account_sign_in_failed);
		}

		statusText.setText(message);
		statusText.setVisibility(View.VISIBLE);
		ComicsApp application = (ComicsApp)getActivity().getApplicationContext();
		ComicClient client = application.getClient();

		// let's preserve them in the form, but don't log them in
		Account2 cachedUser = client.getCachedUser();
		if (cachedUser != null) {
			emailInput.setText(cachedUser.getUsername());
			passwordInput.setText(cachedUser.getPassword());
		}

		// and go back to the sign in dialog
		viewSwitcher.setDisplayedChild(1);
	}


}
