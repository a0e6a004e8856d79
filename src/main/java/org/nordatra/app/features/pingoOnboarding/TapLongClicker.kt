/*
 * Turns touches on one button into either a tap or a long-press callback. A press schedules onLong
 * on the main thread after the duration, and a release before then cancels it and calls onTap.
 * action must be called to attach the touch listener, and the duration is read at each press.
 */
package org.nordatra.app.features.pingoOnboarding

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Button

class TapLongClicker(private val listener: TapListener) {

    private val handler = Handler(Looper.getMainLooper())
    private var button: Button? = null
    private var downTime: Long = 0
    private var upTime: Long = 0

    private var duration = 2000

    fun action(button: Button) {
        this.button = button
        init()
    }

    fun setDuration(duration: Int) {
        this.duration = duration
    }


    private fun init() {
        button?.setOnTouchListener { _, event ->

            when (event.action) {

                // Schedules the long-press callback; a release before it fires counts as a tap
                MotionEvent.ACTION_DOWN -> {
                    downTime = System.currentTimeMillis()
                    handler.postDelayed({ listener.onLong(button!!) }, duration.toLong())
                }
                MotionEvent.ACTION_UP -> {
                    upTime = System.currentTimeMillis()
                    if (upTime - downTime < duration) {
                        // This clears every pending message on this handler, not only the
                        // long-press one. A release after the duration calls neither callback,
                        // because onLong has already fired.
                        handler.removeCallbacksAndMessages(null)
                        listener.onTap(button!!)
                    }
                }
                MotionEvent.ACTION_CANCEL -> {
                    handler.removeCallbacksAndMessages(null)
                }
            }
            false
        }

    }
}
