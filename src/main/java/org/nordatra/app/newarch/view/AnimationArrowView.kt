/*
 * Pulses two arrow images from the inflated layout in an endless loop that starts in the
 * constructor. Each arrow fades to full opacity and then back to 0.3. The big arrow starts 400 ms
 * after the small one, so the two pulses stay offset from each other.
 */
package org.nordatra.app.newarch.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import org.nordatra.app.R

// TODO: move hardcoded values to resources
class AnimationArrowView(
    context: Context,
    attributes: AttributeSet?,
) : FrameLayout(context, attributes) {

    private val bigArrowView: View
    private val smallArrowView: View

    init {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.view_animated_arrows, this, true)

        bigArrowView = rootView.findViewById(R.id.imageBigArrow)
        smallArrowView = rootView.findViewById(R.id.imageSmallArrow)

        startAnimation()
    }

    private fun startAnimation() {
        // Each cycle is 1200 ms: 400 ms fading up, 400 ms fading down and a 400 ms pause. The 400
        // ms head start keeps the big arrow a third of a cycle behind the small one.
        bigArrowView.postDelayed({ startBigViewAnimation() }, 400L)
        smallArrowView.postDelayed({ startSmallViewAnimation() }, 0L)
    }

    private fun startBigViewAnimation() {
        bigArrowView
            .animate()
            .alpha(1f)
            .setDuration(400L)
            .withEndAction {
                bigArrowView.animate()
                    .alpha(0.3f)
                    .setDuration(400L)
                    .withEndAction {
                        // Reposting after the fade-out adds the 400 ms pause. The loop then
                        // repeats with no end condition, and the small arrow below follows the
                        // same pattern.
                        bigArrowView.postDelayed({ startBigViewAnimation() }, 400L)
                    }
            }
    }

    private fun startSmallViewAnimation() {
        smallArrowView
            .animate()
            .alpha(1f)
            .setDuration(400L)
            .withEndAction {
                smallArrowView.animate()
                    .alpha(0.3f)
                    .setDuration(400L)
                    .withEndAction {
                        smallArrowView.postDelayed({ startSmallViewAnimation() }, 400L)
                    }
            }
    }
}
