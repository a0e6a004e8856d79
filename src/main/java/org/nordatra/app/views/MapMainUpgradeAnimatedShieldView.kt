package org.nordatra.app.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import org.nordatra.app.R

/** The upgrade shield over the map: shown with a short grow animation. */
class MapMainUpgradeAnimatedShieldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    init {
        setImageResource(R.drawable.drawable_cr_shield)
    }

    fun show() {
        visibility = VISIBLE
        scaleX = 0f
        scaleY = 0f
        animate().scaleX(1f).scaleY(1f).setDuration(ANIMATION_MS).start()
    }

    private companion object {
        const val ANIMATION_MS = 300L
    }
}
