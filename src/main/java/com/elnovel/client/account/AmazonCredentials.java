package com.elnovel.client.account;

import com.elnovel.protobuf.network.UserSubscriptionInfoProto;
import com.elnovel.protobuf.network.UserSubscriptionInfoProto.EligibilityMap;
import com.elnovel.protobuf.network.UserSubscriptionInfoProto.SubscriptionStatus;

/**
 * An account signed in through Amazon, named by the user's email. It carries the auth token for
 * the server, the refresh token that renews it (and stands as its password), the user's names and
 * ids, the store account linked to it, and the user's subscription.
 */
public class AmazonCredentials extends Account2 {
	public final String displayName;
	/** The store account this account was merged with; empty when none. */
	public final String linkedAccountId;
	/** The Amazon user id. */
	public final String userId;
	public final String userName;
	public final UserSubscriptionInfoProto subscriptionInfo;
	private String refreshToken;
	private Long borrowLastAccess;

	public AmazonCredentials(String authToken, String email, String displayName, String refreshToken,
			String linkedAccountId) {
		this(authToken, email, displayName, refreshToken, linkedAccountId, null, null, null);
	}

	public AmazonCredentials(String authToken, String email, String displayName, String refreshToken,
			String linkedAccountId, String userId, String userName,
			UserSubscriptionInfoProto subscriptionInfo) {
		super(new MerchantAccount(MerchantAccount.MerchantType.AMAZON, email), null, authToken);
		this.displayName = displayName;
		this.linkedAccountId = linkedAccountId;
		this.userId = userId;
		this.userName = userName;
		this.subscriptionInfo = subscriptionInfo;
		this.refreshToken = refreshToken;
	}

	@Override
	public String getPassword() {
		return refreshToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	/** Whether the user's subscription is running, with or without a payment problem. */
	public boolean isSubscribed() {
		SubscriptionStatus status = subscriptionInfo != null ? subscriptionInfo.subscription_status : null;
		return status == SubscriptionStatus.CUSTOMER_SUBSCRIBED
				|| status == SubscriptionStatus.CUSTOMER_SUBSCRIBED_WITH_PAYMENT_PROBLEM;
	}

	/**
	 * Whether a plan of the subscription gives this flag, "subscription." and a reason code, as
	 * the reason the user may not take it.
	 */
	public boolean hasFlag(String flag) {
		EligibilityMap plans = subscriptionInfo != null ? subscriptionInfo.eligibility_map : null;
		if (plans == null) {
			return false;
		}
		for (EligibilityMap.PlanEligibility plan
				: new EligibilityMap.PlanEligibility[]{plans.free_preview_plan, plans.free_trial_plan, plans.paid_plan}) {
			if (plan != null && flag.equals("subscription." + plan.reason_message_code)) {
				return true;
			}
		}
		return false;
	}

	/** When the user last borrowed or returned a book; null when not since sign-in. */
	public Long getBorrowLastAccess() {
		return borrowLastAccess;
	}

	public void setLastUsed(long time) {
		this.borrowLastAccess = time;
	}
}
