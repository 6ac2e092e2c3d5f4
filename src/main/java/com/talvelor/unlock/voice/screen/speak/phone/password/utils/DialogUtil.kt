/*
 * Builds and shows a non-cancelable platform alert dialog, and each null argument leaves out its
 * part. The title is tinted with the accent color, and both buttons dismiss the dialog and then
 * report to the same OnPositive callback. The asset font is applied to the message view after
 * show(), once that view exists.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.utils

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talvelor.unlock.voice.screen.speak.phone.password.R

fun Context.showAlert(
    title: String?, msg: String?, positiveText: String?,
    negativeText: String?, fontPath: String?, positive: OnPositive?
) {
    val builder = android.app.AlertDialog.Builder(this)
    builder.setCancelable(false)
    // Declared early so the button lambdas can capture it; create() assigns it below.
    var alert: android.app.AlertDialog? = null
    if (title != null) {
        val color = ContextCompat.getColor(this, R.color.colorAccent)
        val foregroundColorSpan = ForegroundColorSpan(color)
        val spannableStringBuilder = SpannableStringBuilder(title)
        spannableStringBuilder.setSpan(foregroundColorSpan, 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setTitle(spannableStringBuilder)
    }
    if (msg != null)
        builder.setMessage(msg)
    if (positiveText != null)
        builder.setPositiveButton(positiveText) { _, _ -> alert?.dismiss(); positive?.onYes() }
    if (negativeText != null)
        // Calls onNo, which does nothing unless the callback overrides it.
        builder.setNegativeButton(negativeText) { _, _ -> alert?.dismiss(); positive?.onNo() }
    alert = builder.create()
    alert.show()
    if (fontPath != null) {
        val alertTextView = alert.findViewById(android.R.id.message) as TextView
        // Size is set first, so it holds even if loading the font throws; failures are only
        // logged.
        try {
            alertTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            alertTextView.typeface = Typeface.createFromAsset(assets, fontPath)
        } catch (e: Exception) {
            Log.e("showAlert", e.toString())
        }

    }
}
