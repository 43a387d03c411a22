package com.elnovel.purchase;

/**
 * Holds values for a set of resolved account and device states, along with
 * information on the current download status of the associated comic.
 */
public class ResolvedState {
    private final PurchaseState primaryState;
    private final PurchaseState secondaryState;
    private final boolean downloadAvailable;

    public ResolvedState(PurchaseState primaryState, PurchaseState secondaryState,
            boolean downloadAvailable) {
        // Null states become AVAILABLE_FOR_PURCHASE, so resolveState never sees null.
        this.primaryState = primaryState != null ? primaryState :
                PurchaseState.AVAILABLE_FOR_PURCHASE;
        this.secondaryState = secondaryState != null ? secondaryState :
                PurchaseState.AVAILABLE_FOR_PURCHASE;
        this.downloadAvailable = downloadAvailable;
    }

    /**
     * This copies both states and replaces only the download flag.
     */
    public ResolvedState(ResolvedState original, boolean downloadAvailable) {
        this.primaryState = original.primaryState;
        this.secondaryState = original.secondaryState;
        this.downloadAvailable = downloadAvailable;
    }

    /**
     * Resolves a single purchase state from the primary and secondary states.
     *
     * @param primaryAccount Whether the resolution is done for the primary
     *      account.
     * @return The resolved state.
     */
    public PurchaseState resolveState(boolean primaryAccount) {
        PurchaseState fallbackState = primaryState;

        // A borrowed secondary state wins, except over a primary cart item
        // when resolving for the primary account.
        boolean overrideState = (secondaryState == PurchaseState.BORROWED)
                && (!primaryAccount || primaryState != PurchaseState.CART_ADDED);

        // A higher secondary priority wins: PURCHASE_PENDING(2) against DOWNLOADED(5) gives
        // DOWNLOADED, and ties keep the primary state. BORROWED beats AVAILABLE_FOR_DOWNLOAD(3)
        // through the override.
        if (secondaryState.supersedes(primaryState) || overrideState) {
            fallbackState = secondaryState;
        }

        // A borrowed item is not purchased.
        if (fallbackState == PurchaseState.BORROWED) {
            fallbackState = PurchaseState.AVAILABLE_FOR_PURCHASE;

            // If a download exists, then return download pending
            if (downloadAvailable) {
                fallbackState = PurchaseState.DOWNLOAD_PENDING;
            }
        }

        // A primary cart item with a borrowed secondary state and an
        // existing download is reported as DOWNLOAD_PENDING.
        if (primaryAccount && primaryState == PurchaseState.CART_ADDED
                && fallbackState == primaryState
                && secondaryState == PurchaseState.BORROWED
                && downloadAvailable) {
            fallbackState = PurchaseState.DOWNLOAD_PENDING;
        }

        return fallbackState;
    }
}
