package com.talvelor.unlock.voice.screen.speak.phone.password.billing.adshelper

import android.content.Context

import com.talvelor.unlock.voice.screen.speak.phone.password.utils.Share

/**
 * Kept as a compile-time constant so every use shares one spelling of the key.
 */
const val KEY_NATIVE = "native_ads"

/**
 * Ads are needed until the remove-ads product is owned: the same rule as Share.isNeedToAdShow
 * (key Share.IS_ADS_REMOVED).
 */
class AdsManager(private val context: Context) {
    fun isNeedToShowAds(): Boolean = Share.isNeedToAdShow(context)
}
