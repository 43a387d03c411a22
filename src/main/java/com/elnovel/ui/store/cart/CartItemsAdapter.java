/*
 * Feeds a RecyclerView that shows a shopping cart as one flat list of mixed rows: book entries,
 * headers, a promo-code field, an order summary and a complete-order button. Each row reports its
 * own view type through CartRow. onCreateViewHolder picks the matching BaseViewHolder subclass,
 * and onBindViewHolder hands it the row at that position; bindItem then casts the row to its own
 * class. Taps and keyboard actions go from the holders back to the owning screen through
 * CartActionListener. A book row starts an entitlement check the first time its product id is
 * bound. onResult caches the answer in itemStates and redraws the position recorded in
 * itemPositions, which decides whether the wish-list button appears.
 */
package com.elnovel.ui.store.cart;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elnovel.R;
import com.elnovel.account.task.EntitlementCheckTask;
import com.elnovel.catalog.pricing.PriceInfo;
import com.elnovel.catalog.pricing.PriceInfoFactory;
import com.elnovel.client.cart.ShoppingCart;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.protobuf.common.PriceDataProto;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.ui.widget.CXButton;
import com.elnovel.ui.widget.CXTextView;
import com.elnovel.ui.widget.NetworkImageView;
import com.elnovel.util.DeviceUtils;
import com.elnovel.util.Logger;
import com.elnovel.util.TitleUtil;
import com.squareup.wire.Wire;

import java.util.HashMap;
import java.util.List;

/**
 * The list is held by reference, not copied: setItems swaps the reference, and the positions
 * passed to listener calls index into whatever list the caller built.
 */
public class CartItemsAdapter extends RecyclerView.Adapter implements EntitlementCheckTask.ResultCallback {
    /**
     * View type ids returned by each CartRow's getViewType and switched on in
     * createItemViewHolder. Each row kind needs a distinct value here and a matching case there,
     * or no holder is built for it.
     */
    private static final int COMPLETE_ORDER_VIEW = 0;
    private static final int HEADER_VIEW = 1;
    private static final int BOOK_SUMMARY_ROW = 2;
    private static final int PROMO_CODE_VIEW = 3;
    private static final int CART_ITEM_VIEW = 4;

    private ImageLoader imageLoader;
    private CartActionListener actionListener;
    private List<CartRow> items;
    private PurchaseManager purchaseManager;
    private final PriceInfoFactory priceFormatter;
    /**
     * Cache of finished entitlement checks keyed by product id; true means the product is already
     * in the user's library. A missing key means no result is known, so bindItem starts a check
     * and the wish-list button stays hidden.
     */
    private HashMap<String, Boolean> itemStates = new HashMap<>();
    /**
     * Last adapter position each product id was bound at, written in CartItemViewHolder.bindItem
     * and read by onResult so it can redraw just that row.
     */
    private HashMap<String, Integer> itemPositions = new HashMap<>();
    /**
     * Created lazily from the first parent's context in createItemViewHolder and reused for every
     * later row.
     */
    private LayoutInflater inflater;

    /**
     * Callbacks into the screen that owns the cart. Positions passed here are adapter positions
     * read at the moment of the tap.
     */
    interface CartActionListener {
        void applyPromoCode(String promoCode);

        void completeOrder();

        void moveToWishList(int position, String productId);

        void onPaymentErrorClicked();

        void onPromoCleared();

        void openItem(String productId);

        void removeItem(int position);

        void removePromo();
    }

    /**
     * Holds preformatted display strings for the totals block. A null or empty optional value
     * hides its line in OrderSummaryViewHolder instead of showing a blank amount.
     */
    static class OrderSummaryItem implements CartRow {
        private final String itemCount;
        private final String itemsTotal;
        private final String promoAmount;
        private final String promoName;
        private final String subtotal;
        private final String totalSaved;
        private final String taxAmount;
        private final String orderTotal;
        private final String taxLabel;
        private final String giftCardAmount;
        private final String paymentMethod;
        private final boolean signedIn;

