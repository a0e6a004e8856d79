package org.nordatra.app.views.countdown

/** Told when a [CountDownView] stops: paused, or finished at zero. */
interface TimerListener {
    fun onTimerPaused()

    fun onTimerFinished()
}
