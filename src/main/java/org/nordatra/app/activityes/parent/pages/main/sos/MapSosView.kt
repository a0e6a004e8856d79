/*
 * A FrameLayout overlay that shows an SOS message about a child, with a cancel button. Callers set
 * the child to fill in the text, switch whether cancel is enabled, register a cancel callback, and
 * hide the overlay with a short collapse.
 */
package org.nordatra.app.activityes.parent.pages.main.sos

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import org.nordatra.app.R
import org.nordatra.family.parent.Child
import unnamed.ChildNames
import unnamed.MapSosViewBinding

class MapSosView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: MapSosViewBinding = MapSosViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun animateHide() {
        // The view shrinks vertically over 200 ms. Visibility becomes GONE only in the end action,
        // so the view keeps its layout space until the animation finishes.
        animate().scaleY(0f).setDuration(200).withEndAction(
                Runnable { this@MapSosView.visibility = View.GONE }
        ).start()
    }

    fun setActive(isActive: Boolean) {
        binding.cancelButton.isEnabled = isActive
    }

    fun setChild(child: Child) {
        // The child's isGirl flag picks which message template is used, and the child's name,
        // resolved with this context, fills its format argument.
        val textId = if (child.isGirl) {
            R.string.family__sos__overlay__text_girl
        } else {
            R.string.family__sos__overlay__text_boy
        }

        binding.messageText.text = context.getString(textId,
                ChildNames.getName(child).get(context))
    }

    fun setOnCancelClickListener(callback: () -> Unit) {
        binding.cancelButton.setOnClickListener {
            callback()
        }
    }
}
