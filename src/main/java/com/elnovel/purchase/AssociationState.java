/*
 * Maps four association states to the integer codes 1 to 4 and back; fromValue scans values() for
 * a matching code.
 */
package com.elnovel.purchase;

/**
 * Association states, each with a numeric value.
 */
public enum AssociationState {
    NOT_ASSOCIATED(1),
    PENDING(2),
    ASSOCIATED(3),
    CART_ADDED(4);

    private final int value;

    AssociationState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AssociationState fromValue(int value) {
        AssociationState[] values = AssociationState.values();
        for (AssociationState val : values) {
            if (value == val.getValue()) {
                return val;
            }
        }

        // Any code outside 1 to 4, such as 0, yields null.
        return null;
    }
}
