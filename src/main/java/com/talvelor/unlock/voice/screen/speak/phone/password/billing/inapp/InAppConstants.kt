/*
 * Holds the shared product and purchase lists and the product ids that InAppPurchaseHelper
 * queries, plus two alert helpers. The confirmation alert starts a purchase through the
 * InAppPurchaseHelper singleton. For that to work, the singleton must already have run
 * initBillingClient and initProducts.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.billing.inapp

import android.content.Context

import com.android.billingclient.api.Purchase
import com.talvelor.unlock.voice.screen.speak.phone.password.R
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.OnPositive
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.showAlert

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * These lists are mutable and shared across the app. InAppPurchaseHelper clears and refills both
 * of them on the main thread.
 */
val purchaseHistory = ArrayList<Purchase>()
val PRODUCT_LIST = ArrayList<DaoProducts>()
/**
 * PRODUCT_PURCHASED is a compile-time constant, so this list gets the real id even though the
 * constant is declared below it.
 */
val skuPurchaseList = listOf(PRODUCT_PURCHASED)
val skuSubList = listOf(SUB_MONTHLY, SUB_YEARLY)
const val PRODUCT_PURCHASED = "com.voicetounlocl.adsremove"

const val SUB_MONTHLY = "com.android.purchase.monthly"
const val SUB_YEARLY = "com.android.purchase.yearly"

const val PLAY_STORE_SUBSCRIPTION_URL = "https://play.google.com/store/account/subscriptions"
const val PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL =
    "https://play.google.com/store/account/subscriptions?sku=%s&package=%s"


fun Context.showPurchaseAlert(productId: String, isSub: Boolean) {
    this.showAlert(
        getString(R.string.app_name),
        getString(R.string.ask_remove_ads),
        this.resources.getString(R.string.dialog_yes),
        this.resources.getString(R.string.dialog_no),
        null, object : OnPositive {
            override fun onYes() {
                // purchaseProduct moves to the main thread by itself. If the singleton has no
                // listener yet, an unknown product is only logged.
                GlobalScope.launch {
                    InAppPurchaseHelper.getInstance()!!.purchaseProduct(productId, isSub)
                }

            }

            override fun onNo() {
                super.onNo()
            }
        }
    )
}

fun Context.showPurchaseSuccess() {
    // This alert has one button only: the negative label is null, and pressing yes does nothing.
    this.showAlert(
        getString(R.string.app_name),
        this.resources.getString(R.string.remove_ads_msg),
        this.resources.getString(R.string.yes), null, null, object : OnPositive {
            override fun onYes() {

            }

            override fun onNo() {
                super.onNo()
            }
        }
    )
}
