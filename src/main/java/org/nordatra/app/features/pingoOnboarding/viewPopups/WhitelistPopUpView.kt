package org.nordatra.app.features.pingoOnboarding.viewPopups

import android.content.Context
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.dp

/**
 * The onboarding's allowed-apps card: it slides in from above like the other pop-ups; the full card is read for
 * 1.5 s before the caller goes on, the compact one at once. Its content is what the layout puts in it.
 */
class WhitelistPopUpView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet,
) : FrameLayout(context, attributes) {

    init {
        alpha = 0f
    }

    fun show(isCompact: Boolean, endedCallback: () -> Unit) {
        alpha = 0f
        translationY = -height.toFloat()
        animate()
            .translationY(0f)
            .alpha(1f)
            .setInterpolator(DecelerateInterpolator())
            .setDuration(400)
            .withEndAction {
                if (isCompact) {
                    endedCallback()
                } else {
                    CoroutineScope(Dispatchers.Main).launch {
                        delay(1_500)
                        endedCallback()
                    }
                }
            }
            .start()
    }

    fun hide() {
        animate()
            .setInterpolator(DecelerateInterpolator())
            .alpha(0f)
            .translationYBy(100.dp.toFloat())
            .start()
    }
}
