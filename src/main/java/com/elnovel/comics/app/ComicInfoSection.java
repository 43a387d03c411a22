/*
 * Builds the comic detail's info tab in code and keeps its action button in step with the comic's
 * purchase state. The constructor lays out a scroll view that holds a vertical column of cover,
 * title, publisher, action button, preview button and description. refresh fills that column from
 * the comic set last through setComic. onClick acts on the current state and then calls refresh
 * again. Both read the state through getState, so the button's label and what a tap does always
 * come from the same lookup rules.
 */
package com.elnovel.comics.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.calderex.comics.R;
import com.elnovel.catalog.pricing.PriceInfoFactory;
import com.elnovel.client.account.Account;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.purchase.PurchaseState;
import com.elnovel.ui.store.cart.ShoppingCartActivity;
import com.elnovel.util.ImageUtil;

/**
 * The comic detail's first tab: the cover, title, publisher and summary of the comic, and the
 * buttons for what the user can do with it: get it into the cart (the store sells through the
 * cart), download it, read it, or read its preview pages.
 */
final class ComicInfoSection extends DetailSection implements View.OnClickListener {

    private final ComicDetailActivity activity;
    private final ComicsApp app;
    private final ScrollView view;
    private final NetworkImageView cover;
    private final TextView title;
    private final TextView publisher;
    private final Button action;
    private final Button preview;
    private final TextView description;

    ComicInfoSection(Context context, ComicDetailActivity activity, ComicsApp app) {
        this.activity = activity;
        this.app = app;
        // Density turns the sizes below from dp into pixels: at density 2.0 the 16 dp padding
        // becomes 32 pixels and the cover 300 by 450 pixels.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * density);
        layout.setPadding(padding, padding, padding, padding);
        cover = new NetworkImageView(context);
        layout.addView(cover, new LinearLayout.LayoutParams((int) (150 * density),
                (int) (225 * density)));
        title = new TextView(context);
        title.setTextAppearance(context, android.R.style.TextAppearance_Large);
        layout.addView(title);
        publisher = new TextView(context);
        layout.addView(publisher);
        action = new Button(context);
        // Both buttons share this section as their listener, and onClick tells them apart by
        // comparing the clicked view with preview.
        action.setOnClickListener(this);
        layout.addView(action);
        preview = new Button(context);
        preview.setText(R.string.comic_detail_preview);
        preview.setOnClickListener(this);
        layout.addView(preview);
        description = new TextView(context);
        layout.addView(description);
        // The scroll view wraps the whole column, so a long description scrolls together with the
        // cover and the buttons.
        view = new ScrollView(context);
        view.addView(layout);
    }

    @Override
    View getView() {
        return view;
    }

    @Override
    void refresh() {
        // With no comic the view is hidden but keeps its space in the layout, and the early return
        // leaves the earlier texts in the views.
        view.setVisibility(comic == null ? View.INVISIBLE : View.VISIBLE);
        if (comic == null) {
            return;
        }
        cover.setImageUrl(comic.getCoverImageUrl(), ImageUtil.getImageLoader(activity));
        title.setText(comic.getTitle());
        publisher.setText(comic.getPublisher());
        description.setText(comic.getDescription());
        // The preview button is shown only when the comic has a URL for its first page, index 0.
        preview.setVisibility(comic.getPageUrl(0) != null ? View.VISIBLE : View.GONE);

        PurchaseState state = getState();
        // While a purchase or a download is pending the button is disabled, so a second tap cannot
        // start the same step again.
        action.setEnabled(state != PurchaseState.PURCHASE_PENDING
                && state != PurchaseState.DOWNLOAD_PENDING);
        switch (state) {
        case AVAILABLE_FOR_PURCHASE:
            // A price of 0 shows the free label. Any other price shows the discount label that
            // PriceInfoFactory computes from the issue summary.
            action.setText(comic.getPrice() == 0 ? activity.getString(R.string.price_free)
                    : new PriceInfoFactory(app.getPurchaseManager(), true)
                            .forSummary(comic.getIssueSummary()).discountLabel);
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
            action.setText(R.string.issue_action_button_read);
            break;
        // Every other state gets the download label, which matches onClick starting a download for
        // those states.
        default:
            action.setText(R.string.issue_action_button_download);
            break;
        }
    }

    /**
     * With no signed-in account the comic counts as available for purchase. Otherwise the state is
     * looked up for that account by the comic's identifier as a string, so identifier 42 is looked
     * up as "42".
     */
    private PurchaseState getState() {
        PurchaseManager purchaseManager = app.getPurchaseManager();
        Account account = purchaseManager.getCurrentAccount();
        return account == null ? PurchaseState.AVAILABLE_FOR_PURCHASE
                : purchaseManager.getPurchaseState(String.valueOf(comic.getIdentifier()), account);
    }

    @Override
    public void onClick(View clicked) {
        // The preview opens whatever the purchase state is.
        if (clicked == preview) {
            PreviewReaderActivity.launch(activity, comic);
            return;
        }
        PurchaseManager purchaseManager = app.getPurchaseManager();
        PurchaseState state = getState();
        // The checks run in order: downloaded reads, in the cart opens the cart, any other state
        // except available downloads, and only an available comic reaches the cart key check.
        if (state == PurchaseState.DOWNLOADED) {
            ComicReaderActivity.startWithComic(activity, comic);
        } else if (state == PurchaseState.CART_ADDED) {
            activity.startActivity(new Intent(activity, ShoppingCartActivity.class));
        } else if (state != PurchaseState.AVAILABLE_FOR_PURCHASE) {
            purchaseManager.getDownloadManager().startDownload(
                    String.valueOf(comic.getIdentifier()), true, false);
        } else if (purchaseManager.getCartKey() == null) {
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.issue_action_button_must_be_logged_in_to_purchase)
                    .setNeutralButton(R.string.dismiss, null).show();
        } else {
            // The comic goes into the cart as a one-issue list under the current cart key, and
            // then the cart screen opens.
            purchaseManager.addToCart(activity, java.util.Collections.singletonList(
                    comic.getIssueSummary()), purchaseManager.getCartKey(), "ComicDetail");
            activity.startActivity(new Intent(activity, ShoppingCartActivity.class));
        }
        // Refreshing after the action lets the button show the state that the action produced.
        refresh();
    }
}
