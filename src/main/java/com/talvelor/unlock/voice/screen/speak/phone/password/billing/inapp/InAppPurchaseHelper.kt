/*
 * Connects to Play Billing, loads the product details and owned purchases into PRODUCT_LIST and
 * purchaseHistory, and launches purchases. Calls must come in this order: initBillingClient, then
 * its onBillingSetupFinished callback, then initProducts, and only then purchaseProduct, because
 * purchaseProduct looks products up in PRODUCT_LIST. Purchase results come back through
 * onPurchasesUpdated. That method acknowledges each purchase, records it, saves
 * Share.IS_ADS_REMOVED and calls the listener. The shared lists are changed only on the main
 * thread.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.billing.inapp

import android.app.Activity
import android.util.Log

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.Share
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.SharedPrefs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

private const val TAG = "IN_APP_BILLING"

/**
 * Remove-ads purchase through Play Billing. The products and owned purchases go into the shared
 * PRODUCT_LIST and purchaseHistory; an owned or newly bought product saves Share.IS_ADS_REMOVED.
 * Screens either share getInstance() or make their own with the constructor.
 */
class InAppPurchaseHelper : PurchasesUpdatedListener {
    /**
     * The activity is the Context for saving preferences and also the host of the billing flow. If
     * it is null, purchases are not launched and the pref is not saved.
     */
    private var activity: Activity? = null
    private var listener: OnPurchased? = null
    private var billingClient: BillingClient? = null

    interface OnPurchased {
        fun onPurchasedSuccess(purchase: Purchase)
        fun onProductAlreadyOwn()
        fun onBillingSetupFinished(billingResult: BillingResult)
        fun onBillingUnavailable()
        fun onBillingKeyNotFound(productId: String)
    }

    companion object {
        /**
         * Created on the first getInstance call and reused afterwards. Instances made with the
         * constructor have their own client and listener.
         */
        private var instance: InAppPurchaseHelper? = null

        @JvmStatic
        fun getInstance(): InAppPurchaseHelper? {
            if (instance == null) instance = InAppPurchaseHelper()
            return instance
        }
    }

    /**
     * Each call replaces this instance's activity, listener and client. Every setup code other
     * than BILLING_UNAVAILABLE, errors included, reaches onBillingSetupFinished, so the listener
     * must check the response code itself.
     */
    fun initBillingClient(activity: Activity, listener: OnPurchased) {
        this.activity = activity
        this.listener = listener
        val client = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build()
        billingClient = client
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                Log.e(TAG, "onBillingSetupFinished: ${billingResult.responseCode}")
                if (billingResult.responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                    listener.onBillingUnavailable()
                } else {
                    listener.onBillingSetupFinished(billingResult)
                }
            }

