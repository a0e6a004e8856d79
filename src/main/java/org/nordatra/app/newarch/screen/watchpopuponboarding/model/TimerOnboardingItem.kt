/*
 * An onboarding page whose title counts down once a second from secondsTimer to zero, with the
 * time inserted into the title's placeholder and coloured. setTitle starts an interval stream on
 * the io scheduler and handles each formatted value on the main thread. unbind disposes the
 * stream, which stops the ticks.
 */
package org.nordatra.app.newarch.screen.watchpopuponboarding.model

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.nordatra.app.R
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.utils.timeutils.TimeUtils
import org.nordatra.uikit.components.AppTextView
import timber.log.Timber
import java.util.concurrent.TimeUnit

class TimerOnboardingItem(
    private val secondsTimer: Long,
    identifier: String,
    @DrawableRes img: Int,
    @StringRes title: Int,
    @StringRes description: Int,
    markPosition: MarkPosition = MarkPosition.NONE,
    withBenefits: Boolean = false,
    hasTimeout: Boolean = false,
    isLastItem: Boolean = false
) : OnboardingItem(identifier, img, title, description, markPosition, withBenefits, hasTimeout, isLastItem) {
    private var disposable: Disposable? = null
    override fun unbind() {
        disposable?.dispose()
    }

    override fun setTitle(titleView: TextView) {
        // interval emits 0, 1, 2… at once and then each second, and take keeps secondsTimer + 1
        // ticks. With secondsTimer 3 the title shows 3, 2, 1, 0. A negative value takes no ticks,
        // so the title keeps the layout's text.
        disposable = Observable
            .interval(0, 1, TimeUnit.SECONDS)
            .take(Math.max(0L, secondsTimer + 1))
            .map { TimeUtils.secondsToString(secondsTimer - it.toInt()) }
            .subscribeOn(LocalSchedulers.io())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe({ setTitle(titleView, it) }, Timber::e)
    }

    private fun setTitle(titleView: View, timerValue: String) {
        val string = titleView.context.getString(title)
        // The title resource must contain %s. from is the placeholder's index in the raw string,
        // which equals the inserted value's start only when no other format directive comes before
        // it; to adds the value's length.
        val from = string.indexOf("%s")
        val to = from + timerValue.length

        val appendedString = String.format(string, timerValue)
        val spannable = SpannableString(appendedString)
        val color = ContextCompat.getColor(titleView.context, R.color.legacy_68)
        spannable.setSpan(ForegroundColorSpan(color), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        titleView.findViewById<AppTextView>(R.id.title).setText(spannable, TextView.BufferType.SPANNABLE)
    }
}
