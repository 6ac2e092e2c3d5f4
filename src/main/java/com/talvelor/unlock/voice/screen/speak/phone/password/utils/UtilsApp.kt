package com.talvelor.unlock.voice.screen.speak.phone.password.utils

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import android.util.Patterns
import com.talvelor.unlock.voice.screen.speak.phone.password.R
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.regex.Pattern

fun Context.dailyNotifications() {
}

/** Decodes a Base64-encoded URL into a UTF-8 string. */
fun getBaseUrl(encoded: String): String {
    // Decoding runs outside the try, so a decode failure here is not caught below.
    val data = Base64.decode(encoded, Base64.DEFAULT)
    try {
        return String(data, Charset.forName("UTF-8"))
    }
    catch (e: UnsupportedEncodingException) {
        e.printStackTrace()
    }
    catch (t: Throwable) {

    }
    // An empty string is returned when conversion fails.
    return ""
}

fun Context.getReviewBaseUrl(): String {
    return getBaseUrl(getString(R.string.base_url_review_live))
}

/** Returns `true` if the SDK Version is older than 21 Version. */
fun isSDKBelow21(): Boolean {
    return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP
}

/**
 * Validates the string as an email address if it contains "@",
 * otherwise as a phone number.
 */
fun String.isValidContactInformation(): Boolean {
    // Any "@" sends the input to the email check alone, so a phone-like string containing "@" is
    // rejected.
    if (this.contains("@")) {
        return this.isValidEmail()
    }
    else if (this.isValidPhone()) {
        return true
    }
    return false
}

fun String.isValidEmail() = !TextUtils.isEmpty(this) && Patterns.EMAIL_ADDRESS.matcher(this).matches()

fun String.isValidPhone(): Boolean {
    // Accepts an optional 1–3 digit country code, then 3-3-4 digits with optional separators and
    // an optional "x" extension. For example, "+1 (555) 123-4567 x89" matches.
    val regex = "^\\s*(?:\\+?(\\d{1,3}))?[-. (]*(\\d{3})[-. )]*(\\d{3})[-. ]*(\\d{4})(?: *x(\\d+))?\\s*$"
    val pattern = Pattern.compile(regex)
    val matcher = pattern.matcher(this)
    return matcher.matches()
}
