package org.nordatra.app.utils.rate.app

import android.content.Context
import androidx.annotation.StringRes

/** The rate dialogs' messages, per store. */
interface RateDlgTextsProvider {
    @StringRes
    fun getMessageForRateApp(context: Context): Int

    @StringRes
    fun getMessageForRateSound(context: Context): Int
}
