/*
 * Shows the persisted shopping cart and checks it out. On start, and on each "broadcast_cartInfo"
 * local broadcast while resumed, ValidateShoppingCartTask sends the stored cart items and discount
 * code to the server, strips items the response flags, and showCart turns the result into the
 * shared rows list drawn by CartItemsAdapter. Adapter callbacks remove rows, move items to the
 * wish list or change the promo code, and each starts a fresh validation. Checkout passes sign-in,
 * payment-method and confirmation checks before ProcessOrderTask runs; while that task is set,
 * refresh and cancelValidation do nothing. A successful order clears the cart, updates purchase
 * state in UpdateDbTask and opens the confirmation screen.
 */
package com.elnovel.ui.store.cart;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.elnovel.R;
import com.elnovel.analytics.AnalyticsEvent;
import com.elnovel.analytics.AnalyticsTracker;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.ApiClient;
import com.elnovel.client.ApiException;
import com.elnovel.client.account.Account2;
import com.elnovel.client.cart.ShoppingCart;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.protobuf.network.CartResponseProto;
import com.elnovel.protobuf.network.ItemProto;
import com.elnovel.protobuf.network.OrderResponseProto;
import com.elnovel.protobuf.network.ResponseInformationProto;
import com.elnovel.protobuf.network.ResponseMessageProto;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.ui.BaseActivity;
import com.elnovel.ui.PaymentDialogs;
import com.elnovel.ui.SignInAlertDialogFragment;
import com.elnovel.ui.store.BaseStoreFragment;
import com.elnovel.ui.store.StoreSection;
import com.elnovel.ui.store.featured.FeaturedActivity;
import com.elnovel.ui.store.issues.IssueDetailActivity;
import com.elnovel.ui.widget.MessageView;
import com.elnovel.util.ImageUtil;
import com.elnovel.util.Logger;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The fragment is its own adapter listener, so every row action in CartItemsAdapter comes back
 * through the CartActionListener methods below.
 */
public class ShoppingCartFragment extends BaseStoreFragment implements CartItemsAdapter.CartActionListener {

    private MessageView messageView;
    private RecyclerView itemsView;
    private MenuItem emptyCartItem;
    /**
     * Holds the requested visibility of the empty-cart menu item, because validation can finish
     * before onCreateOptionsMenu has supplied the item.
     */
    private boolean emptyCartVisible;
    private CartItemsAdapter adapter;
    /**
     * One list instance is reused for the fragment's lifetime: the adapter is built with it, and
     * the positions the adapter reports index into it.
     */
    private List<CartItemsAdapter.CartRow> rows;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private UserSettings userSettings;
    /**
     * Reset and recomputed on every showCart, and read only by checkout.
     */
    private boolean paymentMethodRequired;
    /**
     * The same instance is added as both the first and the last row, so disabling it greys out
     * both complete-order buttons at once.
     */
    private CartItemsAdapter.CompleteOrderItem completeOrderItem;
    /**
     * At most one validation is tracked; every starter cancels the previous one before replacing
     * it.
     */
    private ValidateShoppingCartTask validateTask;
    /**
     * Non-null only while an order is being submitted; cleared in both onPostExecute and
     * onCancelled so that validation can start again.
     */
    private ProcessOrderTask processOrderTask;
    private AnalyticsTracker analyticsTracker;

