package com.elnovel.ui.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnovel.R;
import com.elnovel.async.MainThreadDispatcher;
import com.elnovel.client.AccountState;
import com.elnovel.client.ClientListener;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.ui.BaseFragment;
import com.elnovel.ui.widget.MessageView;

/**
 * Base of the store's screens: lays out the subclass's layout under a progress overlay and a
 * message (such as an error with a retry button), loads its content through {@link #refresh()}
 * when the user signs in, and resets it when the user signs out.
 */
public abstract class BaseStoreFragment extends BaseFragment implements ClientListener {
    private View progressView;
    private TextView progressMessage;
    private MessageView messageView;

    /** @return the layout of the screen's content. */
    protected abstract int getLayoutId();

    /** Finds the content's views in the inflated layout. */
    protected abstract void setupViews(ViewGroup view);

    /** Loads the content, such as from the server. */
    protected abstract void refresh();

    /** @return the screen's title, also its name for analytics. */
    public abstract String getTitle();

    @Override
    public String getScreenName() {
        return getTitle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_store, container, false);
        inflater.inflate(getLayoutId(), (ViewGroup) root.findViewById(R.id.storeContent));
        progressView = root.findViewById(R.id.storeProgress);
        progressMessage = (TextView) root.findViewById(R.id.storeProgressMessage);
        messageView = (MessageView) root.findViewById(R.id.storeMessage);
        setupViews(root);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        getApp().getClient().addListener(this, MainThreadDispatcher.getInstance());
    }

    @Override
    public void onStop() {
        getApp().getClient().removeListener(this);
        super.onStop();
    }

    /** Reloads the content once the user signs in, and resets it once the user signs out. */
    @Override
    public void onAuthStateChanged(AccountState state) {
        if (state == AccountState.LOGGED_IN) {
            refresh();
        } else if (state == AccountState.LOGGED_OUT) {
            onReset();
        }
    }

    /** Returns the screen to its state before any content was loaded. */
    protected void onReset() {
        hideProgress();
    }

    protected ComicsApp getApp() {
        return (ComicsApp) getActivity().getApplication();
    }

    protected PurchaseManager getPurchaseManager() {
        return getApp().getPurchaseManager();
    }

    /** Shows the progress indicator over the content while it loads. */
    protected void showProgress() {
        progressMessage.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
    }

    /** Shows the progress indicator with a message while an order is processed. */
    protected void showOrderProgress() {
        progressMessage.setText(R.string.issue_action_button_purchasing);
        progressMessage.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);
    }

    protected void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    /** Shows the content, or the progress indicator over it while it loads, with no message. */
    protected void setContentShown(boolean shown) {
        messageView.setVisibility(View.GONE);
        if (shown) {
            hideProgress();
        } else {
            showProgress();
        }
    }

    protected void showLoading() {
        setContentShown(false);
    }

    protected void showContent() {
        setContentShown(true);
    }

    /** Shows that the content could not be loaded, with a button that loads it again. */
    protected void showError() {
        showMessage(R.string.store_error_cannot_connect, 0, R.string.retry,
                view -> refresh());
    }

    /**
     * Shows a message over the content, with a button that calls the listener.
     *
     * @param subtitleRes a second line, or 0 for none
     */
    protected void showMessage(int titleRes, int subtitleRes, int buttonRes,
            View.OnClickListener listener) {
        hideProgress();
        messageView.setTitle(titleRes);
        messageView.setSubtitle(subtitleRes != 0 ? getString(subtitleRes) : null);
        messageView.setButton(buttonRes, listener);
        messageView.setVisibility(View.VISIBLE);
    }
}
