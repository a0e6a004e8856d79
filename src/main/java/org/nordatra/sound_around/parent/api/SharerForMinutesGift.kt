package org.nordatra.sound_around.parent.api

import android.app.Activity
import io.reactivex.Observable

/** Sharing the app in return for a minutes gift (SharerForMinutesGiftImpl). */
interface SharerForMinutesGift {
    fun isSharingAllowed(): Boolean
    fun shareForMinutesGift(activity: Activity)
    fun observeSharingEnabled(): Observable<Boolean>
}
