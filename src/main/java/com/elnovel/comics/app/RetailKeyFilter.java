package com.elnovel.comics.app;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Lets only digits into the retail locator's search field, which takes a ZIP code.
 */
final class RetailKeyFilter extends NumberKeyListener {

    private static final char[] DIGITS = "0123456789".toCharArray();

    /** @param activity Not needed: the filter keeps no state. */
    RetailKeyFilter(RetailLocatorActivity activity) {
    }

    @Override
    protected char[] getAcceptedChars() {
        return DIGITS;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_NUMBER;
    }
}
