package com.elnovel.client.cart;

import android.text.TextUtils;

import com.elnovel.client.account.Account2;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.protobuf.common.PriceDataProto;
import com.elnovel.protobuf.network.CartResponseProto;
import com.elnovel.protobuf.network.DiscountCode;
import com.elnovel.protobuf.network.ItemProto;
import com.elnovel.protobuf.network.OrderResponseProto;
import com.elnovel.protobuf.network.ResponseInformationProto;
import com.elnovel.protobuf.network.ResponseMessageProto;
import com.elnovel.ui.store.cart.CartItemsAdapter;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A cart as the server priced it: its items, the messages about it and the texts of its order
 * summary, each as the server formatted it.
 */
public class ShoppingCart {
	/** Message codes of a cart reply: a payment method is needed, an item is age restricted. */
	private static final int PAYMENT_METHOD_NEEDED = 25;
	private static final int AGE_RESTRICTED = 32;

	/** The signed-in user the cart was priced for; null for a guest. */
	public final Account2 account;
	public final Set<Item> items = new LinkedHashSet<>();
	public final List<ResponseMessageProto> messages = new ArrayList<>();
	/** The discount code sent with the order: the code the server applied, or null. */
	public final String discountCode;
	/** The discount code as the server read it. */
	public final String promoCode;
	public final boolean promoCodeApplied;
	/** Why the discount code does not apply, or null. */
	public final String promoCodeError;
	/** How the order is paid; empty when the account has no payment method that covers it. */
	public final String paymentMethod;
	/** The items' total, beside their count. */
	public final String subtotal;
	/** What the gift card pays. */
	public final String giftCardUsed;
	/** What the applied discount code takes off, or null. */
	public final String discountAmount;
	/** The subtotal, before tax. */
	public final String subtotalPreTax;
	public final String salesTax;
	public final String salesTaxLabel;
	/** The order total. */
	public final String total;
	/** What the order saves against list prices. */
	public final String amountSaved;
	private final ResponseInformationProto response;
	private final ResponseInformationProto billingResponse;

	/** The cart that validateCart returned for the given issues. */
	public ShoppingCart(Account2 account, CartResponseProto proto, Set<IssueSummary> issues) {
		this(account, proto, issues, null);
	}

	/** The cart of an order that did not go through, with the order's messages. */
	public ShoppingCart(ShoppingCart cart, CartResponseProto proto, OrderResponseProto order) {
		this(cart.account, proto, cart.issues(), order);
	}

	private ShoppingCart(Account2 account, CartResponseProto proto, Iterable<IssueSummary> issues,
			OrderResponseProto order) {
		this.account = account;
		Map<String, IssueSummary> byId = new LinkedHashMap<>();
		for (IssueSummary issue : issues) {
			byId.put(issue.getId(), issue);
		}
		for (ItemProto item : proto.item) {
			IssueSummary issue = byId.get(String.valueOf(item.item_id));
			if (issue != null) {
				items.add(new Item(issue, item));
			}
		}
		response = proto.response;
		if (response != null) {
			messages.addAll(response.message);
		}
		if (order != null && order.response != null) {
			messages.addAll(order.response.message);
		}
		billingResponse = (order != null && order.billing != null) ? order.billing.response : null;

		DiscountCode code = proto.discount_code;
		promoCode = (code != null) ? code.code : null;
		promoCodeError = (code != null && !TextUtils.isEmpty(code.error)) ? code.error : null;
		promoCodeApplied = !TextUtils.isEmpty(promoCode) && promoCodeError == null;
		discountCode = promoCodeApplied ? promoCode : null;
		discountAmount = promoCodeApplied ? code.amount : null;

		paymentMethod = proto.payment_method;
		subtotal = proto.subtotal;
		giftCardUsed = proto.egiftcard_used;
		subtotalPreTax = proto.subtotal_pre_tax;
		salesTax = proto.sales_tax;
		salesTaxLabel = proto.sales_tax_label;
		total = proto.total;
		amountSaved = proto.amount_saved;
	}

	private List<IssueSummary> issues() {
		List<IssueSummary> issues = new ArrayList<>(items.size());
		for (Item item : items) {
			issues.add(item.getIssue());
		}
		return issues;
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}

	/** Whether the server found fault with the cart or with one of its items. */
	public boolean hasErrors() {
		if (status(response) != 0) {
			return true;
		}
		for (Item item : items) {
			if (item.hasErrorMessage()) {
				return true;
			}
		}
		return false;
	}

	public boolean hasAgeRestrictedItems() {
		for (Item item : items) {
			if (item.hasMessage(AGE_RESTRICTED)) {
				return true;
			}
		}
		return false;
	}

	/** Whether the order needs a payment method that the user has not given yet. */
	public boolean needsPaymentMethod() {
		for (ResponseMessageProto message : messages) {
			if (Wire.get(message.code, ResponseMessageProto.DEFAULT_CODE) == PAYMENT_METHOD_NEEDED) {
				return true;
			}
		}
		return false;
	}

	/** Whether the order's payment method was refused, so the user has to update it. */
	public boolean needsPaymentUpdate() {
		return billingResponse != null && status(billingResponse) != 0;
	}

	private static int status(ResponseInformationProto response) {
		return (response == null) ? 0 : Wire.get(response.status, ResponseInformationProto.DEFAULT_STATUS);
	}

	@Override
	public String toString() {
		return "ShoppingCart[items=" + items.size() + ", total=" + total + ", promoCode=" + promoCode + "]";
	}

	/** One comic of the cart: the issue the user chose and the server's price and verdict for it. */
	public static class Item implements CartItemsAdapter.CartRow {
		private static final int CART_ITEM_VIEW = 4;

		private final IssueSummary issue;
		private final ItemProto proto;

		Item(IssueSummary issue, ItemProto proto) {
			this.issue = issue;
			this.proto = proto;
		}

		@Override
		public int getViewType() {
			return CART_ITEM_VIEW;
		}

		/** The issue the user put in the cart, as the cart of the purchase database holds it. */
		public IssueSummary getIssue() {
			return issue;
		}

		public String getProductId() {
			return issue.getId();
		}

		public String getComicId() {
			return issue.getId();
		}

		public String getTitle() {
			return issue.getTitle();
		}

		public String getIssueNumber() {
			return issue.getIssueNumber();
		}

		public String getVolumeNumber() {
			return issue.getVolumeNumber();
		}

		public String getVolumeTitle() {
			return issue.getVolumeTitle();
		}

		public String getImageUrl(int width, int height) {
			return issue.getCoverUrl(width, height);
		}

		public String getSellerName() {
			return (proto.seller_of_record != null) ? proto.seller_of_record : issue.getSellerOfRecord();
		}

		/** The price the server gave the item, or the issue's own price when it gave none. */
		public PriceDataProto getPriceData() {
			return (proto.price_data != null) ? proto.price_data : issue.getPriceData().toProto();
		}

		public ResponseInformationProto getResponseInfo() {
			return proto.response;
		}

		public boolean hasErrorMessage() {
			return status(proto.response) != 0 && !proto.response.message.isEmpty();
		}

		public String getErrorMessage() {
			return hasErrorMessage() ? proto.response.message.get(0).message : null;
		}

		boolean hasMessage(int code) {
			if (proto.response != null) {
				for (ResponseMessageProto message : proto.response.message) {
					if (Wire.get(message.code, ResponseMessageProto.DEFAULT_CODE) == code) {
						return true;
					}
				}
			}
			return false;
		}

		/** The item as an order sends it. */
		public ItemProto toProto() {
			return proto;
		}
	}
}
