package org.nordatra.sound_around.parent.api

import android.app.Activity
import io.reactivex.Observable

/** Rating the app in the store in return for a minutes gift (RateAppUtils). */
interface AppRater {
    fun wasAppRatedForMinutes(): Boolean
    fun observeRatedForMinutes(): Observable<Boolean>
    fun rateForMinutes(context: Activity)
}
