package org.nordatra.sound_around.parent.api

import android.content.Context

/** Opens the sound-around function (LiveRouter). */
interface LiveStarter {
    fun startFunction(activity: Context, referer: String?)
}
