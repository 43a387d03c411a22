package com.elnovel.protobuf.network.nano;

import android.support.annotation.IntDef;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.elnovel.protobuf.common.nano.TimestampProto;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Contains user subscription information for the requesting user's account.
 */
public interface UserSubscriptionInfoProto {
  /**
   * Wire message for the account's subscription state. Field 1 is the status code, fields 2 to 4
   * are nested messages kept as nullable public fields, and fields 5 to 9 sit behind private
   * fields with presence bits.
   */
  final class UserSubscriptionInfo extends
      MessageNano {

    /**
     * Indicates that the subscription status could not be fetched
     * from the backend services.
     */
    public static final int FAILED_TO_GET_STATUS = 1;

    /**
     * Indicates that the customer has been queried about this subscription and
     * has not been created in the system (represents a query success).
     */
    public static final int CUSTOMER_NOT_SUBSCRIBED = 2;

    /**
     * Indicates that the customer has been queried about this subscription and
     * has an active subscription (represents a query success).
     */
    public static final int CUSTOMER_SUBSCRIBED = 3;

    /**
     * Indicates the customer has a subscription but has payment problems.
     * (usually that the credit card they listed is expired).
     */
    public static final int CUSTOMER_SUBSCRIBED_WITH_PAYMENT_PROBLEM = 4;

    /** Presence bits for the optional fields. */
    private int bitField0_;

    /** Subscription status returned by the backend */
    @SubscriptionStatus
    public int subscriptionStatus;

    /**
     * Describes the customer's eligibility for different types of subscription
     * plans. Each plan eligibility instance has a boolean indicator and a message
     * explaining why the user was deemed eligible/ineligible. If the backend
     * returned a code (common for ineligibility reasons) under reason_message_code
     * and a customer-side string should be shown, the reason_message_code should be
     * used to determine the string to show. reason_message_code is not likely to
     * change but reason_message might.
     *
     * <p>Field <code>EligibilityMap eligibilityMap</code>
     */
    public EligibilityMap eligibilityMap;

    /**
     * Stores the end date for this subscription. This is an active subscription, this end date should be
     * in the future. If this is not an active subscription, the end date is in the past or does
     * not exist. If this is a free trial subscription, the end date is when the free trial ends.
     *
     * <p>Field <code>Timestamp endDate</code>
     */
    public TimestampProto.Timestamp endDate;

    /**
     * Stores the date when the latest bill was issued for auto-renewable CU-managed subscriptions.
     * If the subscription is not auto-renewable (e.g. IAP or Play Store subs), this field will not
     * be set.
     *
     * <p>Field <code>Timestamp nextBillDate</code>
     */
    public TimestampProto.Timestamp nextBillDate;

    /**
     * Indicates if the subscription is auto-renewable.
     * Relevant for CU-managed subscriptions whether they are auto-renewable
     * and will be charged automatically when the billing period ends without the user making any action.
     *
     * <p>Field <code>bool isAutoRenewable</code>
     */
    private boolean isAutoRenewable_;

    /**
     * The id for the plan that is associated with the user's subscription.
     *
     * <p>Field <code>string planId</code>
     */
    private String planId_;

    /**
     * The user friendly title for the plan that is associated with the user's
     * subscription.
     *
     * <p>Field <code>string planTitle</code>
     */
    private String planTitle_;

    /**
     * The number of comics that the user may have checked out at one time as
     * part of this subscription.
     *
     * <p>Field <code>int32 borrowLimit</code>
     */
    private int borrowLimit_;

    /**
     * The url to direct users to their payment preferences page. This will be
     * used value when !is_auto_renewable. Paypal users will be directed to the
     * Paypal payment preference url.
     *
     * <p>Field <code>string cuPaymentPreferenceUrl</code>
     */
    private String cuPaymentPreferenceUrl_;

    /**
     * Double-checked lazy init of one shared zero-length array, locked on InternalNano.c. The
     * field is volatile so a thread that skips the lock still sees the finished assignment.
     */
    public static UserSubscriptionInfo[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.c) {
          if (_emptyArray == null) {
            _emptyArray = new UserSubscriptionInfo[0];
          }
        }
      }
      return _emptyArray;
    }
    private static volatile UserSubscriptionInfo[] _emptyArray;

    /**
     * Indicates if the subscription is auto-renewable.
     * Relevant for CU-managed subscriptions whether they are auto-renewable
     * and will be charged automatically when the billing period ends without the user making any action.
     *
     * <p>Field <code>bool isAutoRenewable</code>
     */
    public boolean getIsAutoRenewable() {
      return isAutoRenewable_;
    }
    /**
     * Indicates if the subscription is auto-renewable.
     * Relevant for CU-managed subscriptions whether they are auto-renewable
     * and will be charged automatically when the billing period ends without the user making any action.
     *
     * <p>Field <code>bool isAutoRenewable</code>
     */
    public UserSubscriptionInfo setIsAutoRenewable(boolean value) {
      isAutoRenewable_ = value;
      // Presence bits in bitField0_ are 0x01 isAutoRenewable, 0x02 planId, 0x04 planTitle, 0x08
      // borrowLimit and 0x10 cuPaymentPreferenceUrl. A setter marks the field present even when
      // the value equals the default, so setIsAutoRenewable(false) is still serialized.
      bitField0_ |= 0x00000001;
      return this;
    }
    /**
     * Indicates if the subscription is auto-renewable.
     * Relevant for CU-managed subscriptions whether they are auto-renewable
     * and will be charged automatically when the billing period ends without the user making any action.
     *
     * <p>Field <code>bool isAutoRenewable</code>
     */
    public boolean hasIsAutoRenewable() {
      return (bitField0_ & 0x00000001) != 0;
    }
    /**
     * Indicates if the subscription is auto-renewable.
     * Relevant for CU-managed subscriptions whether they are auto-renewable
     * and will be charged automatically when the billing period ends without the user making any action.
     *
     * <p>Field <code>bool isAutoRenewable</code>
     */
    public UserSubscriptionInfo clearIsAutoRenewable() {
      isAutoRenewable_ = false;
      // Clearing restores the default and drops the bit. After this, hasIsAutoRenewable() returns
      // false and writeTo skips field 5.
      bitField0_ &= ~0x00000001;
      return this;
    }

    /**
     * The id for the plan that is associated with the user's subscription.
     *
     * <p>Field <code>string planId</code>
     */
    public String getPlanId() {
      return planId_;
    }
    /**
     * The id for the plan that is associated with the user's subscription.
     *
     * <p>Field <code>string planId</code>
     */
    public UserSubscriptionInfo setPlanId(String value) {
      // A null string is rejected here. The cleared state is the empty string with the bit off, so
      // these getters never return null.
      if (value == null) {
        throw new java.lang.NullPointerException();
      }
      planId_ = value;
      bitField0_ |= 0x00000002;
      return this;
    }
    /**
     * The id for the plan that is associated with the user's subscription.
     *
     * <p>Field <code>string planId</code>
     */
    public boolean hasPlanId() {
      return (bitField0_ & 0x00000002) != 0;
    }
    /**
     * The id for the plan that is associated with the user's subscription.
     *
     * <p>Field <code>string planId</code>
     */
    public UserSubscriptionInfo clearPlanId() {
      // The empty string is the default, and the cleared bit keeps it out of the output. A value
      // explicitly set to "" still has its bit and is still written.
      planId_ = "";
      bitField0_ &= ~0x00000002;
      return this;
    }

    /**
     * The user friendly title for the plan that is associated with the user's
     * subscription.
     *
     * <p>Field <code>string planTitle</code>
     */
    public String getPlanTitle() {
      return planTitle_;
    }
    /**
     * The user friendly title for the plan that is associated with the user's
     * subscription.
     *
     * <p>Field <code>string planTitle</code>
     */
    public UserSubscriptionInfo setPlanTitle(String value) {
      if (value == null) {
        throw new java.lang.NullPointerException();
      }
      planTitle_ = value;
      bitField0_ |= 0x00000004;
      return this;
    }
    /**
     * The user friendly title for the plan that is associated with the user's
     * subscription.
     *
     * <p>Field <code>string planTitle</code>
     */
    public boolean hasPlanTitle() {
      return (bitField0_ & 0x00000004) != 0;
    }
    /**
     * The user friendly title for the plan that is associated with the user's
     * subscription.
     *
     * <p>Field <code>string planTitle</code>
     */
    public UserSubscriptionInfo clearPlanTitle() {
      planTitle_ = "";
      bitField0_ &= ~0x00000004;
      return this;
    }

    /**
     * The number of comics that the user may have checked out at one time as
     * part of this subscription.
     *
     * <p>Field <code>int32 borrowLimit</code>
     */
    public int getBorrowLimit() {
      return borrowLimit_;
    }
    /**
     * The number of comics that the user may have checked out at one time as
     * part of this subscription.
     *
     * <p>Field <code>int32 borrowLimit</code>
     */
    public UserSubscriptionInfo setBorrowLimit(int value) {
      borrowLimit_ = value;
      bitField0_ |= 0x00000008;
      return this;
    }
    /**
     * The number of comics that the user may have checked out at one time as
     * part of this subscription.
     *
     * <p>Field <code>int32 borrowLimit</code>
     */
    public boolean hasBorrowLimit() {
      return (bitField0_ & 0x00000008) != 0;
    }
    /**
     * The number of comics that the user may have checked out at one time as
     * part of this subscription.
     *
     * <p>Field <code>int32 borrowLimit</code>
     */
    public UserSubscriptionInfo clearBorrowLimit() {
      borrowLimit_ = 0;
      bitField0_ &= ~0x00000008;
      return this;
    }

    /**
     * The url to direct users to their payment preferences page. This will be
     * used value when !is_auto_renewable. Paypal users will be directed to the
     * Paypal payment preference url.
     *
     * <p>Field <code>string cuPaymentPreferenceUrl</code>
     */
    public String getCuPaymentPreferenceUrl() {
      return cuPaymentPreferenceUrl_;
    }
    /**
     * The url to direct users to their payment preferences page. This will be
     * used value when !is_auto_renewable. Paypal users will be directed to the
     * Paypal payment preference url.
     *
     * <p>Field <code>string cuPaymentPreferenceUrl</code>
     */
    public UserSubscriptionInfo setCuPaymentPreferenceUrl(String value) {
      if (value == null) {
        throw new java.lang.NullPointerException();
      }
      cuPaymentPreferenceUrl_ = value;
      bitField0_ |= 0x00000010;
      return this;
    }
    /**
     * The url to direct users to their payment preferences page. This will be
     * used value when !is_auto_renewable. Paypal users will be directed to the
     * Paypal payment preference url.
     *
     * <p>Field <code>string cuPaymentPreferenceUrl</code>
     */
    public boolean hasCuPaymentPreferenceUrl() {
      return (bitField0_ & 0x00000010) != 0;
    }
    /**
     * The url to direct users to their payment preferences page. This will be
     * used value when !is_auto_renewable. Paypal users will be directed to the
     * Paypal payment preference url.
     *
     * <p>Field <code>string cuPaymentPreferenceUrl</code>
     */
    public UserSubscriptionInfo clearCuPaymentPreferenceUrl() {
      cuPaymentPreferenceUrl_ = "";
      bitField0_ &= ~0x00000010;
      return this;
    }

    public UserSubscriptionInfo() {
      clear();
    }

    /**
     * Resets every field to its default and all presence bits to zero. subscriptionStatus starts
     * at FAILED_TO_GET_STATUS, so a message without field 1 reads as a failed status query. The
     * constructor calls this, so a new instance is already in the cleared state.
     */
    public UserSubscriptionInfo clear() {
      bitField0_ = 0;
      subscriptionStatus = FAILED_TO_GET_STATUS;
      eligibilityMap = null;
      endDate = null;
      nextBillDate = null;
      isAutoRenewable_ = false;
      planId_ = "";
      planTitle_ = "";
      borrowLimit_ = 0;
      cuPaymentPreferenceUrl_ = "";
      // -1 marks the cached size as not yet computed, so a size from the earlier contents is not
      // reused.
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws CodedOutputByteBufferNano.OutOfSpaceException {
      // Field 1 is written on every call, even when it holds the FAILED_TO_GET_STATUS default.
      // Message fields below are written only when non-null, and scalar and string fields only
      // when their presence bit is set.
      output.a(1, subscriptionStatus);
      if (eligibilityMap != null) {
        output.a(2, eligibilityMap);
      }
      if (endDate != null) {
        output.a(3, endDate);
      }
      if (nextBillDate != null) {
        output.a(4, nextBillDate);
      }
      if ((bitField0_ & 0x00000001) != 0) {
        output.a(5, isAutoRenewable_);
      }
      if ((bitField0_ & 0x00000002) != 0) {
        output.a(6, planId_);
      }
      if ((bitField0_ & 0x00000004) != 0) {
        output.a(7, planTitle_);
      }
      if ((bitField0_ & 0x00000008) != 0) {
        output.b(8, borrowLimit_);
      }
      if ((bitField0_ & 0x00000010) != 0) {
        output.a(9, cuPaymentPreferenceUrl_);
      }
      // Called after the known fields, so any bytes the superclass writes come after field 9.
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // This must count exactly the fields writeTo emits, under the same conditions. If one method
      // changes without the other, the size no longer matches the bytes written.
      int size = super.computeSerializedSize();
      size += CodedOutputByteBufferNano.c(1, subscriptionStatus);
      if (eligibilityMap != null) {
        size += CodedOutputByteBufferNano.c(2, eligibilityMap);
      }
      if (endDate != null) {
        size += CodedOutputByteBufferNano.c(3, endDate);
      }
      if (nextBillDate != null) {
        size += CodedOutputByteBufferNano.c(4, nextBillDate);
      }
      if ((bitField0_ & 0x00000001) != 0) {
        size += CodedOutputByteBufferNano.b(5, isAutoRenewable_);
      }
      if ((bitField0_ & 0x00000002) != 0) {
        size += CodedOutputByteBufferNano.b(6, planId_);
      }
      if ((bitField0_ & 0x00000004) != 0) {
        size += CodedOutputByteBufferNano.b(7, planTitle_);
      }
      if ((bitField0_ & 0x00000008) != 0) {
        size += CodedOutputByteBufferNano.e(8, borrowLimit_);
      }
      if ((bitField0_ & 0x00000010) != 0) {
        size += CodedOutputByteBufferNano.b(9, cuPaymentPreferenceUrl_);
      }
      return size;
    }

    @Override
    public UserSubscriptionInfo mergeFrom(
            CodedInputByteBufferNano input) {
      while (true) {
        int tag = input.a();
        switch (tag) {
          // Zero is never a valid tag, because field numbers start at 1, so a zero tag ends the
          // loop and returns the message as parsed so far.
          case 0:
            return this;
          // Every tag not listed here goes to this branch, including fields this class does not
          // know. A false result stops parsing and returns what has been read. Java matches case
          // labels by value, so placing default first does not change which case runs.
          default: {
            if (!WireFormatNano.a(input, tag)) {
              return this;
            }
            break;
          }
          // Tag 8 is field 1 with wire type 0, since a tag is the field number shifted left three
          // bits with the wire type in the low bits. Only the four known status values are stored.
          // Any other number falls to the default branch and is dropped, so the earlier value
          // stays, which is FAILED_TO_GET_STATUS after clear().
          case 8: {
            int value = input.g();
            switch (value) {
              case FAILED_TO_GET_STATUS:
              case CUSTOMER_NOT_SUBSCRIBED:
              case CUSTOMER_SUBSCRIBED:
              case CUSTOMER_SUBSCRIBED_WITH_PAYMENT_PROBLEM:
                subscriptionStatus = value;
                break;
              default:
                continue;
            }
            break;
          }
          // Tags 18, 26 and 34 are fields 2, 3 and 4 with wire type 2, for example 18 = 2 << 3 |
          // 2.
          case 18: {
            // The nested message is created only on first sight. If field 2 appears again, or
            // mergeFrom runs on an already filled object, the new bytes merge into the existing
            // map instead of replacing it.
            if (eligibilityMap == null) {
              eligibilityMap = new EligibilityMap();
            }
            input.a(eligibilityMap);
            break;
          }
          case 26: {
            if (endDate == null) {
              endDate = new TimestampProto.Timestamp();
            }
            input.a(endDate);
            break;
          }
          case 34: {
            if (nextBillDate == null) {
              nextBillDate = new TimestampProto.Timestamp();
            }
            input.a(nextBillDate);
            break;
          }
          // Tags 40, 50, 58, 64 and 74 are fields 5 to 9, for example 40 = 5 << 3 with wire type 0
          // and 50 = 6 << 3 | 2. A repeated field overwrites the earlier value, and each read also
          // sets the matching presence bit so writeTo emits it again.
          case 40: {
            isAutoRenewable_ = input.h();
            bitField0_ |= 0x00000001;
            break;
          }
          case 50: {
            planId_ = input.i();
            bitField0_ |= 0x00000002;
            break;
          }
          case 58: {
            planTitle_ = input.i();
            bitField0_ |= 0x00000004;
            break;
          }
          case 64: {
            borrowLimit_ = input.k();
            bitField0_ |= 0x00000008;
            break;
          }
          case 74: {
            cuPaymentPreferenceUrl_ = input.i();
            bitField0_ |= 0x00000010;
            break;
          }
        }
      }
    }

    /**
     * Parses into a fresh instance, so no state from an earlier message carries over. To merge
     * into an existing object, call mergeFrom on that object instead.
     */
    public static UserSubscriptionInfo parseFrom(byte[] data) {
      return MessageNano.mergeFrom(new UserSubscriptionInfo(), data);
    }

    /**
     * Reads from the stream until a zero tag or a false result from the default branch ends
     * mergeFrom.
     */
    public static UserSubscriptionInfo parseFrom(
            CodedInputByteBufferNano input) {
      return new UserSubscriptionInfo().mergeFrom(input);
    }

    /**
     * Source-only annotation for lint checks on subscriptionStatus. It is not kept at runtime, so
     * it does not stop other ints from being assigned directly to the public field.
     */
    @IntDef({ FAILED_TO_GET_STATUS, CUSTOMER_NOT_SUBSCRIBED, CUSTOMER_SUBSCRIBED,
        CUSTOMER_SUBSCRIBED_WITH_PAYMENT_PROBLEM })
    @Retention(RetentionPolicy.SOURCE)
    public @interface SubscriptionStatus{}

    /**
     * Holds up to three plan eligibilities as fields 1 to 3. Each one is null when absent, and
     * only non-null ones are written.
     */
    public static final class EligibilityMap extends
        MessageNano {

      /** Field <code>PlanEligibility freePreviewPlan</code> */
      public PlanEligibility freePreviewPlan;

      /** Field <code>PlanEligibility freeTrialPlan</code> */
      public PlanEligibility freeTrialPlan;

      /** Field <code>PlanEligibility paidPlan</code> */
      public PlanEligibility paidPlan;

      public static EligibilityMap[] emptyArray() {
        if (_emptyArray == null) {
          synchronized (
              InternalNano.c) {
            if (_emptyArray == null) {
              _emptyArray = new EligibilityMap[0];
            }
          }
        }
        return _emptyArray;
      }
      private static volatile EligibilityMap[] _emptyArray;

      public EligibilityMap() {
        clear();
      }

      public EligibilityMap clear() {
        freePreviewPlan = null;
        freeTrialPlan = null;
        paidPlan = null;
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output)
          throws CodedOutputByteBufferNano.OutOfSpaceException {
        if (freePreviewPlan != null) {
          output.a(1, freePreviewPlan);
        }
        if (freeTrialPlan != null) {
          output.a(2, freeTrialPlan);
        }
        if (paidPlan != null) {
          output.a(3, paidPlan);
        }
        super.writeTo(output);
      }

      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (freePreviewPlan != null) {
          size += CodedOutputByteBufferNano.c(1, freePreviewPlan);
        }
        if (freeTrialPlan != null) {
          size += CodedOutputByteBufferNano.c(2, freeTrialPlan);
        }
        if (paidPlan != null) {
          size += CodedOutputByteBufferNano.c(3, paidPlan);
        }
        return size;
      }

      @Override
      public EligibilityMap mergeFrom(
              CodedInputByteBufferNano input) {
        while (true) {
          int tag = input.a();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!WireFormatNano.a(input, tag)) {
                return this;
              }
              break;
            }
            // Tags 10, 18 and 26 are fields 1, 2 and 3 with wire type 2. Each nested object is
            // created on first sight and merged into if the field repeats.
            case 10: {
              if (freePreviewPlan == null) {
                freePreviewPlan = new PlanEligibility();
              }
              input.a(freePreviewPlan);
              break;
            }
            case 18: {
              if (freeTrialPlan == null) {
                freeTrialPlan = new PlanEligibility();
              }
              input.a(freeTrialPlan);
              break;
            }
            case 26: {
              if (paidPlan == null) {
                paidPlan = new PlanEligibility();
              }
              input.a(paidPlan);
              break;
            }
          }
        }
      }

      public static EligibilityMap parseFrom(byte[] data) {
        return MessageNano.mergeFrom(new EligibilityMap(), data);
      }

      public static EligibilityMap parseFrom(
              CodedInputByteBufferNano input) {
        return new EligibilityMap().mergeFrom(input);
      }

      /**
       * Eligibility for one plan. All three fields are optional, and presence bits 0x01 eligible,
       * 0x02 reasonMessageCode and 0x04 reasonMessage decide what is written.
       */
      public static final class PlanEligibility extends
          MessageNano {

        /** Presence bits for the optional fields. */
        private int bitField0_;

        /**
         * Indicate whether the user is eligible for this plan or not.
         *
         * <p>Field <code>bool eligible</code>
         */
        private boolean eligible_;

        /**
         * String code to match against known reason messages
         *
         * <p>Field <code>string reasonMessageCode</code>
         */
        private String reasonMessageCode_;

        /**
         * Landing-agnostic message explaining why a user was deemed eligible
         * or ineligible for this plan.
         *
         * <p>Field <code>string reasonMessage</code>
         */
        private String reasonMessage_;

        public static PlanEligibility[] emptyArray() {
          if (_emptyArray == null) {
            synchronized (
                InternalNano.c) {
              if (_emptyArray == null) {
                _emptyArray = new PlanEligibility[0];
              }
            }
          }
          return _emptyArray;
        }
        private static volatile PlanEligibility[] _emptyArray;

        /**
         * Indicate whether the user is eligible for this plan or not.
         *
         * <p>Field <code>bool eligible</code>
         */
        public boolean getEligible() {
          return eligible_;
        }
        /**
         * Indicate whether the user is eligible for this plan or not.
         *
         * <p>Field <code>bool eligible</code>
         */
        public PlanEligibility setEligible(boolean value) {
          // The bit is set even for false, so an explicit false is sent as field 1 and
          // hasEligible() reports it.
          eligible_ = value;
          bitField0_ |= 0x00000001;
          return this;
        }
        /**
         * Indicate whether the user is eligible for this plan or not.
         *
         * <p>Field <code>bool eligible</code>
         */
        public boolean hasEligible() {
          return (bitField0_ & 0x00000001) != 0;
        }
        /**
         * Indicate whether the user is eligible for this plan or not.
         *
         * <p>Field <code>bool eligible</code>
         */
        public PlanEligibility clearEligible() {
          eligible_ = false;
          bitField0_ &= ~0x00000001;
          return this;
        }

        /**
         * String code to match against known reason messages
         *
         * <p>Field <code>string reasonMessageCode</code>
         */
        public String getReasonMessageCode() {
          return reasonMessageCode_;
        }
        /**
         * String code to match against known reason messages
         *
         * <p>Field <code>string reasonMessageCode</code>
         */
        public PlanEligibility setReasonMessageCode(String value) {
          // Null is rejected so the getter never returns null. Use clearReasonMessageCode() to
          // remove the field.
          if (value == null) {
            throw new java.lang.NullPointerException();
          }
          reasonMessageCode_ = value;
          bitField0_ |= 0x00000002;
          return this;
        }
        /**
         * String code to match against known reason messages
         *
         * <p>Field <code>string reasonMessageCode</code>
         */
        public boolean hasReasonMessageCode() {
          return (bitField0_ & 0x00000002) != 0;
        }
        /**
         * String code to match against known reason messages
         *
         * <p>Field <code>string reasonMessageCode</code>
         */
        public PlanEligibility clearReasonMessageCode() {
          reasonMessageCode_ = "";
          bitField0_ &= ~0x00000002;
          return this;
        }

        /**
         * Landing-agnostic message explaining why a user was deemed eligible
         * or ineligible for this plan.
         *
         * <p>Field <code>string reasonMessage</code>
         */
        public String getReasonMessage() {
          return reasonMessage_;
        }
        /**
         * Landing-agnostic message explaining why a user was deemed eligible
         * or ineligible for this plan.
         *
         * <p>Field <code>string reasonMessage</code>
         */
        public PlanEligibility setReasonMessage(String value) {
          if (value == null) {
            throw new java.lang.NullPointerException();
          }
          reasonMessage_ = value;
          bitField0_ |= 0x00000004;
          return this;
        }
        /**
         * Landing-agnostic message explaining why a user was deemed eligible
         * or ineligible for this plan.
         *
         * <p>Field <code>string reasonMessage</code>
         */
        public boolean hasReasonMessage() {
          return (bitField0_ & 0x00000004) != 0;
        }
        /**
         * Landing-agnostic message explaining why a user was deemed eligible
         * or ineligible for this plan.
         *
         * <p>Field <code>string reasonMessage</code>
         */
        public PlanEligibility clearReasonMessage() {
          reasonMessage_ = "";
          bitField0_ &= ~0x00000004;
          return this;
        }

        public PlanEligibility() {
          clear();
        }

        public PlanEligibility clear() {
          // Presence bits are reset along with the values, so an object cleared for reuse writes
          // no fields until a setter or mergeFrom sets them again.
          bitField0_ = 0;
          eligible_ = false;
          reasonMessageCode_ = "";
          reasonMessage_ = "";
          cachedSize = -1;
          return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
            throws CodedOutputByteBufferNano.OutOfSpaceException {
          if ((bitField0_ & 0x00000001) != 0) {
            output.a(1, eligible_);
          }
          if ((bitField0_ & 0x00000002) != 0) {
            output.a(2, reasonMessageCode_);
          }
          if ((bitField0_ & 0x00000004) != 0) {
            output.a(3, reasonMessage_);
          }
          super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
          int size = super.computeSerializedSize();
          // Counts only the fields whose bits are set, matching writeTo, so a cleared
          // PlanEligibility adds nothing here beyond the superclass size.
          if ((bitField0_ & 0x00000001) != 0) {
            size += CodedOutputByteBufferNano.b(1, eligible_);
          }
          if ((bitField0_ & 0x00000002) != 0) {
            size += CodedOutputByteBufferNano.b(2, reasonMessageCode_);
          }
          if ((bitField0_ & 0x00000004) != 0) {
            size += CodedOutputByteBufferNano.b(3, reasonMessage_);
          }
          return size;
        }

        @Override
        public PlanEligibility mergeFrom(
                CodedInputByteBufferNano input) {
          while (true) {
            int tag = input.a();
            switch (tag) {
              case 0:
                return this;
              default: {
                if (!WireFormatNano.a(input, tag)) {
                  return this;
                }
                break;
              }
              // Tag 8 is field 1 with wire type 0, and tags 18 and 26 are fields 2 and 3 with wire
              // type 2. A repeated field overwrites the earlier value.
              case 8: {
                eligible_ = input.h();
                bitField0_ |= 0x00000001;
                break;
              }
              case 18: {
                reasonMessageCode_ = input.i();
                bitField0_ |= 0x00000002;
                break;
              }
              case 26: {
                reasonMessage_ = input.i();
                bitField0_ |= 0x00000004;
                break;
              }
            }
          }
        }

        public static PlanEligibility parseFrom(byte[] data) {
          return MessageNano.mergeFrom(new PlanEligibility(), data);
        }

        public static PlanEligibility parseFrom(
                CodedInputByteBufferNano input) {
          return new PlanEligibility().mergeFrom(input);
        }
      }
    }
  }
}
