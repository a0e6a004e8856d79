package org.nordatra.app.newarch.utils.extensions

import android.content.Context
import android.content.Intent

object NavigationUtils {

    /** Starts the app anew from its launcher screen, clearing the screens that are open. */
    fun relaunchApplication(context: Context) {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }
}
