package org.nordatra.base.navigation

import android.content.Intent

/**
 * Gives the intent that opens the app's launcher screen.
 */
interface LauncherIntentProvider {
    fun getIntent(): Intent
}