        /**
         * Arguments are stored exactly as given, with no formatting or checks, so callers must
         * pass strings that are ready to display. The parameter order differs from the field
         * order.
         */
        OrderSummaryItem(@Nullable String paymentMethod, @Nullable String itemCount, @Nullable String itemsTotal, @Nullable String giftCardAmount, @Nullable String promoAmount, @Nullable String promoName, @NonNull String subtotal, @NonNull String taxAmount, @NonNull String orderTotal, @NonNull String taxLabel, @NonNull String totalSaved, boolean signedIn) {
            this.paymentMethod = paymentMethod;
            this.itemCount = itemCount;
            this.itemsTotal = itemsTotal;
            this.giftCardAmount = giftCardAmount;
            this.promoAmount = promoAmount;
            this.promoName = promoName;
            this.subtotal = subtotal;
            this.taxAmount = taxAmount;
            this.orderTotal = orderTotal;
            this.taxLabel = taxLabel;
            this.totalSaved = totalSaved;
            this.signedIn = signedIn;
        }

        @Override
        public int getViewType() {
            return BOOK_SUMMARY_ROW;
        }

        @Nullable
        String getPaymentMethod() {
            return paymentMethod;
        }

        @NonNull
        String getItemCount() {
            return itemCount;
        }

        @Nullable
        String getItemsTotal() {
            return itemsTotal;
        }

        @Nullable
        String getGiftCardAmount() {
            return giftCardAmount;
        }

        @Nullable
        String getPromoAmount() {
            return promoAmount;
        }

        @Nullable
        String getPromoName() {
            return promoName;
        }

        @NonNull
        String getSubtotal() {
            return subtotal;
        }

        @NonNull
        String getTaxAmount() {
            return taxAmount;
        }

        @NonNull
        String getOrderTotal() {
            return orderTotal;
        }

        @Nullable
        String getTaxLabel() {
            return taxLabel;
        }

        boolean isSignedIn() {
            return signedIn;
        }
    }

    /**
     * Row carrying one piece of text for HeaderViewHolder to show.
     */
    static class HeaderItem implements CartRow {
        private String headerText;

        HeaderItem(@NonNull String headerText) {
            this.headerText = headerText;
        }

        @NonNull
        String getHeaderText() {
            return headerText;
        }

        @Override
        public int getViewType() {
            return HEADER_VIEW;
        }
    }

    /**
     * Snapshot of the promo field's state: the code typed or applied, the error from the last
     * attempt, and whether the code was accepted. In PromoViewHolder a non-empty error overrides
     * the applied look.
     */
    static class PromoCodeItem implements CartRow {
        private final String promoCode;
        private final String promoError;
        private final boolean promoApplied;

        PromoCodeItem(String promoCode, String promoError, boolean promoApplied) {
            this.promoCode = promoCode;
            this.promoError = promoError;
            this.promoApplied = promoApplied;
        }

        @Override
        public int getViewType() {
            return PROMO_CODE_VIEW;
        }

        @Nullable
        String getPromoCode() {
            return promoCode;
        }

        @Nullable
        String getPromoError() {
            return promoError;
        }

        boolean isPromoApplied() {
            return promoApplied;
        }
    }

    /**
     * The only row type with mutable state. disabled starts false and is read only at bind time,
     * so a caller that flips it must also notify the adapter before the button changes.
     */
    public static class CompleteOrderItem implements CartRow {
        private boolean disabled = false;

        @Override
        public int getViewType() {
            return CartItemsAdapter.COMPLETE_ORDER_VIEW;
        }

        public boolean isDisabled() {
            return this.disabled;
        }

        public void setDisabled(boolean disabled) {
            this.disabled = disabled;
        }
    }

    /**
     * Every holder built by createItemViewHolder extends BaseViewHolder, which is what makes this
     * cast and the one in onViewRecycled hold.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleViewHolder((BaseViewHolder) holder);
    }

    /**
     * isCuAccount only changes how PriceInfoFactory formats book prices. purchaseManager is shared
     * with that factory and with each EntitlementCheckTask started from a book row.
     */
    CartItemsAdapter(List<CartRow> items, ImageLoader imageLoader, CartActionListener callback, PurchaseManager purchaseManager, boolean isCuAccount) {
        this.items = items;
        this.imageLoader = imageLoader;
        this.actionListener = callback;
        this.itemStates.clear();
        this.itemPositions.clear();
        this.purchaseManager = purchaseManager;
        this.priceFormatter = new PriceInfoFactory(purchaseManager, isCuAccount);
    }