    /**
     * Registered only between onResume and onPause, so broadcasts received while paused do not
     * trigger a revalidation.
     */
    private final BroadcastReceiver cartInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ShoppingCartFragment.this.refresh();
        }
    };
    /**
     * The last validated cart, or null when validation found nothing; completeOrder uses null to
     * close the screen instead of checking out.
     */
    private ShoppingCart cart = null;
    /**
     * Stops the already-owned dialog from reappearing on each revalidation until a pass finds no
     * owned items.
     */
    private boolean alreadyOwnedDialogShown = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The settings object stores the discount code that every validation resends, so a promo
        // code survives revalidations and restarts.
        this.userSettings = ((ComicsApp) getActivity().getApplication()).getCache();
        // One builder is reused for every payment dialog this fragment opens.
        this.dialogBuilder = new AlertDialog.Builder(getActivity());
        this.completeOrderItem = new CartItemsAdapter.CompleteOrderItem();
        this.analyticsTracker = ((ComicsApp) getActivity().getApplication()).getAnalytics();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shopping_cart;
    }

    @Override
    protected void setupViews(ViewGroup viewGroup) {
        this.messageView = (MessageView) viewGroup.findViewById(R.id.messageView);
        // The empty-state button leads to the featured store section.
        this.messageView.setButton(R.string.shopping_cart_empty_button_text, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeaturedActivity.start(ShoppingCartFragment.this.getActivity(), StoreSection.FEATURED);
            }
        });
        // Orientation 1 is LinearLayoutManager.VERTICAL, and items are not laid out in reverse.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), 1, false);
        this.itemsView = (RecyclerView) viewGroup.findViewById(R.id.NewShoppingCartFragment_ItemsView);
        this.itemsView.setLayoutManager(linearLayoutManager);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        this.emptyCartItem = menu.findItem(R.id.ShoppingCartMenu_emptyCart);
        // Applies any visibility requested before the menu existed.
        setEmptyCartVisible(this.emptyCartVisible);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.ShoppingCartMenu_emptyCart) {
            // The cart is not emptied here; that waits on the warning dialog.
            EmptyCartWarningDialogFragment.show(getFragmentManager());
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void refresh() {
        // Skipped during an order so that a validation result cannot replace the cart being
        // submitted.
        if (this.processOrderTask == null) {
            validateCart(getPurchaseManager().getComicClient().getCurrentUser());
        }
    }

    @Override
    public String getTitle() {
        return "Shopping Cart";
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Hiding the empty-cart item after a reset keeps the menu from offering an action on a
        // cart that failed to load.
        setEmptyCartVisible(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering together with dismissing the dialog leaves no listener or dialog window
        // attached while the fragment is paused.
        setCartReceiverRegistered(false);
        dismissDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        setCartReceiverRegistered(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cart is revalidated each time the fragment becomes visible, not only on creation.
        refresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        // A running order is not stopped here, because cancelValidation does nothing while
        // processOrderTask is set.
        cancelValidation();
    }

    @Override
    public void openItem(String productId) {
        IssueDetailActivity.start(getActivity(), productId, false);
    }

    @Override
    public void removeItem(int position) {
        removeRow(position);
    }

    @Override
    public void moveToWishList(int position, String productId) {
        // The row goes first, so the list updates at once while the wish-list call runs in the
        // background.
        removeRow(position);
        // An earlier request still running goes on: its item has already left the cart.
        new SilentAddToWishListTask(getPurchaseManager().getComicClient().getDataClient(), getPurchaseManager().getComicClient().getCurrentUser(), productId).execute(new Void[0]);
        this.analyticsTracker.track(new AnalyticsEvent.Builder("Move to Wishlist From Cart").build());
    }

    @Override
    public void applyPromoCode(String promoCode) {
        // Any pending validation is cancelled first, so its older result cannot overwrite the one
        // for the new code.
        cancelValidation();
        // Storing the code makes later refreshes and silent revalidations after row removal send
        // it too.
        this.userSettings.setDiscountCode(promoCode);
        this.validateTask = new ValidateShoppingCartTask(getPurchaseManager().getComicClient().getDataClient(), promoCode);
        this.validateTask.execute(getPurchaseManager().getComicClient().getCurrentUser());
    }

    @Override
    public void onPromoCleared() {
        // This only forgets the stored code. Unlike removePromo, it does not revalidate.
        this.userSettings.clearDiscountCode();
    }

    @Override
    public void removePromo() {
        cancelValidation();
        this.userSettings.clearDiscountCode();
        // The one-argument constructor leaves promoCode as the empty default, so the cart is
        // revalidated without a code.
        this.validateTask = new ValidateShoppingCartTask(getPurchaseManager().getComicClient().getDataClient());
        this.validateTask.execute(getPurchaseManager().getComicClient().getCurrentUser());
        this.analyticsTracker.track(new AnalyticsEvent.Builder("Remove Promo Code").build());
    }

    @Override
    public void completeOrder() {
        // Checkout needs the validated cart; with none, the button just closes the screen.
        if (this.cart != null) {
            checkout();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onPaymentErrorClicked() {
        // Kept in this.dialog so that onPause and dismissDialog can close it.
        this.dialog = PaymentDialogs.createPaymentMethodDialog(getActivity(), this.dialogBuilder);
        this.dialog.show();
    }

    private void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    /**
     * With the layout populateCart builds (complete order, header, summary, promo code, header,
     * items, complete order), the first cart item sits at position 5 and the last item at size
     * minus 2. Nothing happens until the adapter exists.
     */
    private void removeRow(int position) {
        if (this.adapter != null) {
            if (this.rows != null) {
                // position is an index in rows, which also holds the header, summary and
                // complete-order rows; it is not an index into the cart items.
                this.rows.remove(position);
                // The row is dropped locally before the server answers; the silent revalidation
                // below then refreshes the totals.
                this.adapter.notifyItemRemoved(position);
                updateEmptyState();
                ShoppingCartActionItemView.notifyCartChanged(getActivity());
            }
            // Revalidation runs even if rows has not been built, as long as the adapter exists.
            cancelValidation();
            this.validateTask = new ValidateShoppingCartTask(getPurchaseManager().getComicClient().getDataClient(), this.userSettings.getDiscountCode());
            // Must be set before execute: a silent task shows its result through postCart instead
            // of calling showCart directly.
            this.validateTask.markSilent();
            this.validateTask.execute(getPurchaseManager().getComicClient().getCurrentUser());
        }
    }

    private void updateEmptyState() {
        // The scan stops at the first item row, so one item is enough to count as not empty.
        boolean hasItems = false;
        if (this.rows != null) {
            // Cart items are the rows of view type 4.
            Iterator<CartItemsAdapter.CartRow> it = this.rows.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (it.next().getViewType() == 4) {
                    hasItems = true;
                    break;
                }
            }
        }
        if (!hasItems) {
            // An empty cart also drops the saved promo code, so the next cart starts without one.
            this.userSettings.clearDiscountCode();
            // 0 and 8 are View.VISIBLE and View.GONE: the message view replaces the list.
            this.messageView.setVisibility(0);
            this.itemsView.setVisibility(8);
        } else {
            this.messageView.setVisibility(8);
            this.itemsView.setVisibility(0);
        }
        // Progress is hidden here as well, because this is the end point of a validation that
        // found an empty cart.
        hideProgress();
    }

    private void setEmptyCartVisible(boolean visible) {
        // The value is stored even without a menu item, and onCreateOptionsMenu applies it later.
        this.emptyCartVisible = visible;
        if (this.emptyCartItem != null) {
            this.emptyCartItem.setVisible(this.emptyCartVisible);
        }
    }

    private void setCartReceiverRegistered(boolean register) {
        if (register) {
            // The receiver listens for in-process broadcasts only.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.cartInfoReceiver, new IntentFilter("broadcast_cartInfo"));
        } else {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.cartInfoReceiver);
        }
    }

    private boolean isAgeRestricted(ShoppingCart.Item item) {
        ResponseInformationProto responseInfo = item.getResponseInfo();
        // Wire.get substitutes DEFAULT_STATUS when the status is unset. Only a response with
        // status 1 and a message list is examined; otherwise the item is not flagged.
        if (responseInfo == null || Wire.get(responseInfo.status, ResponseInformationProto.DEFAULT_STATUS).intValue() != 1 || responseInfo.message == null) {
            return false;
        }
        // One message with code 32 is enough to flag the item; the other messages are not checked.
        for (ResponseMessageProto responseMessageProto : responseInfo.message) {
            if (responseMessageProto.code.intValue() == 32) {
                return true;
            }
        }
        return false;
    }

    private boolean isAlreadyOwned(ShoppingCart.Item item) {
        ResponseInformationProto responseInfo = item.getResponseInfo();
        // Same gate as isAgeRestricted, but the flagging message code here is 30.
        if (responseInfo == null || Wire.get(responseInfo.status, ResponseInformationProto.DEFAULT_STATUS).intValue() != 1 || responseInfo.message == null) {
            return false;
        }
        for (ResponseMessageProto responseMessageProto : responseInfo.message) {
            if (30 == responseMessageProto.code.intValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the items that are not flagged and removes the flagged issues from the persisted
     * cart in one call. For example, three items with one flagged give a two-item result and one
     * removal; a null set gives an empty result and no removal.
     */
    private Set<ShoppingCart.Item> removeAgeRestrictedItems(Set<ShoppingCart.Item> set) {
        Set<ShoppingCart.Item> remaining = Sets.newHashSet();
        if (set != null) {
            Set<IssueSummary> restricted = Sets.newHashSet();
            Iterator<ShoppingCart.Item> it = set.iterator();
            while (it.hasNext()) {
                ShoppingCart.Item item = it.next();
                if (isAgeRestricted(item)) {
                    restricted.add(item.getIssue());
                } else {
                    remaining.add(item);
                }
            }
            // No PurchaseManager call is made when nothing is flagged.
            if (!restricted.isEmpty()) {
                PurchaseManager purchaseManager = getPurchaseManager();
                purchaseManager.removeFromCart(restricted, purchaseManager.getCartKey());
            }
        }
        return remaining;
    }

    /**
     * Splits the cart like removeAgeRestrictedItems, but also records each flagged comic as
     * associated with the signed-in account before removing those issues from the persisted cart.
     * A null cart gives an empty set.
     */
    private Set<ShoppingCart.Item> removeOwnedItems(ShoppingCart shoppingCart) {
        Set<ShoppingCart.Item> remaining = Sets.newHashSet();
        if (shoppingCart != null) {
            PurchaseManager purchaseManager = getPurchaseManager();
            Account2 credentials = purchaseManager.getComicClient().getCurrentUser();
            Set<IssueSummary> owned = Sets.newHashSet();
            for (ShoppingCart.Item item : shoppingCart.items) {
                if (isAlreadyOwned(item)) {
                    String comicId = item.getComicId();
                    // Marking needs both an account and a comic id; without them the item is still
                    // removed from the cart.
                    if (credentials != null && !TextUtils.isEmpty(comicId)) {
                        purchaseManager.markAssociated(comicId, credentials);
                    }
                    owned.add(item.getIssue());
                } else {
                    remaining.add(item);
                }
            }
            if (!owned.isEmpty()) {
                purchaseManager.removeFromCart(owned, purchaseManager.getCartKey());
            }
        }
        return remaining;
    }

    private void cancelValidation() {
        // While an order runs this does nothing, so the validation task is neither cancelled nor
        // forgotten.
        if (this.processOrderTask == null && this.validateTask != null) {
            this.validateTask.cancel(true);
            this.validateTask = null;
        }
    }

    private void validateCart(Account2 credentials) {
        // A second guard, matching refresh, for callers that reach validation directly.
        if (this.processOrderTask == null) {
            startValidation(credentials);
        }
    }

    private boolean requiresSignIn(Account2 credentials) {
        // Being signed out, a cart with no account, or an account named "AndroidCartUser" all
        // count as not signed in. This reads this.cart.account, so it needs a validated cart;
        // completeOrder checks for one.
        return credentials == null || this.cart.account == null || this.cart.account.getUsername().equals("AndroidCartUser");
    }

    /**
     * Confirmation is skipped for Amazon accounts, when the preference is "never", or when it is
     * "timed" and the earlier confirmation has not expired; any other preference value shows the
     * dialog. credentials is non-null here because checkout tests requiresSignIn first.
     */
    private boolean canSkipConfirmation(Account2 credentials) {
        String confirmPreference = ConfirmPurchaseDialog.getConfirmPreference(getActivity());
        if (credentials.isAmazonAccount() || confirmPreference.equals(getString(R.string.preference_value_confirm_never))) {
            return true;
        }
        return confirmPreference.equals(getString(R.string.preference_value_confirm_timed)) && !ConfirmPurchaseDialog.isConfirmationExpired(getActivity());
    }

    private void checkout() {
        Account2 credentials = getPurchaseManager().getComicClient().getCurrentUser();
        FragmentManager fragmentManager = getFragmentManager();
        // The checks run in this order, and the first match wins: sign-in, then a missing payment
        // method, then the confirmation decision.
        if (requiresSignIn(credentials)) {
            SignInAlertDialogFragment.newInstance(R.string.shopping_cart_must_be_logged_in_to_purchase).show(fragmentManager, null);
        } else if (this.paymentMethodRequired) {
            this.dialog = PaymentDialogs.createPaymentMethodDialog(getActivity(), this.dialogBuilder);
            this.dialog.show();
        } else if (canSkipConfirmation(credentials)) {
            processOrder(this.cart);
        } else {
            // The listener reads this.cart when the user confirms, so it submits whichever cart
            // the last validation stored by then.
            ConfirmPurchaseDialog.show(fragmentManager, new ConfirmPurchaseDialog.OnConfirmListener() {
                @Override
                public void onConfirm(boolean confirmed) {
                    if (confirmed) {
                        ShoppingCartFragment.this.processOrder(ShoppingCartFragment.this.cart);
                    }
                }
            });
        }
    }

    private void processOrder(ShoppingCart shoppingCart) {
        // Cancelling must come before processOrderTask is assigned, because once it is set
        // cancelValidation no longer does anything.
        cancelValidation();
        this.processOrderTask = new ProcessOrderTask(getActivity());
        this.processOrderTask.execute(shoppingCart);
    }

    private void markCartPurchased(ShoppingCart shoppingCart) {
        // Runs after every showCart, but only when someone is signed in; the cart items are handed
        // to PurchaseManager.markPurchased off the main thread.
        if (getPurchaseManager().getComicClient().getCurrentUser() != null) {
            new MarkItemsPurchasedTask().execute(shoppingCart);
        }
    }

    private void startValidation(Account2 credentials) {
        cancelValidation();
        // Uses the stored discount code, so a promo entered earlier is resent on each refresh.
        this.validateTask = new ValidateShoppingCartTask(getPurchaseManager().getComicClient().getDataClient(), this.userSettings.getDiscountCode());
        this.validateTask.execute(credentials);
    }

    private void showCart(ShoppingCart shoppingCart) {
        // The analytics event is sent before the payment flag is reset and the rows are rebuilt.
        trackPromoCodeResult(shoppingCart);
        this.paymentMethodRequired = false;
        List<ResponseMessageProto> otherMessages = Lists.newArrayList();
        for (ResponseMessageProto responseMessageProto : shoppingCart.messages) {
            // Code 25 makes checkout show the payment method dialog.
            if (responseMessageProto.code.intValue() == 25) {
                this.paymentMethodRequired = true;
                continue;
            }
            otherMessages.add(responseMessageProto);
        }
        // The empty-cart menu item appears only when the response carries at least one item.
        setEmptyCartVisible(shoppingCart.items != null && !shoppingCart.items.isEmpty());
        // The promo code from the response wins; the stored code is shown only when the response
        // has none.
        populateCart(shoppingCart.items, buildOrderSummary(shoppingCart),
                !TextUtils.isEmpty(shoppingCart.promoCode) ? shoppingCart.promoCode : this.userSettings.getDiscountCode(),
                shoppingCart.promoCodeError, shoppingCart.promoCodeApplied);
        hideProgress();
        markCartPurchased(shoppingCart);
    }

    private void populateCart(Set<ShoppingCart.Item> orderItems, @NonNull CartItemsAdapter.OrderSummaryItem orderSummaryItem, String promoCode, String promoError, boolean promoApplied) {
        // A promo error drops the stored code, so the next validation does not resend it.
        if (!TextUtils.isEmpty(promoError)) {
            this.userSettings.clearDiscountCode();
        }
        // The list is cleared rather than replaced, because the adapter was created with this same
        // instance.
        if (this.rows == null) {
            this.rows = new ArrayList<>();
        } else {
            this.rows.clear();
        }
        // An empty item set skips the rows entirely and goes to the empty state below, leaving
        // rows cleared.
        if (orderItems.size() > 0) {
            this.rows.add(this.completeOrderItem);
            this.rows.add(new CartItemsAdapter.HeaderItem(getResources().getString(R.string.shopping_order_summary)));
            this.rows.add(orderSummaryItem);
            this.rows.add(new CartItemsAdapter.PromoCodeItem(promoCode, promoError, promoApplied));
            this.rows.add(new CartItemsAdapter.HeaderItem(getResources().getString(R.string.shopping_order_details)));
            for (ShoppingCart.Item item : orderItems) {
                this.rows.add(item);
            }
            this.rows.add(this.completeOrderItem);
            this.messageView.setVisibility(8);
            this.itemsView.setVisibility(0);
            // The adapter is created and attached once; later passes hand it the same list through
            // setItems.
            if (this.adapter == null) {
                this.adapter = new CartItemsAdapter(this.rows, ImageUtil.getImageLoader(getActivity()), this, getPurchaseManager(), getResources().getBoolean(R.bool.app_config_comics_unlimited_visibility_enabled));
                this.itemsView.setAdapter(this.adapter);
                return;
            }
            this.adapter.setItems(this.rows);
            return;
        }
        updateEmptyState();
    }

    private void refreshCompleteOrderRows() {
        if (this.adapter != null) {
            // Position 0 and the last position are the two complete-order rows, so both redraw
            // when their disabled state changes.
            this.adapter.notifyItemChanged(0);
            this.adapter.notifyItemChanged(this.adapter.getItemCount() - 1);
        }
    }

    private CartItemsAdapter.OrderSummaryItem buildOrderSummary(ShoppingCart shoppingCart) {
        String paymentMethod = !TextUtils.isEmpty(shoppingCart.paymentMethod) ? shoppingCart.paymentMethod : "";
        // A gift card amount such as "$1.00" is shown as "-$1.00", and an empty one becomes null.
        String giftCardAmount = !TextUtils.isEmpty(shoppingCart.giftCardUsed) ? "-" + shoppingCart.giftCardUsed : null;
        // Three items give " (3):", which is added after the label in the summary.
        String itemCount = " (" + String.valueOf(shoppingCart.items.size()) + "):";
        String subtotalPreTax = shoppingCart.subtotalPreTax;
        String salesTax = shoppingCart.salesTax;
        String total = shoppingCart.total;
        String discountAmount = shoppingCart.discountAmount;
        // The summary is told whether someone is signed in when it is built; it does not check
        // again later.
        boolean signedIn = getPurchaseManager().getComicClient().getCurrentUser() != null;
        return new CartItemsAdapter.OrderSummaryItem(paymentMethod, itemCount, shoppingCart.subtotal, giftCardAmount, discountAmount, shoppingCart.promoCode, subtotalPreTax, salesTax, total, shoppingCart.salesTaxLabel, shoppingCart.amountSaved, signedIn);
    }

    private void trackPromoCodeResult(ShoppingCart shoppingCart) {
        AnalyticsEvent.Builder eventBuilder = null;
        // An applied code takes precedence over an error. When there is neither, or no cart,
        // nothing is tracked.
        if (shoppingCart != null && shoppingCart.promoCodeApplied) {
            eventBuilder = new AnalyticsEvent.Builder("Add Promo Code Success");
        } else if (shoppingCart != null && !TextUtils.isEmpty(shoppingCart.promoCodeError)) {
            eventBuilder = new AnalyticsEvent.Builder("Add Promo Code Success Failure");
            eventBuilder.addAttribute("Failure Type", shoppingCart.promoCodeError);
        }
        if (eventBuilder != null) {
            this.analyticsTracker.track(eventBuilder.build());
        }
    }

    /**
     * Runs the server validation for the current account. onPreExecute locks the complete-order
     * rows, doInBackground asks the server, and onPostExecute stores the result, strips flagged
     * items or shows the cart, then unlocks the rows.
     */
    private class ValidateShoppingCartTask extends BaseAsyncTask<Account2, Void, ShoppingCart> {

        private final ApiClient apiClient;
        /**
         * Set only when the API call throws; onPostExecute then resets the fragment instead of
         * storing a cart.
         */
        private Exception error;
        private boolean silent = false;
        /**
         * The empty default is what removePromo's constructor sends.
         */
        private String promoCode = "";

        ValidateShoppingCartTask(ApiClient apiClient) {
            this.apiClient = apiClient;
        }

        ValidateShoppingCartTask(ApiClient apiClient, String promoCode) {
            this.apiClient = apiClient;
            this.promoCode = promoCode;
        }

        @Override
        protected void onPreExecute() {
            ShoppingCartFragment.this.showProgress();
            ShoppingCartFragment.this.setEmptyCartVisible(false);
            // The complete-order rows stay disabled until onPostExecute runs, so an order cannot
            // start on a cart being revalidated.
            ShoppingCartFragment.this.completeOrderItem.setDisabled(true);
            ShoppingCartFragment.this.refreshCompleteOrderRows();
        }

        @Override
        protected ShoppingCart doInBackground(Account2... credentialsArr) {
            Account2 credentials = credentialsArr[0];
            PurchaseManager purchaseManager = ShoppingCartFragment.this.getPurchaseManager();
            // The items come from local storage under the current cart key; the server only
            // validates them.
            Set<IssueSummary> cartItems = purchaseManager.getCartItems(purchaseManager.getCartKey());
            // An empty local cart returns null without any network call, which onPostExecute shows
            // as the empty state.
            if (cartItems == null || cartItems.isEmpty()) {
                return null;
            }
            try {
                return this.apiClient.validateCart(cartItems, credentials, this.promoCode);
            } catch (ApiException e) {
                Logger.error("ValidateShoppingCartTask", "Failed to validate cart.", e);
                this.error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(ShoppingCart shoppingCart) {
            // On failure this.cart keeps its previous value, and the fragment is reset.
            if (this.error != null) {
                ShoppingCartFragment.this.onReset();
            } else {
                // Stored even when null, which turns the complete-order action into closing the
                // screen.
                ShoppingCartFragment.this.cart = shoppingCart;
                if (shoppingCart == null || shoppingCart.isEmpty()) {
                    if (ShoppingCartFragment.this.rows != null) {
                        ShoppingCartFragment.this.rows.clear();
                    }
                    ShoppingCartFragment.this.updateEmptyState();
                } else if (shoppingCart.hasErrors()) {
                    // Only one message with code -3 is dropped from the messages before showCart
                    // uses them.
                    if (removeInvalidInputError(shoppingCart)) {
                        Logger.debug("ValidateShoppingCartTask", "Removed INVALID_INPUT error from validateCart response cart.");
                    }
                    // Owned items are removed first, then age-restricted items among those left.
                    // This pass does not call showCart.
                    if (shoppingCart.hasAgeRestrictedItems()) {
                        Set<ShoppingCart.Item> remaining = ShoppingCartFragment.this.removeOwnedItems(shoppingCart);
                        ShoppingCartFragment.this.removeAgeRestrictedItems(remaining);
                        AgeRestrictedItemsRemovedDialogFragment.newInstance().show(ShoppingCartFragment.this.getFragmentManager(), "tag_ageRestrictedItemsRemovedDialog");
                    } else {
                        Set<ShoppingCart.Item> remaining = ShoppingCartFragment.this.removeOwnedItems(shoppingCart);
                        // For example, four items of which one is flagged leave three remaining,
                        // so the dialog shows, once per run of such passes, and the cart is not
                        // drawn.
                        if (shoppingCart.items.size() > remaining.size()) {
                            if (!ShoppingCartFragment.this.alreadyOwnedDialogShown) {
                                AlreadyOwnedItemsRemovedDialogFragment.newInstance().show(ShoppingCartFragment.this.getFragmentManager(), "tag_alreadyOwnedItemsRemovedDialog");
                                ShoppingCartFragment.this.alreadyOwnedDialogShown = true;
                            }
                        } else {
                            ShoppingCartFragment.this.alreadyOwnedDialogShown = false;
                            if (!this.silent) {
                                ShoppingCartFragment.this.showCart(shoppingCart);
                            } else {
                                // Silent runs come from removeRow. The cart is shown on a later
                                // pass of the view's message queue rather than directly.
                                postCart(shoppingCart);
                            }
                        }
                    }
                } else {
                    ShoppingCartFragment.this.alreadyOwnedDialogShown = false;
                    if (!this.silent) {
                        ShoppingCartFragment.this.showCart(shoppingCart);
                    } else {
                        postCart(shoppingCart);
                    }
                }
            }
            // Re-enabled on every outcome, including errors and stripped items.
            ShoppingCartFragment.this.completeOrderItem.setDisabled(false);
            ShoppingCartFragment.this.refreshCompleteOrderRows();
        }

        private boolean removeInvalidInputError(ShoppingCart shoppingCart) {
            ResponseMessageProto responseMessageProto = null;
            // Stops at the first message with code -3, so later duplicates stay in the list.
            Iterator<ResponseMessageProto> it = shoppingCart.messages.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ResponseMessageProto next = it.next();
                if (next.code.intValue() == -3) {
                    responseMessageProto = next;
                    break;
                }
            }
            if (responseMessageProto != null) {
                // Returns whether that message was actually removed.
                return shoppingCart.messages.remove(responseMessageProto);
            }
            return false;
        }

        private void postCart(final ShoppingCart shoppingCart) {
            try {
                // View.post queues the runnable on the main thread's message queue.
                ShoppingCartFragment.this.itemsView.post(new Runnable() {
                    @Override
                    public void run() {
                        ShoppingCartFragment.this.showCart(shoppingCart);
                    }
                });
            } catch (Exception e) {
                // If the post itself throws, the screen is closed instead of drawing the cart.
                ShoppingCartFragment.this.getActivity().finish();
            }
        }

        void markSilent() {
            this.silent = true;
        }
    }

    /**
     * Adds one issue to the wish list in the background. The fragment is never called back; the
     * outcome is only logged.
     */
    private class SilentAddToWishListTask extends BaseAsyncTask<Void, Void, Void> {
        private final String issueId;
        private final ApiClient apiClient;
        private final Account2 credentials;

        SilentAddToWishListTask(ApiClient apiClient, Account2 credentials, String issueId) {
            this.issueId = issueId;
            this.apiClient = apiClient;
            this.credentials = credentials;
        }

        @Override
        protected Void doInBackground(Void... voidArr) {
            try {
                // Returns without a network call when there is no issue id or no signed-in
                // account.
                if (TextUtils.isEmpty(this.issueId) || this.credentials == null) {
                    return null;
                }
                // "Shopping Cart" is passed as the source of the add.
                boolean added = this.apiClient.addToWishList(this.issueId, this.credentials, "Shopping Cart");
                String message = this.issueId + " failed to move to WishList";
                if (added) {
                    message = this.issueId + " successfully moved to WishList";
                }
                if (added) {
                    Logger.debug("SilentAddToWishListTask:SilentAddToWishListTask", message);
                    return null;
                }
                Logger.info("SilentAddToWishListTask:SilentAddToWishListTask", message);
                return null;
            } catch (Exception e) {
                Logger.info("SilentAddToWishListTask:SilentAddToWishListTask", this.issueId + " failed to move to WishList , Reason is " + e.getMessage());
                return null;
            }
        }
    }

    /**
     * Converts the validated cart's items to protos off the main thread and passes them to
     * PurchaseManager.markPurchased.
     */
    private class MarkItemsPurchasedTask extends BaseAsyncTask<ShoppingCart, Void, Void> {
        @Override
        protected Void doInBackground(ShoppingCart... shoppingCartArr) {
            Set<ShoppingCart.Item> set = shoppingCartArr[0].items;
            if (set == null || set.isEmpty()) {
                return null;
            }
            Set<ItemProto> itemProtos = Sets.newHashSetWithExpectedSize(set.size());
            for (ShoppingCart.Item item : set) {
                // Cancellation is checked per item and once more before the PurchaseManager call,
                // so a cancelled task marks nothing.
                if (isCancelled()) {
                    return null;
                }
                itemProtos.add(item.toProto());
            }
            if (!isCancelled()) {
                ShoppingCartFragment.this.getPurchaseManager().markPurchased(itemProtos);
            }
            return null;
        }
    }

    /**
     * Submits the cart and pairs it with the server's order response, so onPostExecute can rebuild
     * a failed cart from both.
     */
    private class ProcessOrderTask extends BaseAsyncTask<ShoppingCart, Void, Pair<ShoppingCart, OrderResponseProto>> {
        private final ApiClient apiClient;

        private final ComicsApp app;

        ProcessOrderTask(Context context) {
            // The client is taken from the application object rather than from the fragment.
            this.app = (ComicsApp) context.getApplicationContext();
            this.apiClient = this.app.getClient().getDataClient();
        }

        @Override
        protected void onPreExecute() {
            // Order progress replaces the normal progress, and the complete-order rows stay locked
            // until onPostExecute.
            ShoppingCartFragment.this.showOrderProgress();
            ShoppingCartFragment.this.setEmptyCartVisible(false);
            ShoppingCartFragment.this.completeOrderItem.setDisabled(true);
            ShoppingCartFragment.this.refreshCompleteOrderRows();
        }

        @Override
        protected Pair<ShoppingCart, OrderResponseProto> doInBackground(ShoppingCart... shoppingCartArr) {
            // Stays null if the call throws; onPostExecute reads null as a failed order.
            Pair<ShoppingCart, OrderResponseProto> pair = null;
            try {
                ShoppingCart shoppingCart = shoppingCartArr[0];
                Logger.debug("ProcessOrderTask", "STARTING processOrderTask for cart=" + shoppingCart);
                pair = Pair.create(shoppingCart, this.apiClient.processOrder(shoppingCart));
            } catch (Exception e) {
                Logger.error("ProcessOrderTask", "Failed to process order.", e);
            }
            return pair;
        }

        @Override
        protected void onCancelled() {
            // Clearing the field lets refresh and validation work again after a cancelled order.
            ShoppingCartFragment.this.processOrderTask = null;
        }

        @Override
        protected void onPostExecute(Pair<ShoppingCart, OrderResponseProto> pair) {
            // Cleared first, so any refresh triggered from the code below can start a validation.
            ShoppingCartFragment.this.processOrderTask = null;
            BaseActivity baseActivity = (BaseActivity) ShoppingCartFragment.this.getActivity();
            // The activity counts as alive only when it exists and is neither finishing nor
            // destroyed.
            boolean activityAlive = (baseActivity == null || baseActivity.isFinishing() || baseActivity.isDestroyed()) ? false : true;
            if (pair == null) {
                if (activityAlive) {
                    // A failed call resets the fragment only while the activity is alive.
                    ShoppingCartFragment.this.onReset();
                }
            } else {
                OrderResponseProto orderResponse = pair.second;
                // Wire.get fills in DEFAULT_STATUS when the response has no status. Only a nonzero
                // status with a live activity rebuilds the cart from the response; every other
                // case takes the completion branch below.
                Integer status = Wire.get(orderResponse.response.status, ResponseInformationProto.DEFAULT_STATUS);
                if (status.intValue() != 0 && activityAlive) {
                    CartResponseProto cartResponse = orderResponse.cart;
                    // The submitted cart and the response are combined into a new cart for
                    // display.
                    ShoppingCart shoppingCart = new ShoppingCart(pair.first, cartResponse, orderResponse);
                    // A missing payment method is checked before a payment that needs updating; at
                    // most one dialog opens, replacing any earlier one.
                    if (shoppingCart.needsPaymentMethod()) {
                        ShoppingCartFragment.this.dismissDialog();
                        ShoppingCartFragment.this.dialog = PaymentDialogs.createPaymentMethodDialog(ShoppingCartFragment.this.getActivity(), ShoppingCartFragment.this.dialogBuilder);
                        ShoppingCartFragment.this.dialog.show();
                    } else if (shoppingCart.needsPaymentUpdate()) {
                        ShoppingCartFragment.this.dismissDialog();
                        ShoppingCartFragment.this.dialog = PaymentDialogs.createPaymentErrorDialog(ShoppingCartFragment.this.getActivity(), ShoppingCartFragment.this.dialogBuilder);
                        ShoppingCartFragment.this.dialog.show();
                    }
                    // The rebuilt cart is shown whether or not a payment dialog opened.
                    ShoppingCartFragment.this.showCart(shoppingCart);
                    Logger.info("ProcessOrderTask", "FINISHED processOrderTask with errors, orderResponseStatus=" + status + " , cart=" + shoppingCart);
                } else {
                    // Cart broadcasts are no longer received from here on, before the cart is
                    // cleared below.
                    ShoppingCartFragment.this.setCartReceiverRegistered(false);
                    CartResponseProto cartResponse = orderResponse.cart;
                    // The number of items in the response's cart is passed to the confirmation
                    // screen.
                    int size = cartResponse.item.size();
                    // Purchase-state updates for the ordered items run in their own task after
                    // this one ends.
                    new UpdateDbTask().execute(new UpdateDbParams(this.app, cartResponse.item));
                    this.app.getSyncManager().requestSync(new int[0]);
                    PurchaseConfirmationActivity.start(baseActivity, size);
                    // The persisted cart is cleared after the confirmation screen has been
                    // started.
                    ShoppingCartFragment.this.getPurchaseManager().clearCart();
                    if (activityAlive) {
                        baseActivity.finish();
                        baseActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                    Logger.debug("ProcessOrderTask", "FINISHED processOrderTask successfully, orderResponseStatus=" + status);
                }
            }
            // Reached on every path, so the complete-order rows never stay disabled after an order
            // ends.
            ShoppingCartFragment.this.completeOrderItem.setDisabled(false);
            ShoppingCartFragment.this.refreshCompleteOrderRows();
        }
    }

    /**
     * Bundles the application and the ordered item protos so both can be passed to
     * UpdateDbTask.execute as one argument.
     */
    private class UpdateDbParams {

        private final ComicsApp app;
        private final List<ItemProto> items;

        UpdateDbParams(ComicsApp comicsApp, List<ItemProto> list) {
            this.app = comicsApp;
            this.items = list;
        }
    }

    /**
     * Being static, the task holds no reference to the fragment, only to the application it
     * receives.
     */
    private static class UpdateDbTask extends BaseAsyncTask<UpdateDbParams, Void, Void> {
        /**
         * Set in doInBackground from the params and read in onPostExecute.
         */
        private ComicsApp app;

        @Override
        protected Void doInBackground(UpdateDbParams... updateDbParamsArr) {
            for (UpdateDbParams updateDbParams : updateDbParamsArr) {
                ComicsApp comicsApp = updateDbParams.app;
                // With several params, the application from the last one is what onPostExecute
                // uses.
                app = comicsApp;
                List<ItemProto> list = updateDbParams.items;
                PurchaseManager purchaseManager = comicsApp.getPurchaseManager();
                Account2 credentials = purchaseManager.getComicClient().getCurrentUser();
                // Without a signed-in account nothing is marked or fetched for that batch.
                if (credentials != null) {
                    ArrayList<String> comicIds = Lists.newArrayList();
                    Iterator<ItemProto> it = list.iterator();
                    while (it.hasNext()) {
                        // The numeric item_id, or ItemProto.DEFAULT_ITEM_ID when unset, becomes
                        // the decimal string used as the comic id.
                        String comicId = Integer.toString(Wire.get(it.next().item_id, ItemProto.DEFAULT_ITEM_ID).intValue());
                        if (!TextUtils.isEmpty(comicId)) {
                            Logger.debug("UpdateDbAsyncTask", "updating purchase state to associated for " + comicId);
                            purchaseManager.markAssociated(comicId, credentials);
                            comicIds.add(comicId);
                        } else {
                            Logger.debug("UpdateDbAsyncTask", "ERROR :: comicId is empty");
                        }
                    }
                    // Purchases are synced and issue summaries fetched only when at least one id
                    // was marked.
                    if (!comicIds.isEmpty()) {
                        purchaseManager.syncPurchases();
                        try {
                            purchaseManager.addIssueSummaries(purchaseManager.getComicClient().getDataClient().getIssueSummaries(comicIds, 60000L));
                        } catch (ApiException e) {
                            Logger.warn("UpdateDbAsyncTask", e.getMessage(), e);
                        }
                    }
                } else {
                    Logger.debug("UpdateDbAsyncTask", "ERROR :: credentials is null");
                }
            }
            return null;
        }

        /** Caches the inventory as a sign-in does, with the new books' series, so the libraries show them. */
        @Override
        protected void onPostExecute(Void result) {
            // Uses the application stored by doInBackground.
            app.cacheUserInventory(true);
        }
    }
}
