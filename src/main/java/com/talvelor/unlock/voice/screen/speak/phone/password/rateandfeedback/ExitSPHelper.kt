package com.talvelor.unlock.voice.screen.speak.phone.password.rateandfeedback

import android.content.Context

import com.talvelor.unlock.voice.screen.speak.phone.password.utils.SharedPrefs

/**
 * Preference key of the start count.
 */
const val KEY_EXIT_COUNT = "exit_count"

class ExitSPHelper(private val context: Context) {
    /**
     * Counts one more start: 1 after the first.
     */
    fun updateExitCount() {
        SharedPrefs.save(context, KEY_EXIT_COUNT, SharedPrefs.getInt(context, KEY_EXIT_COUNT) + 1)
    }
}
