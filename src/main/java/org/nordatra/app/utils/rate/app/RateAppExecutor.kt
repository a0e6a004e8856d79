package org.nordatra.app.utils.rate.app

import android.app.Activity

/** Opens the store's rating for the app. */
interface RateAppExecutor {
    fun execute(context: Activity)
}