    /**
     * A view type outside the five constants falls through the switch and returns null, which
     * RecyclerView cannot use. Every getViewType value therefore needs a case here.
     */
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(parent.getContext());
        }
        BaseViewHolder holder = null;
        switch (viewType) {
            case HEADER_VIEW:
                holder = new HeaderViewHolder(this.inflater.inflate(R.layout.item_shopping_cart_header_text, parent, false));
                break;
            case CART_ITEM_VIEW:
                holder = new CartItemViewHolder(this.inflater.inflate(R.layout.item_shopping_cart_selected_book_layout, parent, false));
                break;
            case PROMO_CODE_VIEW:
                holder = new PromoViewHolder(this.inflater.inflate(R.layout.item_promo_code_gift_card_code, parent, false));
                break;
            case BOOK_SUMMARY_ROW:
                holder = new OrderSummaryViewHolder(this.inflater.inflate(R.layout.item_payment_info_layout, parent, false));
                break;
            case COMPLETE_ORDER_VIEW:
                holder = new CompleteOrderViewHolder(this.inflater.inflate(R.layout.item_complete_purchase_layout, parent, false));
                break;
        }
        return holder;
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        // The row is passed together with its bind position. CartItemViewHolder uses that position
        // for its bottom margin and for itemPositions.
        holder.bindItem((CartRow) this.items.get(position), position);
    }

    /**
     * Lets the holder undo what it set up at bind time. The promo holder uses this to detach its
     * TextWatcher from the EditText that is about to be reused.
     */
    public void recycleViewHolder(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        holder.onRecycled();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ((CartRow) this.items.get(position)).getViewType();
    }

    /**
     * Replaces the whole list and redraws every row. itemStates is kept, so products already
     * checked do not start a new entitlement task.
     */
    void setItems(List<CartRow> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Runs when an EntitlementCheckTask finishes. The result is cached before the redraw is
     * requested so that the coming rebind sees it. The redraw only happens when a position is
     * known and non-negative. Example: product "p1", last bound at position 3, comes back false;
     * row 3 is rebound and its wish-list button becomes visible.
     */
    @Override
    public void onResult(String productId, boolean isItemInLibrary) {
        this.itemStates.put(productId, Boolean.valueOf(isItemInLibrary));
        if (this.itemPositions.get(productId) != null && ((Integer) this.itemPositions.get(productId)).intValue() >= 0) {
            notifyItemChanged(((Integer) this.itemPositions.get(productId)).intValue());
        }
    }

    public interface CartRow {
        int getViewType();
    }

    /**
     * Common base for all holders. Each holder registers itself as the click listener on its
     * clickable views, and onClick forwards the clicked view's id to handleAction, so subclasses
     * branch on ids rather than on separate listener objects.
     */
    abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        BaseViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {
            handleAction(v.getId());
        }

        /**
         * No-op by default; only holders that attach listeners during bindItem need to override
         * it.
         */
        protected void onRecycled() {
        }

        protected abstract void bindItem(CartRow cartRow, int position);

        protected abstract void handleAction(int id);
    }

    /**
     * Shows the HeaderItem text and ignores clicks.
     */
    private class HeaderViewHolder extends BaseViewHolder {
        final CXTextView headerText;

        HeaderViewHolder(View view) {
            super(view);
            this.headerText = (CXTextView) view.findViewById(R.id.ShoppingCart_HeaderTextView);
        }

        @Override
        protected void bindItem(CartRow bindRow, int position) {
            this.headerText.setText(((HeaderItem) bindRow).getHeaderText());
        }

        @Override
        protected void handleAction(int id) {
        }
    }

    /**
     * Renders the totals block. Each line sits in its own wrapper view, and bindItem toggles that
     * wrapper as a whole.
     */
    private class OrderSummaryViewHolder extends BaseViewHolder {
        View giftCardWrapper;
        View itemCountWrapper;
        TextView itemCountLabel;
        TextView itemsTotalText;
        TextView giftCardAmountText;
        View promoInfoWrapper;
        TextView promoAmountText;
        TextView promoLabelText;
        TextView taxText;
        TextView taxLabelText;
        TextView orderTotalText;
        ImageView paymentErrorIcon;
        View paymentWrapper;
        TextView paymentMethodText;
        TextView totalSavedText;
        View totalSavedWrapper;
        View subtotalWrapper;
        TextView subtotalText;
        View taxWrapper;

        OrderSummaryViewHolder(View view) {
            super(view);
            this.paymentWrapper = view.findViewById(R.id.ShoppingCartItemsAdapter_PaymentMethodWrapper);
            // The error icon is looked up inside the payment wrapper and is the only view in this
            // holder that reports clicks.
            this.paymentErrorIcon = (ImageView) this.paymentWrapper.findViewById(R.id.ShoppingCartItemsAdapter_PaymentMethodWrapper_PaymentErrorImageView);
            this.paymentErrorIcon.setOnClickListener(this);
            this.paymentMethodText = (TextView) this.paymentWrapper.findViewById(R.id.ShoppingCartItemsAdapter_PaymentMethodWrapper_PaymentMethodTextView);
            this.itemCountWrapper = view.findViewById(R.id.ShoppingCartItemsAdapter_ItemCountWrapper);
            this.itemCountLabel = (TextView) this.itemCountWrapper.findViewById(R.id.ShoppingCartItemsAdapter_ItemCountWrapper_ItemCountLabel);
            this.itemsTotalText = (TextView) this.itemCountWrapper.findViewById(R.id.ShoppingCartItemsAdapter_ItemCountWrapper_ItemsTotalPreTaxTextView);
            this.giftCardWrapper = view.findViewById(R.id.ShoppingCartItemsAdapter_GiftCardWrapper);
            this.giftCardAmountText = (TextView) this.giftCardWrapper.findViewById(R.id.ShoppingCartItemsAdapter_GiftCardWrapper_GiftCardAmountTextView);
            this.totalSavedWrapper = view.findViewById(R.id.ShoppingCartItemsAdapter_TotalSavedWrapper);
            this.totalSavedText = (TextView) view.findViewById(R.id.ShoppingCartItemsAdapter_TotalSavedWrapper_TotalSavedTextView);
            // 8 is View.GONE, so the line takes no space until bindItem finds a total-saved
            // string.
            this.totalSavedWrapper.setVisibility(8);
            this.promoInfoWrapper = view.findViewById(R.id.ShoppingCartItemsAdapter_PromoInfoWrapper);
            this.promoAmountText = (TextView) this.promoInfoWrapper.findViewById(R.id.ShoppingCartItemsAdapter_PromoInfoWrapper_PromoAmount);
            this.promoLabelText = (TextView) this.promoInfoWrapper.findViewById(R.id.ShoppingCartItemsAdapter_PromoInfoWrapper_PromoLabel);
            this.subtotalWrapper = view.findViewById(R.id.ShoppingCartItemsAdapter_SubtotalWrapper);
            this.subtotalText = (TextView) this.subtotalWrapper.findViewById(R.id.ShoppingCartItemsAdapter_SubtotalWrapper_SubtotalTextView);
            this.taxWrapper = view.findViewById(R.id.ShoppingCartItemsAdapter_TaxWrapper);
            this.taxLabelText = (TextView) this.taxWrapper.findViewById(R.id.ShoppingCartItemsAdapter_TaxWrapper_TaxLabel);
            this.taxText = (TextView) this.taxWrapper.findViewById(R.id.ShoppingCartItemsAdapter_TaxWrapper_TaxTextView);
            this.orderTotalText = (TextView) view.findViewById(R.id.ShoppingCartItemsAdapter_OrderTotalWrapper_TotaltextView);
        }

        @Override
        protected void bindItem(CartRow bindRow, int position) {
            // Every wrapper's visibility is set again on each bind, because a reused holder may
            // last have shown a different summary. In this file 0 is View.VISIBLE and 8 is
            // View.GONE.
            OrderSummaryItem item = (OrderSummaryItem) bindRow;
            // The item-count line depends on itemsTotal being non-empty. The count is appended
            // straight after the localized label, with no separator added here.
            if (TextUtils.isEmpty(item.getItemsTotal())) {
                this.itemCountWrapper.setVisibility(8);
            } else {
                this.itemCountWrapper.setVisibility(0);
                this.itemCountLabel.setText(this.itemCountLabel.getContext().getString(R.string.shopping_items_count) + item.getItemCount());
                this.itemsTotalText.setText(item.getItemsTotal());
            }
            // Becomes true only for a signed-in user with a payment method. The tax line further
            // down reads it, so tax is shown only once a payment method exists.
            boolean hasValidPaymentMethod = false;
            // A signed-in user always sees the payment line: either the method text or, when it is
            // empty, the error icon whose tap reaches onPaymentErrorClicked.
            if (item.isSignedIn()) {
                if (TextUtils.isEmpty(item.getPaymentMethod())) {
                    this.paymentErrorIcon.setVisibility(0);
                    this.paymentMethodText.setVisibility(8);
                } else {
                    hasValidPaymentMethod = true;
                    this.paymentErrorIcon.setVisibility(8);
                    this.paymentMethodText.setVisibility(0);
                    this.paymentMethodText.setText(item.getPaymentMethod());
                }
                this.paymentWrapper.setVisibility(0);
            } else {
                this.paymentWrapper.setVisibility(8);
            }
            if (TextUtils.isEmpty(item.getGiftCardAmount())) {
                this.giftCardWrapper.setVisibility(8);
            } else {
                this.giftCardWrapper.setVisibility(0);
                this.giftCardAmountText.setText(item.getGiftCardAmount());
            }
            if (TextUtils.isEmpty(item.getPromoAmount())) {
                this.promoInfoWrapper.setVisibility(8);
            } else {
                this.promoInfoWrapper.setVisibility(0);
                // A minus sign is prefixed here, so "$1.00" is displayed as "-$1.00"; a value that
                // already carried a sign would show two.
                this.promoAmountText.setText("-" + item.getPromoAmount());
                this.promoLabelText.setText(this.promoLabelText.getContext().getString(R.string.shopping_promo_applied) + " " + item.getPromoName());
            }
            // Subtotal is hidden when itemsTotal is null or when it would repeat another figure.
            // Example: subtotal "$4.99" with itemsTotal " $4.99" matches after trimming, so the
            // line is hidden. The null check has to come first, because isSubtotalRedundant calls
            // trim on itemsTotal.
            if (item.getItemsTotal() == null || isSubtotalRedundant(item)) {
                this.subtotalWrapper.setVisibility(8);
            } else {
                this.subtotalWrapper.setVisibility(0);
                this.subtotalText.setText(item.getSubtotal());
            }
            // Tax needs both a signed-in user and a known payment method; either one missing hides
            // the line.
            if (!item.isSignedIn()) {
                this.taxWrapper.setVisibility(8);
            } else if (hasValidPaymentMethod) {
                this.taxWrapper.setVisibility(0);
                this.taxLabelText.setText(item.getTaxLabel());
                this.taxText.setText(item.getTaxAmount());
            } else {
                this.taxWrapper.setVisibility(8);
            }
            this.orderTotalText.setText(item.getOrderTotal());
            // Reads the field directly, since OrderSummaryItem has no getter for it.
            if (TextUtils.isEmpty(item.totalSaved)) {
                this.totalSavedWrapper.setVisibility(8);
                return;
            }
            this.totalSavedWrapper.setVisibility(0);
            this.totalSavedText.setText(item.totalSaved);
        }

        /**
         * Treats the subtotal as redundant when, after trimming and ignoring case, it equals
         * either the items total or the order total.
         */
        private boolean isSubtotalRedundant(OrderSummaryItem item) {
            return item.getSubtotal().trim().equalsIgnoreCase(item.getItemsTotal().trim()) || item.getSubtotal().trim().equalsIgnoreCase(item.getOrderTotal().trim());
        }

        @Override
        protected void handleAction(int id) {
            // Only the payment error icon is wired to this holder, so this is the only id it
            // handles.
            if (id == R.id.ShoppingCartItemsAdapter_PaymentMethodWrapper_PaymentErrorImageView) {
                CartItemsAdapter.this.actionListener.onPaymentErrorClicked();
            }
        }
    }

    /**
     * Acts as its own click, text-change and editor-action listener. A tap on Apply and the
     * keyboard's action key both end in handleAction with the apply button's id.
     */
    private class PromoViewHolder extends BaseViewHolder implements TextWatcher, TextView.OnEditorActionListener {
        final FrameLayout applyButton;
        final EditText codeEditText;
        final ImageView errorIcon;
        final TextView errorText;
        final View messageWrapper;
        final View removeLink;
        final View successWrapper;
        /**
         * Resolved once per holder: the first color marks an applied code, the second marks an
         * unapplied or failed one.
         */
        final int soldByTextColor;
        final int promoHintColor;

        PromoViewHolder(View view) {
            super(view);
            this.applyButton = (FrameLayout) view.findViewById(R.id.ShoppingCartItemsAdapter_ApplyPromoButton);
            this.applyButton.setOnClickListener(this);
            this.codeEditText = (EditText) view.findViewById(R.id.ShoppingCartItemsAdapter_PromoGiftCodeEditText);
            this.codeEditText.setOnEditorActionListener(this);
            this.errorIcon = (ImageView) view.findViewById(R.id.ShoppingCartItemsAdapter_PromoErrorImageView);
            this.errorText = (TextView) view.findViewById(R.id.ShoppingCartItemsAdapter_PromoGiftCodeErrorText);
            this.messageWrapper = view.findViewById(R.id.ShoppingCartItemsAdapter_PromoMessageWrapper);
            this.successWrapper = this.messageWrapper.findViewById(R.id.ShoppingCartItemsAdapter_PromoSuccessWrapper);
            this.removeLink = this.successWrapper.findViewById(R.id.removePromoLink);
            this.removeLink.setOnClickListener(this);
            this.soldByTextColor = view.getResources().getColor(R.color.sold_by_text_color);
            this.promoHintColor = view.getResources().getColor(R.color.shopping_cart_promo_hint_color);
        }

        @Override
        protected void bindItem(CartRow bindRow, int position) {
            PromoCodeItem item = (PromoCodeItem) bindRow;
            // The watcher is attached before setText, so resetting the field to "" below fires
            // onTextChanged and, through it, onPromoCleared during the bind.
            this.codeEditText.addTextChangedListener(this);
            // With no code, the field is cleared and the error and success marks are hidden. 4 is
            // View.INVISIBLE, which keeps their space so the layout does not jump.
            if (TextUtils.isEmpty(item.getPromoCode())) {
                this.codeEditText.setText("");
                this.errorIcon.setVisibility(8);
                this.errorText.setVisibility(4);
                this.successWrapper.setVisibility(4);
                this.codeEditText.setTextColor(this.promoHintColor);
            } else {
                this.codeEditText.setText(item.getPromoCode());
                // An accepted code shows the success wrapper, including its remove link, and the
                // applied color. A code that was not accepted keeps the hint color.
                if (item.isPromoApplied()) {
                    this.errorText.setVisibility(4);
                    this.errorIcon.setVisibility(8);
                    this.successWrapper.setVisibility(0);
                    this.codeEditText.setTextColor(this.soldByTextColor);
                } else {
                    this.successWrapper.setVisibility(4);
                    this.codeEditText.setTextColor(this.promoHintColor);
                }
            }
            // The error check runs last and overrides what the code branch set, so a code with an
            // error is never drawn as applied, even when promoApplied is true.
            if (!TextUtils.isEmpty(item.getPromoError())) {
                this.errorText.setVisibility(0);
                this.errorText.setText(item.getPromoError());
                this.errorIcon.setVisibility(0);
                this.successWrapper.setVisibility(4);
                this.codeEditText.setTextColor(this.promoHintColor);
            } else {
                this.errorText.setVisibility(4);
                this.errorIcon.setVisibility(8);
            }
        }

        @Override
        protected void onRecycled() {
            // Pairs with the addTextChangedListener call in bindItem, so a recycled EditText stops
            // reporting to this holder.
            this.codeEditText.removeTextChangedListener(this);
        }

        @Override
        protected void handleAction(int id) {
            if (id == R.id.ShoppingCartItemsAdapter_ApplyPromoButton) {
                // Whitespace is trimmed, so "  SAVE10 " is sent as "SAVE10". Blank input is
                // ignored and the keyboard stays open.
                String promoCode = this.codeEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(promoCode)) {
                    CartItemsAdapter.this.actionListener.applyPromoCode(promoCode);
                    DeviceUtils.hideKeyboard(this.codeEditText);
                }
            } else if (id == R.id.removePromoLink) {
                CartItemsAdapter.this.actionListener.removePromo();
                DeviceUtils.hideKeyboard(this.codeEditText);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only emptying the field triggers anything: the error marks go GONE and the listener
            // learns the promo was cleared. Other edits leave the previous error visible until the
            // next bind.
            if (s.length() == 0) {
                this.errorIcon.setVisibility(8);
                this.errorText.setVisibility(8);
                CartItemsAdapter.this.actionListener.onPromoCleared();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            // The Go (2) and Done (6) IME actions, or an Enter key (66) event, count as pressing
            // Apply. Returning false for anything else lets the system handle that action.
            if (actionId != 2 && actionId != 6 && (event == null || event.getKeyCode() != 66)) {
                return false;
            }
            handleAction(R.id.ShoppingCartItemsAdapter_ApplyPromoButton);
            return true;
        }
    }

    /**
     * item keeps the last bound cart entry, so click handling can reach its product id and issue
     * after binding.
     */
    private class CartItemViewHolder extends BaseViewHolder {
        final NetworkImageView coverImage;
        final View bottomMargin;
        final TextView soldByText;
        final TextView titleText;
        final TextView issueNumberText;
        final TextView finalPriceText;
        final TextView actualPriceText;
        final TextView errorText;
        final CXButton removeButton;
        final CXButton wishListButton;
        private ShoppingCart.Item item;

        CartItemViewHolder(View view) {
            super(view);
            this.coverImage = (NetworkImageView) view.findViewById(R.id.ShoppingCartItemsAdapter_BookCoverImageView);
            this.coverImage.setOnClickListener(this);
            this.soldByText = (TextView) view.findViewById(R.id.ShoppingCartItemsAdapter_SoldByTextView);
            this.titleText = (TextView) view.findViewById(R.id.ShoppingCartItemsAdapter_BookTitleTextView);
            this.issueNumberText = (TextView) view.findViewById(R.id.ShoppingCartItemsAdapter_IssueNumberTextView);
            this.removeButton = (CXButton) view.findViewById(R.id.ShoppingCartItemsAdapter_RemoveTextView);
            this.removeButton.setOnClickListener(this);
            this.wishListButton = (CXButton) view.findViewById(R.id.ShoppingCartItemsAdapter_WishListView);
            this.wishListButton.setOnClickListener(this);
            // Starts hidden; updateWishListVisibility shows it only after an entitlement result is
            // known.
            this.wishListButton.setVisibility(8);
            this.finalPriceText = (TextView) view.findViewById(R.id.ShoppingCartItemsAdapter_FinalPrice);
            this.actualPriceText = (TextView) view.findViewById(R.id.ShoppingCartItemsAdapter_ActualPrice);
            // Adds the strike-through paint flag (16), so the full price appears crossed out
            // beside the final price.
            this.actualPriceText.setPaintFlags(this.actualPriceText.getPaintFlags() | 16);
            this.errorText = (TextView) view.findViewById(R.id.ShoppingCartItemsAdapter_CartItemErrorMessage);
            this.bottomMargin = view.findViewById(R.id.ShoppingCartItemsAdapter_AdditionalBottomMargin);
        }

        @Override
        protected void bindItem(CartRow bindRow, int position) {
            // The extra bottom margin shows only on the second-to-last row. Example: with 6 rows,
            // position 4 gets it and every other position hides it.
            this.bottomMargin.setVisibility(position == CartItemsAdapter.this.getItemCount() + -2 ? 0 : 8);
            ShoppingCart.Item item = (ShoppingCart.Item) bindRow;
            this.item = item;
            // The position is recorded before any check starts, so onResult can find this row when
            // the answer comes back.
            CartItemsAdapter.this.itemPositions.put(item.getProductId(), Integer.valueOf(position));
            // A check is started only for products with no cached result. The data client comes
            // from the application object, which must be a ComicsApp.
            if (!CartItemsAdapter.this.itemStates.containsKey(item.getProductId())) {
                new EntitlementCheckTask(CartItemsAdapter.this.purchaseManager, ((ComicsApp) this.wishListButton.getContext().getApplicationContext()).getClient().getDataClient(), item.getProductId(), position, CartItemsAdapter.this).execute(new Void[0]);
            }
            // Requests a cover sized to the image view's layout width and height, then loads it
            // through the shared ImageLoader.
            this.coverImage.setImageUrl(item.getImageUrl(this.coverImage.getLayoutParams().width, this.coverImage.getLayoutParams().height), CartItemsAdapter.this.imageLoader);
            Context context = this.soldByText.getContext();
            this.soldByText.setText(context.getString(R.string.shopping_book_sold_by) + " " + item.getSellerName());
            this.titleText.setText(item.getTitle());
            // Builds the volume/issue label; an empty result hides the line completely.
            String issueTitle = TitleUtil.buildIssueLabelTitle(this.issueNumberText.getResources(), item.getVolumeNumber(), item.getVolumeTitle(), item.getIssueNumber());
            if (TextUtils.isEmpty(issueTitle)) {
                this.issueNumberText.setVisibility(8);
            } else {
                this.issueNumberText.setVisibility(0);
                this.issueNumberText.setText(issueTitle);
            }
            PriceDataProto priceData = item.getPriceData();
            // Wire.get falls back to the proto default when sale_price_in_micros is unset. A sale
            // price of 0 shows the free label and hides the struck-through price with INVISIBLE.
            if (Wire.get(priceData.sale_price_in_micros, PriceDataProto.DEFAULT_SALE_PRICE_IN_MICROS) == 0) {
                this.finalPriceText.setText(R.string.price_free);
                this.actualPriceText.setVisibility(4);
            } else {
                PriceInfo priceInfo = CartItemsAdapter.this.priceFormatter.forProto(priceData);
                // For paid items the final-price slot shows the factory's discountLabel, and the
                // struck price stays invisible whenever fullPrice is empty.
                this.finalPriceText.setText(priceInfo.discountLabel);
                this.actualPriceText.setText(priceInfo.fullPrice);
                this.actualPriceText.setVisibility(TextUtils.isEmpty(priceInfo.fullPrice) ? 4 : 0);
            }
            // The item's error message is shown only when it has one and its sale price is not
            // below its list price. Example: a sale of 2990000 micros against a list price of
            // 3990000 hides the message.
            if (!item.hasErrorMessage() || Wire.get(priceData.sale_price_in_micros, PriceDataProto.DEFAULT_SALE_PRICE_IN_MICROS) < priceData.list_price_in_micros.intValue()) {
                this.errorText.setVisibility(8);
            } else {
                this.errorText.setVisibility(0);
                this.errorText.setText(item.getErrorMessage());
            }
            updateWishListVisibility(item.getProductId());
        }

        @Override
        protected void onRecycled() {
            super.onRecycled();
        }

        @Override
        protected void handleAction(int id) {
            if (CartItemsAdapter.this.actionListener == null && this.item == null) {
                Logger.logDebug("ShoppingCartItemsAdapter", "shoppingCartItemsAdapterCallback || item is null, weird recycle state");
                return;
            }
            // The position is read at tap time rather than at bind time, because rows above this
            // one may have moved since it was bound.
            int position = getAdapterPosition();
            if (id == R.id.ShoppingCartItemsAdapter_BookCoverImageView) {
                CartItemsAdapter.this.actionListener.openItem(this.item.getProductId());
            } else if (id == R.id.ShoppingCartItemsAdapter_RemoveTextView) {
                // The removal is first performed through PurchaseManager. The listener hears of it
                // only when removeFromCart returns true.
                if (canRemoveItem()) {
                    CartItemsAdapter.this.actionListener.removeItem(position);
                }
            } else if (id == R.id.ShoppingCartItemsAdapter_WishListView) {
                if (canRemoveItem()) {
                    // The cached entitlement is dropped, so this product is checked again if it is
                    // bound later.
                    CartItemsAdapter.this.itemStates.remove(this.item.getProductId());
                    CartItemsAdapter.this.actionListener.moveToWishList(position, this.item.getProductId());
                }
            }
        }

        /**
         * Performs the removal itself, using the app's PurchaseManager and its current cart key,
         * and returns whether it succeeded. Without a bound item it does nothing and returns
         * false. The wish-list path relies on this, so the issue leaves the cart before
         * moveToWishList is called.
         */
        private boolean canRemoveItem() {
            if (this.item != null) {
                PurchaseManager purchaseManager = ((ComicsApp) this.removeButton.getContext().getApplicationContext()).getPurchaseManager();
                return purchaseManager.removeFromCart(this.item.getIssue(), purchaseManager.getCartKey());
            }
            return false;
        }

        /**
         * The button shows only when a finished check says the product is not in the library.
         * Unknown and owned products both keep it hidden.
         */
        private void updateWishListVisibility(String productId) {
            if (CartItemsAdapter.this.itemStates.containsKey(productId)) {
                if (((Boolean) CartItemsAdapter.this.itemStates.get(productId)).booleanValue()) {
                    this.wishListButton.setVisibility(8);
                    return;
                } else {
                    this.wishListButton.setVisibility(0);
                    return;
                }
            }
            this.wishListButton.setVisibility(8);
        }
    }

    /**
     * Every click reaches completeOrder, since the button is the only view registered with this
     * holder. While the button is disabled it delivers no clicks.
     */
    private class CompleteOrderViewHolder extends BaseViewHolder {
        CXButton completeOrderButton;

        CompleteOrderViewHolder(View view) {
            super(view);
            this.completeOrderButton = (CXButton) view.findViewById(R.id.ShoppingCartItemsAdapter_CompleteOrderButton);
            this.completeOrderButton.setOnClickListener(this);
        }

        @Override
        protected void bindItem(CartRow bindRow, int position) {
            // Enabled state is taken from CompleteOrderItem on each bind, so a rebind is needed
            // after setDisabled.
            this.completeOrderButton.setEnabled(!((CompleteOrderItem) bindRow).isDisabled());
        }

        @Override
        protected void handleAction(int id) {
            CartItemsAdapter.this.actionListener.completeOrder();
        }
    }
}
