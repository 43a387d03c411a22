package com.elnovel.bookstore.impl.purchase.market;

/** Receives the yes or no answer of a billing request, on the main thread. */
public interface BooleanResultHandler {
  void onResult(boolean result);
}
