package com.talvelor.unlock.voice.screen.speak.phone.password.billing.adshelper

/**
 * Kept as a compile-time constant so every use shares one spelling of the key.
 */
const val KEY_NATIVE = "native_ads"
