/*
 * Holds one billing product's id, price text and currency code, together with its SkuDetails.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.billing.inapp

import com.android.billingclient.api.SkuDetails

data class DaoProducts(
    val productId: String, val priceOfProduct: String, val currencyCode: String,
    val skuDetails: SkuDetails
)
