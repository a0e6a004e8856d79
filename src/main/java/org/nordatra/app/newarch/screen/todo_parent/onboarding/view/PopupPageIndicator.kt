/*
 * Draws one page marker of the popup's indicator, which shows either a long rounded bar or a short
 * dot. The dot's background shows whether its page is done. The long bar has a left part and a
 * right part, and their widths follow a progress fraction.
 */
package org.nordatra.app.newarch.screen.todo_parent.onboarding.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import org.nordatra.app.R
import org.nordatra.uikit.components.roundedframelayout.RoundedFrameLayout

class PopupPageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The total width in pixels, read once at construction; updateButtonState cuts both sides from
     * it.
     */
    private val fullWidth = resources.getDimensionPixelSize(R.dimen.popup_indicator_width)

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_popup_page_indicator, this)
    }

    /**
     * After either call exactly one of the two views is visible; isGone removes the hidden view
     * from layout, so it takes no space.
     */
    fun showAsLongView() {
        findViewById<RoundedFrameLayout>(R.id.longView).isVisible = true
        findViewById<AppCompatImageView>(R.id.shortView).isGone = true
    }

    fun showAsShortView() {
        findViewById<RoundedFrameLayout>(R.id.longView).isGone = true
        findViewById<AppCompatImageView>(R.id.shortView).isVisible = true
    }

    /**
     * Only the short view's background changes, so the long bar looks the same whatever is passed.
     */
    fun markShortAsCompleted(isCompleted: Boolean) {
        val drawableId = if (isCompleted) {
            R.drawable.bg_circle_blue_dark
        } else {
            R.drawable.bg_circle_blue_disabled
        }
        findViewById<AppCompatImageView>(R.id.shortView).setBackgroundResource(drawableId)
    }

    // Splits the full indicator width between the left and right sides by the given fraction
    fun updateButtonState(percent: Float) {
        // With fullWidth 120 and percent 0.25, the left side gets 30 px and the right side 90.
        // toInt truncates each part, so 0.333 of 100 gives 33 and 66.
        val oldLeftSide = fullWidth * percent
        (findViewById<View>(R.id.leftSide).layoutParams).run {
            width = oldLeftSide.toInt()
            // Assigning the params back makes the view request a new layout; changing the width
            // field alone would not.
            findViewById<View>(R.id.leftSide).layoutParams = this
        }
        (findViewById<View>(R.id.rightSide).layoutParams).run {
            width = (fullWidth - oldLeftSide).toInt()
            findViewById<View>(R.id.rightSide).layoutParams = this
        }
    }
}
