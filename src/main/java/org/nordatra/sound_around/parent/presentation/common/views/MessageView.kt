/*
 * A toast-like overlay that inflates its own icon-and-text layout, styles it from XML attributes,
 * and starts invisible. Each showMessage call replaces the text and cancels any running fade. It
 * then plays a fade-in from the current alpha, holds the message, and fades out to zero.
 */
package org.nordatra.sound_around.parent.presentation.common.views

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import org.nordatra.sound_around.parent.R

class MessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * These lazy lookups resolve only after init has inflated the layout into this view.
     */
    private val textView: TextView by lazy { findViewById(R.id.text) }

    private val iconView: ImageView by lazy { findViewById(R.id.icon) }

    private val containerView: View by lazy { findViewById(R.id.container) }

    private var animator: Animator? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.live_message, this, true)
        // Starts fully transparent; showMessage is what makes it visible.
        this.alpha = 0f
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.MessageView, 0, 0)
        try {
            iconView.setImageDrawable(array.getDrawable(R.styleable.MessageView_icon))
            // A tint list is always set, falling back to color 0 when iconTint is absent.
            ImageViewCompat.setImageTintList(iconView, array.getColor(R.styleable.MessageView_iconTint, 0).let { ColorStateList.valueOf(it) })
            textView.setTextColor(array.getColor(R.styleable.MessageView_textColor, 0))
            containerView.background = array.getDrawable(R.styleable.MessageView_background)
        } finally {
            array.recycle()
        }
    }

    fun showMessage(text: String, shortDelay: Boolean = true) {
        textView.text = text
        // Cancelling the earlier set stops its pending fade-out from hiding the new text early.
        animator?.cancel()
        animator = AnimatorSet().apply {
            // The fade-in starts from the current alpha, so a message that arrives mid-fade rises
            // without a jump. The fade-out begins only after the fade-in ends.
            playSequentially(
                *arrayOf<Animator>(
                    ObjectAnimator.ofFloat(this@MessageView, "alpha", this@MessageView.alpha, 1f),
                    ObjectAnimator.ofFloat(this@MessageView, "alpha", 1f, 0f).apply {
                        // The hold before fading out is 3000 ms by default and 10000 ms when
                        // shortDelay is false.
                        startDelay = if (shortDelay) 3_000L else 10_000L
                    }
                )
            )
            start()
        }
    }
}
