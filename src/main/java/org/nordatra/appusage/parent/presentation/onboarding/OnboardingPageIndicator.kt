package org.nordatra.appusage.parent.presentation.onboarding

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

/** The onboarding's dots, one a page; the dot of the page shown is full, the others faint. */
class OnboardingPageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var selected = 0

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun setPageCount(count: Int) {
        removeAllViews()
        val size = (8 * resources.displayMetrics.density).toInt()
        repeat(count) {
            addView(View(context).apply {
                background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(0xFF333333.toInt()) }
                layoutParams = LayoutParams(size, size).apply { marginStart = size / 2; marginEnd = size / 2 }
            })
        }
        onPageSelected(selected.coerceAtMost((count - 1).coerceAtLeast(0)))
    }

    /** While swiping, the dots of the two pages in between fade into each other. */
    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        for (i in 0 until childCount) {
            getChildAt(i).alpha = when (i) {
                position -> 1f - 0.7f * positionOffset
                position + 1 -> 0.3f + 0.7f * positionOffset
                else -> 0.3f
            }
        }
    }

    fun onPageSelected(position: Int) {
        selected = position
        for (i in 0 until childCount) getChildAt(i).alpha = if (i == position) 1f else 0.3f
    }
}
