package com.talvelor.unlock.voice.screen.speak.phone.password.app_start

private const val SPLASH_DELAY: Long = 4000
const val KEY_VERSION = "key_version"
/**
 * Internal log tag that every log line in the splash activity uses, so they can be filtered
 * together.
 */
internal const val TAG = "SplashActivity_Check"
