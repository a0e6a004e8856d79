/*
 * Ends the clouds intro on the placements screen. When the animation ends or is cancelled, the
 * background is shown, the Lottie view is removed from the layout and the fragment's presenter is
 * told.
 */
package org.nordatra.app.newarch.screen.firstsession

import android.animation.Animator
import android.view.View
import org.nordatra.app.databinding.NewPlacementsV4FragmentBinding

class PlacementsAnimationListener(
    private val binding: NewPlacementsV4FragmentBinding,
    private val fragment: FirstSessionFragment
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    /**
     * End and cancel do the same work so the slider appears either way; onCloudsFinished must
     * tolerate being called again.
     */
    override fun onAnimationEnd(animation: Animator) {
        binding.newPlacementsV4FragmentBackground.visibility = View.VISIBLE
        binding.newPlacementsV4Lottie.visibility = View.GONE
        // fragment.presenter is read when the callback fires, so the presenter must be available
        // for as long as this listener is attached.
        fragment.presenter.onCloudsFinished()
    }

    override fun onAnimationCancel(animation: Animator) {
        binding.newPlacementsV4FragmentBackground.visibility = View.VISIBLE
        binding.newPlacementsV4Lottie.visibility = View.GONE
        fragment.presenter.onCloudsFinished()
    }

    override fun onAnimationRepeat(animation: Animator) {}
}
