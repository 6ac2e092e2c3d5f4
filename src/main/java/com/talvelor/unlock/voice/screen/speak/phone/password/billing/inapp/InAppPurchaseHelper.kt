package com.talvelor.unlock.voice.screen.speak.phone.password.billing.inapp

/**
 * Private, so this tag applies only to log lines from this file.
 */
private const val TAG = "IN_APP_BILLING"
