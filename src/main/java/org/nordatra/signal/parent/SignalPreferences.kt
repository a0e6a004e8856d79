/*
 * Keeps a per-child count of sent signals in SharedPreferences under a key built from the child
 * id; a missing key reads as 0.
 */
package org.nordatra.signal.parent

import android.content.SharedPreferences

class SignalPreferences(private val prefs: SharedPreferences) {

    fun getSentSignalNumber(childId: String) = prefs.getInt("${childId}_noiseCounter", 0)

    fun updateSentSignalNumber(childId: String) {
        val counter = getSentSignalNumber(childId)
        prefs.edit()
            .putInt("${childId}_noiseCounter", counter + 1)
            .apply()
    }
}
