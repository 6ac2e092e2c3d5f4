/*
 * Logs a Firebase Analytics event named eventName, with one string parameter that uses that same
 * name as both its key and its value.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.billing.adshelper

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

object EventsHelper {
    fun Context.addEvent(eventName: String) {
        val params = Bundle()
        params.putString(eventName, eventName)
        FirebaseAnalytics.getInstance(this).logEvent(eventName, params)
    }
}
