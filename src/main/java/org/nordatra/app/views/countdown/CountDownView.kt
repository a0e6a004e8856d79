package org.nordatra.app.views.countdown

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import org.nordatra.app.R

/**
 * Shows the time left as hh:mm:ss (the parts the layout's showHour/showMin/showSec leave on,
 * hundredths too with showMillis) and counts it down once started; at zero the listener is told.
 */
class CountDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val showHour: Boolean
    private val showMin: Boolean
    private val showSec: Boolean
    private val showMillis: Boolean

    private var listener: TimerListener? = null
    private var timeLeft = 0L
    private var endAt = 0L
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            timeLeft = (endAt - SystemClock.elapsedRealtime()).coerceAtLeast(0)
            showTime()
            if (timeLeft == 0L) {
                running = false
                listener?.onTimerFinished()
            } else {
                postDelayed(this, if (showMillis) 10 else 1000 - timeLeft % 1000)
            }
        }
    }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CountDownView, defStyleAttr, 0)
        showHour = a.getBoolean(R.styleable.CountDownView_showHour, true)
        showMin = a.getBoolean(R.styleable.CountDownView_showMin, true)
        showSec = a.getBoolean(R.styleable.CountDownView_showSec, true)
        showMillis = a.getBoolean(R.styleable.CountDownView_showMillis, false)
        if (a.hasValue(R.styleable.CountDownView_numberColor)) {
            setTextColor(a.getColor(R.styleable.CountDownView_numberColor, currentTextColor))
        }
        a.recycle()
        showTime()
    }

    fun setListener(listener: TimerListener) {
        this.listener = listener
    }

    /** Time left in milliseconds; shown at once, counted down from [start]. */
    fun setInitialTime(millis: Long) {
        timeLeft = millis.coerceAtLeast(0)
        showTime()
    }

    fun start() {
        removeCallbacks(tick)
        endAt = SystemClock.elapsedRealtime() + timeLeft
        running = true
        post(tick)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(tick)
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (running) {
            removeCallbacks(tick)
            post(tick)
        }
    }

    private fun showTime() {
        val totalSeconds = timeLeft / 1000
        val parts = mutableListOf<String>()
        if (showHour) parts += "%02d".format(totalSeconds / 3600)
        if (showMin) parts += "%02d".format(if (showHour) totalSeconds / 60 % 60 else totalSeconds / 60)
        if (showSec) parts += "%02d".format(if (showMin || showHour) totalSeconds % 60 else totalSeconds)
        var shown = parts.joinToString(":")
        if (showMillis) shown += ".%02d".format(timeLeft % 1000 / 10)
        text = shown
    }
}
