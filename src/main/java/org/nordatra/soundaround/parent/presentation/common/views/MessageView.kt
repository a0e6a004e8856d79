/*
 * Shows a short-lived message with an icon, fading it in and out by animating the view's own
 * alpha. The init block inflates the layout and styles the icon, tint, text color and background
 * from XML attributes. showMessage sets the text and restarts the fade.
 */
package org.nordatra.soundaround.parent.presentation.common.views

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
import org.nordatra.soundaround.parent.R
import unnamed.ViewTints

class MessageView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val text: TextView by lazy { findViewById(R.id.text) }
    private val icon: ImageView by lazy { findViewById(R.id.icon) }
    private val container: View by lazy { findViewById(R.id.container) }
    /**
     * The running fade, kept so that a new message can cancel it.
     */
    private var currentAnimator: Animator? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.live_message, this, true)
        // Invisible until showMessage runs.
        alpha = 0f
        val arr = context.theme.obtainStyledAttributes(attrs, R.styleable.MessageView, 0, 0)
        try {
            icon.setImageDrawable(arr.getDrawable(R.styleable.MessageView_icon))
            // A missing tint or text color reads as 0, which is fully transparent.
            val color = arr.getColor(R.styleable.MessageView_iconTint, 0)
            ViewTints.setImageTintList(icon, ColorStateList.valueOf(color))
            text.setTextColor(arr.getColor(R.styleable.MessageView_textColor, 0))
            container.background = arr.getDrawable(R.styleable.MessageView_background)
        } finally {
            arr.recycle()
        }
    }

    fun showMessage(message: String, isShort: Boolean) {
        text.text = message
        // Cancelling first stops an older pending hide from fading out the new text.
        currentAnimator?.cancel()
        currentAnimator = AnimatorSet().apply {
            // Starts from the current alpha, so a message shown mid-fade, say at 0.4, rises from
            // 0.4 to 1 without jumping.
            val show = ObjectAnimator.ofFloat(this@MessageView, "alpha", alpha, 1f)
            val hide = ObjectAnimator.ofFloat(this@MessageView, "alpha", 1f, 0f).apply {
                // Under playSequentially the delay begins after the show ends, so the text stays
                // fully visible for 3 s when short and 10 s otherwise.
                startDelay = if (isShort) 3000 else 10000
            }
            playSequentially(show, hide)
            start()
        }
    }
}
