package com.elnovel.iap.google

import android.app.Activity
import android.os.Bundle
import android.util.Log
import purchase.PurchaseHandler

/**
 * An Activity that starts a Google purchase flow for the SKU passed in its intent
 * extras and then finishes right away. Subclasses supply the [PurchaseHandler]
 * that performs the purchase.
 */
abstract class GooglePurchaseActivity : Activity() {

    abstract val purchaseHandler: PurchaseHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A restored instance skips the purchase, so recreation does not start a second flow.
        if (savedInstanceState == null) {
            val sku = intent.getStringExtra(KEY_SKU)
            if (sku.isNullOrEmpty()) {
                Log.d(TAG, "Google purchase flow started without a SKU, aborting purchase.")
                finish()
                return
            }

            purchaseHandler.startPurchase(this, sku!!)
        }

        // Runs whether or not a purchase was started.
        finish()
    }

    companion object {
        private const val TAG = "GooglePurchaseActivity"
        const val KEY_SKU = "sku"
    }
}
