package org.nordatra.app.newarch.service.survey

import android.app.ActivityManager
import android.content.Context

/** Removes everything the app keeps on the phone, once its account is removed on the server. */
class AppDataRemover(private val context: Context) {

    fun removeData() {
        // The system clears the app's files, databases and preferences and ends its process.
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).clearApplicationUserData()
    }
}
