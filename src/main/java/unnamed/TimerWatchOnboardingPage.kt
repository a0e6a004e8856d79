/*
 * An onboarding page whose title shows a countdown, with the remaining time drawn in color.
 * startCountdown subscribes to a stream built by ed8.f0 and maps each emitted value to a formatted
 * remaining time that rewrites the title. stopCountdown disposes the stored subscription. Both
 * methods share the subscription field, so a second startCountdown replaces the reference to the
 * first one without disposing it.
 */
package unnamed

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import java.util.concurrent.TimeUnit
import org.nordatra.support.paywalls.watchonboarding.R
import org.nordatra.tenetds.R.color

internal class TimerWatchOnboardingPage(
    private val secondsTimer: Long,
    identifier: String,
    img: Int,
    title: String,
    description: String,
    markPosition: PageAnimationDirection = PageAnimationDirection.NONE,
    withBenefits: Boolean = false,
    hasTimeout: Boolean = false
): WatchOnboardingPage(identifier, img, title, description, markPosition, withBenefits, hasTimeout) {
    private var subscription: j43? = null
    private fun setTimerTitle(titleTextView: View, secondsLeft: String) {
        // The title is a format string; the timer value replaces its "%s"
        val template = title
        // For the template "Ends in %s" and secondsLeft "0:05", startTimer is 8 and endTimer is
        // 12, which colors exactly the inserted time. This lines up only when no other format
        // specifier comes before the first %s. With no %s, startTimer is -1 and setSpan throws
        // IndexOutOfBoundsException.
        val startTimer = template.indexOf("%s")
        val endTimer = startTimer + secondsLeft.length

        val timerString = String.format(template, secondsLeft)

        val spannableString = SpannableString(timerString).apply {
            setSpan(
                ForegroundColorSpan(d42.c(titleTextView.context, color.saturate_r_500)),
                startTimer,
                endTimer,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        titleTextView.findViewById<TextView>(R.id.title).apply {
            setText(spannableString, TextView.BufferType.SPANNABLE)
        }
    }

    override fun startCountdown(titleView: TextView) {
        // Each emitted value is subtracted from secondsTimer, so with secondsTimer 3 the values 0,
        // 1, 2, 3 give 3, 2, 1, 0. Q0 receives secondsTimer + 1, floored at 0.
        subscription = ed8.f0(0L, 1L, TimeUnit.SECONDS)
            .Q0(maxOf(0L, secondsTimer + 1))
            .j0 { elapsedSeconds: Long -> TimeFormatter.formatDuration(secondsTimer - elapsedSeconds.toInt()) }
            .L0(pya.c())
            .o0(ok.a())
            .H0(
                { setTimerTitle(titleView, it) },
                { }
            )
    }


    override fun stopCountdown() {
        // This does nothing if startCountdown never ran. The field still holds the disposed
        // subscription afterwards.
        subscription?.dispose()
    }
}
