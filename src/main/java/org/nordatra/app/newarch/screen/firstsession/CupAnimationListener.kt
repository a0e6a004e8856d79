/*
 * When the cup animation ends, shows the final cup image, then switches the Lottie view to the
 * stars animation and plays it; start, cancel and repeat do nothing, so a cancelled run never
 * shows the final cup.
 */
package org.nordatra.app.newarch.screen.firstsession

import android.animation.Animator
import android.view.View
import org.nordatra.support.newplacements.R
import org.nordatra.app.databinding.CupBinding

class CupAnimationListener(private val binding: CupBinding) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        binding.firstSessionCupFinal.visibility = View.VISIBLE
        binding.cupLottie.setAnimation(R.raw.new_placements_wow_stars)
        binding.cupLottie.playAnimation()
    }

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
