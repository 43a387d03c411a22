package com.elnovel.bookstore.impl.purchase.market;

/**
 * The market billing service's response codes, in the order of their numbers in its protocol, so
 * that a code's ordinal is the number sent in "response_code" and "RESPONSE_CODE".
 */
public enum ResponseCode {
  RESULT_OK,
  RESULT_USER_CANCELED,
  RESULT_SERVICE_UNAVAILABLE,
  RESULT_BILLING_UNAVAILABLE,
  RESULT_ITEM_UNAVAILABLE,
  RESULT_DEVELOPER_ERROR,
  RESULT_ERROR;

  /** The code sent as the given number; RESULT_ERROR for a number the protocol has no code for. */
  public static ResponseCode fromIndex(int index) {
    ResponseCode[] values = values();
    return index >= 0 && index < values.length ? values[index] : RESULT_ERROR;
  }
}
