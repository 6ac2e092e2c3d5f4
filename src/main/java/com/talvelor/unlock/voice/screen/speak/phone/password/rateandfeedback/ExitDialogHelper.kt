package com.talvelor.unlock.voice.screen.speak.phone.password.rateandfeedback

import android.app.Activity

import com.talvelor.unlock.voice.screen.speak.phone.password.activity.MainActivity
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.RateDialog
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.SharedPrefs

/**
 * The rate dialog while IS_NEED_TO_SHOW_RATE_DIALOG reads true, otherwise MainActivity's exit
 * dialog (Type "" so Yes closes the task).
 */
fun displayExitDialog(activity: Activity) {
    if (SharedPrefs.getBoolean(activity, SharedPrefs.IS_NEED_TO_SHOW_RATE_DIALOG)) {
        RateDialog.ratingDialog(activity)
    } else {
        (activity as MainActivity).openExitDialogWithNativeAd(activity, "")
    }
}
