package com.elnovel.util;

import java.util.Locale;

/**
 * Writes a price in cents as whole units and two decimals, with no currency sign (99 is "0.99").
 */
public final class PriceFormatter {

    private PriceFormatter() {
    }

    public static String format(int priceInCents) {
        return String.format(Locale.US, "%d.%02d", priceInCents / 100, priceInCents % 100);
    }
}
