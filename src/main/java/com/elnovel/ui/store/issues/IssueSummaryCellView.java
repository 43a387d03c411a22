/*
 * A checkable store cell that shows one issue's cover and title, and a button whose label and
 * enabled state follow the issue's purchase state for the current account. The constructor builds
 * the views and wires the button, and bind then supplies the issue, the dialog host and the
 * purchase manager. bind must run before the button is tapped, because the click handler reads all
 * three. A tap either starts a download, asks the user to sign in or adds the issue to the cart,
 * and then redraws the button from the state it reads again.
 */
package com.elnovel.ui.store.issues;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.common.collect.Lists;
import com.elnovel.R;
import com.elnovel.client.account.Account;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.catalog.pricing.PriceInfoFactory;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.purchase.PurchaseState;
import com.elnovel.ui.SignInAlertDialogFragment;
import com.elnovel.ui.host.DialogHost;
import com.elnovel.ui.widget.CheckedLinearLayout;
import com.elnovel.ui.widget.NetworkImageView;

/**
 * A store cell of one issue: its cover, its title and a button for what the user can do with it
 * next (add it to the cart at its price, or download it once owned). It can be checked.
 */
public class IssueSummaryCellView extends CheckedLinearLayout {
    private final NetworkImageView cover;
    private final TextView title;
    private final Button action;
    /**
     * These stay null until bind sets them.
     */
    private IssueSummary issue;
    private DialogHost host;
    private PurchaseManager purchaseManager;

    public IssueSummaryCellView(Context context) {
        super(context, null);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.issue_cell_background);
        LayoutInflater.from(context).inflate(R.layout.view_issue_summary_cell, this, true);
        cover = (NetworkImageView) findViewById(R.id.cellCover);
        title = (TextView) findViewById(R.id.cellTitle);
        action = (Button) findViewById(R.id.cellAction);
        action.setOnClickListener(view -> onActionClicked());
    }

    /** Shows the issue; the host shows the sign-in dialog that adding to the cart may need. */
    public void bind(IssueSummary issue, DialogHost host, PurchaseManager purchaseManager,
            ImageLoader imageLoader) {
        this.issue = issue;
        this.host = host;
        this.purchaseManager = purchaseManager;
        // The cover URL is asked for at the cover view's layout size, so that size comes from the
        // inflated layout.
        cover.setImageUrl(issue.getCoverUrl(cover.getLayoutParams().width,
                cover.getLayoutParams().height), imageLoader);
        title.setText(issue.getTitle(getResources()));
        showState();
    }

    /**
     * With no signed-in account, the issue counts as available for purchase, so a signed-out user
     * sees the price and a tap leads to the sign-in dialog.
     */
    private PurchaseState getState() {
        Account account = purchaseManager.getCurrentAccount();
        return account == null ? PurchaseState.AVAILABLE_FOR_PURCHASE
                : purchaseManager.getPurchaseState(issue.getId(), account);
    }

    private void showState() {
        PurchaseState state = getState();
        // The button is enabled only for purchase, download or borrowed. Cart-added, pending and
        // downloaded states show a label on a disabled button.
        action.setEnabled(state == PurchaseState.AVAILABLE_FOR_PURCHASE
                || state == PurchaseState.AVAILABLE_FOR_DOWNLOAD || state == PurchaseState.BORROWED);
        switch (state) {
            case AVAILABLE_FOR_PURCHASE:
                // A null price shows the free label. Otherwise the label is the discount label
                // that PriceInfoFactory builds for the summary.
                action.setText(issue.getPriceInCents() == null
                        ? getContext().getString(R.string.price_free)
                        : new PriceInfoFactory(purchaseManager, true).forSummary(issue).discountLabel);
                break;
            case CART_ADDED:
                action.setText(R.string.shopping_cart_added_to_cart);
                break;
            case PURCHASE_PENDING:
                action.setText(R.string.issue_action_button_purchasing);
                break;
            case DOWNLOAD_PENDING:
                action.setText(R.string.issue_action_button_downloading);
                break;
            case DOWNLOADED:
                action.setText(R.string.issue_action_button_downloaded);
                break;
            // AVAILABLE_FOR_DOWNLOAD, BORROWED and any state not listed above all show the
            // download label.
            default:
                action.setText(R.string.issue_action_button_download);
                break;
        }
    }

    /** Adds the issue to the signed-in user's cart, or downloads it once it is the user's. */
    private void onActionClicked() {
        // The state is read again at tap time instead of being cached from bind. Any state other
        // than available-for-purchase starts a download, which the enabled check limits to
        // download and borrowed.
        if (getState() != PurchaseState.AVAILABLE_FOR_PURCHASE) {
            purchaseManager.getDownloadManager().startDownload(issue.getId(), true, false);
        } else if (purchaseManager.getCartKey() == null) {
            host.showDialog(SignInAlertDialogFragment.forEvent(
                    R.string.issue_action_button_must_be_logged_in_to_purchase, issue, "store"));
        } else if (purchaseManager.addToCart(host.getHostActivity(), Lists.newArrayList(issue),
                purchaseManager.getCartKey(), "store")) {
            Toast.makeText(getContext(), R.string.shopping_cart_added_to_cart,
                    Toast.LENGTH_SHORT).show();
        }
        // The button is redrawn after each branch, so any change of state made by the tap shows at
        // once.
        showState();
    }
}