            // The disconnect is only logged, and nothing here restarts the connection.
            override fun onBillingServiceDisconnected() {
                Log.e(TAG, "onBillingServiceDisconnected")
            }
        })
    }

    fun initProductsScope() {
        // Runs fire-and-forget in a new main-thread scope that is not tied to any lifecycle.
        CoroutineScope(Dispatchers.Main).launch { initProducts() }
    }

    /**
     * Describes InAppConstants' products into PRODUCT_LIST and the owned purchases into
     * purchaseHistory; an owned PRODUCT_PURCHASED saves IS_ADS_REMOVED and calls onProductAlreadyOwn.
     */
    suspend fun initProducts() {
        // Does nothing if initBillingClient has not set a client yet.
        val client = billingClient ?: return
        // The four queries run one after another. A failed query adds an empty list, so
        // PRODUCT_LIST can hold only the subscriptions, for example.
        val details = querySkuDetails(client, skuPurchaseList, BillingClient.SkuType.INAPP) +
                querySkuDetails(client, skuSubList, BillingClient.SkuType.SUBS)
        val owned = queryPurchases(client, BillingClient.SkuType.INAPP) +
                queryPurchases(client, BillingClient.SkuType.SUBS)
        withContext(Dispatchers.Main.immediate) {
            PRODUCT_LIST.clear()
            details.mapTo(PRODUCT_LIST) { DaoProducts(it.sku, it.price, it.priceCurrencyCode, it) }
            purchaseHistory.clear()
            purchaseHistory.addAll(owned)
            Log.e(TAG, "initProducts: ${PRODUCT_LIST.size} products, ${owned.size} owned")
            // Only a PURCHASED PRODUCT_PURCHASED counts here. A pending purchase or an owned
            // subscription is stored in purchaseHistory but does not set IS_ADS_REMOVED.
            val adsRemoved = owned.any {
                it.skus.contains(PRODUCT_PURCHASED) && it.purchaseState == Purchase.PurchaseState.PURCHASED
            }
            if (adsRemoved) {
                activity?.let { SharedPrefs.savePref(it, Share.IS_ADS_REMOVED, true) }
                listener?.onProductAlreadyOwn()
            }
        }
    }

    fun purchaseProductScope(productId: String, isSub: Boolean) {
        CoroutineScope(Dispatchers.Main).launch { purchaseProduct(productId, isSub) }
    }

    /**
     * Launches the purchase flow for a product that initProducts found (of the type isSub names);
     * any other id is reported through onBillingKeyNotFound. The outcome arrives in
     * onPurchasesUpdated.
     */
    suspend fun purchaseProduct(productId: String, isSub: Boolean) {
        withContext(Dispatchers.Main.immediate) {
            val type = if (isSub) BillingClient.SkuType.SUBS else BillingClient.SkuType.INAPP
            // The id and the type must both match. For example, SUB_MONTHLY with isSub false finds
            // nothing, because it was queried as SUBS.
            val product = PRODUCT_LIST.find { it.productId == productId && it.skuDetails.type == type }
            val client = billingClient
            val activity = activity
            if (product == null || client == null || activity == null) {
                Log.e(TAG, "purchaseProduct: $productId not found")
                listener?.onBillingKeyNotFound(productId)
            } else {
                val params = BillingFlowParams.newBuilder().setSkuDetails(product.skuDetails).build()
                // The launch code is only logged. The actual outcome arrives in
                // onPurchasesUpdated.
                val result = client.launchBillingFlow(activity, params)
                Log.e(TAG, "purchaseProduct: $productId -> ${result.responseCode}")
            }
        }
    }

    /**
     * Public through PurchasesUpdatedListener: each purchased product is acknowledged (if not yet),
     * saves IS_ADS_REMOVED and reaches onPurchasedSuccess on the main thread. A cancel or an error
     * is only logged.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // A cancel, an already-owned item or any other non-OK code ends here without a callback.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || purchases == null) {
            Log.e(TAG, "onPurchasesUpdated: ${billingResult.responseCode} ${billingResult.debugMessage}")
            return
        }
        for (purchase in purchases) {
            // A pending purchase is skipped, and nothing in this method returns to it later.
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                Log.e(TAG, "onPurchasesUpdated: not purchased yet ${purchase.skus}")
                continue
            }
            // Acknowledgement runs asynchronously and its result is only logged. The pref and the
            // callback below run whatever that result is.
            if (!purchase.isAcknowledged) {
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                billingClient?.acknowledgePurchase(params) {
                    Log.e(TAG, "acknowledgePurchase: ${it.responseCode}")
                }
            }
            // The billing callback may arrive off the main thread, so the shared list and the
            // listener are updated on Main. This covers any purchased product, subscriptions
            // included.
            CoroutineScope(Dispatchers.Main.immediate).launch {
                // This check skips a purchase that is equal to one already recorded, such as one
                // initProducts loaded earlier.
                if (!purchaseHistory.contains(purchase)) purchaseHistory.add(purchase)
                activity?.let { SharedPrefs.savePref(it, Share.IS_ADS_REMOVED, true) }
                listener?.onPurchasedSuccess(purchase)
            }
        }
    }

    /**
     * Turns the callback into a suspend result. A non-OK response gives an empty list, so a failed
     * query looks the same as having no products.
     */
    private suspend fun querySkuDetails(client: BillingClient, skus: List<String>, type: String): List<SkuDetails> =
        suspendCoroutine { cont ->
            val params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(type).build()
            client.querySkuDetailsAsync(params) { result, list ->
                cont.resume(if (result.responseCode == BillingClient.BillingResponseCode.OK) list.orEmpty() else emptyList())
            }
        }

    /**
     * Works the same way as querySkuDetails: an error and having no purchases both give an empty
     * list.
     */
    private suspend fun queryPurchases(client: BillingClient, type: String): List<Purchase> =
        suspendCoroutine { cont ->
            client.queryPurchasesAsync(type) { result, list ->
                cont.resume(if (result.responseCode == BillingClient.BillingResponseCode.OK) list.orEmpty() else emptyList())
            }
        }
}
