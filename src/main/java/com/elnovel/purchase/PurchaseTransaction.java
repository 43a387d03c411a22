package com.elnovel.purchase;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.elnovel.client.account.MerchantAccount;

/** Wraps information about a purchase transaction. */
public class PurchaseTransaction {
	/** Contains details about the response from a purchase transaction. */
	public static class ResponseDetails {
		/**
		 * The fields are boxed and may be null. equals and hashCode treat two nulls as equal.
		 */
		private final Integer code;
		private final Integer subcode;
		private final String message;

		public ResponseDetails(Integer code, Integer subcode, String message) {
            this.code = code;
            this.subcode = subcode;
			this.message = message;
		}

        /**
         * @return The response code indicating overall status.
         */
        public Integer getCode() { return code; }

        /**
         * @return The secondary response code, if available; otherwise null.
         */
        public Integer getSubcode() { return subcode; }

		/**
		 * @return The response message from the transaction, if any.
		 */
		public String getMessage() { return message; }

        @Override
        @SuppressWarnings("SimplifiableIfStatement")
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ResponseDetails that = (ResponseDetails) o;

            if (code != null ? !code.equals(that.code) : that.code != null)
                return false;
            if (message != null ? !message.equals(that.message) : that.message != null)
                return false;
            // This is true only when subcodes match, null-safe, after code and message have
            // already matched.
            return !(subcode != null ? !subcode.equals(that.subcode) : that.subcode != null);

        }

        @Override
        public int hashCode() {
            // It combines the same three fields that equals compares, so equal details hash
            // equally.
            int result = code != null ? code.hashCode() : 0;
            result = 31 * result + (subcode != null ? subcode.hashCode() : 0);
            result = 31 * result + (message != null ? message.hashCode() : 0);
            return result;
        }
    }

	/** Enum describing the type of transaction performed. */
    public enum TransactionState {
        /**
         * The codes run from 1 to 4 and are independent of declaration order.
         */
        PURCHASED(1),
        CANCELLED(2),
        REVOKED(3),
        MULTIPLE_ITEMS(4);

        private final int code;

        TransactionState(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Unknown codes return null instead of throwing.
         */
        public static TransactionState fromCode(int code) {
            TransactionState[] values = TransactionState.values();
            for (TransactionState val : values) {
                if (code == val.getCode()) {
                    return val;
                }
            }

            return null;
        }
    }

    private final TransactionState transactionState;
	private final MerchantAccount merchantAccount;
    private final String productId;
    private final String orderId;
    private final String receiptId;
    private final String purchaseToken;
    private final String developerPayload;
	private final ResponseDetails key;
	private final boolean restored;
    private boolean acknowledged = false;
	/**
	 * The sequence stays 0 until setSequence is called. It is left out of equals and hashCode, so
	 * setting it never changes a transaction's hash or equality.
	 */
	private long sequence;

    public PurchaseTransaction(TransactionState transactionState,
            MerchantAccount merchantAccount, @NonNull String productId,
            String orderId, String receiptId, String purchaseToken,
            String developerPayload, ResponseDetails key, boolean restored) {
        // Only these two arguments are checked, and a null throws NullPointerException. The
        // @NonNull on productId is not enforced at runtime, and the remaining fields may be null.
        Preconditions.checkNotNull(transactionState, "transactionState must be non-null");
        Preconditions.checkNotNull(merchantAccount, "merchantAccount must be non-null");

        this.transactionState = transactionState;
        this.merchantAccount = merchantAccount;
        this.productId = productId;
        this.orderId = orderId;
        this.receiptId = receiptId;
        this.purchaseToken = purchaseToken;
        this.developerPayload = developerPayload;
        this.key = key;
        this.restored = restored;
    }

    /** @return Whether the transaction has been acknowledged. */
    public boolean isAcknowledged() { return acknowledged; }

    /** @return The state indicating the type of transaction. */
    public TransactionState getTransactionState() { return transactionState; }

    /** @return The merchant account from which this transaction was done. */
    public MerchantAccount getMerchantAccount() { return merchantAccount; }

    /** @return The product ID for the purchased product. */
    public String getProductId() { return productId; }

    /** @return The order ID for the transaction. */
    public String getOrderId() { return orderId; }

    /** @return The receipt ID for the purchased product. */
    public String getReceiptId() { return receiptId; }

    /** @return The purchase token. */
    public String getPurchaseToken() { return purchaseToken; }

    /** @return An arbitrary string of data associated with the transaction. */
    public String getDeveloperPayload() { return developerPayload; }

    /** @return Details about the response from the transaction, if any. */
    public ResponseDetails getKey() { return key; }

    /** @return True if the transaction was a restored transaction; false otherwise. */
    public boolean isRestored() { return restored; }

    /**
     * @return True if the comic is downloaded once the purchase is recorded: a new purchase is,
     * a restored one is not.
     */
    public boolean isAutoDownload() { return !restored; }

    /** @return The sequence ID for the purchase, if assigned. */
    public long getSequence() { return sequence; }

    public void setSequence(long sequence) { this.sequence = sequence; }

    /**
     * This hashes exactly the fields that equals compares; sequence and acknowledged are excluded
     * from both. The null checks on transactionState and merchantAccount never apply, because the
     * constructor rejects null for them.
     */
    @Override
    public int hashCode() {
        int result = transactionState != null ? transactionState.hashCode() : 0;
        result = 31 * result + (merchantAccount != null ? merchantAccount.hashCode() : 0);
        result = 31 * result + (productId != null ? productId.hashCode() : 0);
        result = 31 * result + (orderId != null ? orderId.hashCode() : 0);
        result = 31 * result + (receiptId != null ? receiptId.hashCode() : 0);
        result = 31 * result + (purchaseToken != null ? purchaseToken.hashCode() : 0);
        result = 31 * result + (developerPayload != null ? developerPayload.hashCode() : 0);
        result = 31 * result + (key != null ? key.hashCode() : 0);
        result = 31 * result + (restored ? 1 : 0);
        return result;
    }

    @Override
    @SuppressWarnings("SimplifiableIfStatement")
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PurchaseTransaction that = (PurchaseTransaction) o;

        // All nine identifying fields must match, with two nulls counting as equal.
        if (restored != that.restored) return false;
        if (productId != null ? !productId.equals(that.productId) : that.productId != null)
            return false;
        if (receiptId != null ? !receiptId.equals(that.receiptId) : that.receiptId != null)
            return false;
        if (merchantAccount != null ? !merchantAccount.equals(that.merchantAccount) : that.merchantAccount != null)
            return false;
        if (key != null ? !key.equals(that.key) : that.key != null)
            return false;
        if (developerPayload != null ? !developerPayload.equals(that.developerPayload) : that.developerPayload != null)
            return false;
        if (purchaseToken != null ? !purchaseToken.equals(that.purchaseToken) : that.purchaseToken != null)
            return false;
        if (orderId != null ? !orderId.equals(that.orderId) : that.orderId != null)
            return false;

        // Enum constants are singletons, so identity comparison suffices.
        return transactionState == that.transactionState;
    }
}
