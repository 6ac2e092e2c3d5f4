/*
 * Button callback for showAlert; onNo defaults to doing nothing.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.utils

interface OnPositive {
    fun onYes()
    fun onNo() {}
}
