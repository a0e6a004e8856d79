package org.nordatra.app.newarch.screen.firstsession

import android.animation.Animator
import android.view.View
import unnamed.NewPlacementsV4Binding

class PlacementsAnimationListener(
    private val binding: NewPlacementsV4Binding,
    private val fragment: FirstSessionFragment
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    /**
     * End and cancel do the same work so the slider appears either way; onSliderShown must
     * tolerate being called again.
     */
    override fun onAnimationEnd(animation: Animator) {
        binding.newPlacementsV4FragmentBackground.visibility = View.VISIBLE
        binding.newPlacementsV4Lottie.visibility = View.GONE
        fragment.presenter.onSliderShown()
    }

    override fun onAnimationCancel(animation: Animator) {
        binding.newPlacementsV4FragmentBackground.visibility = View.VISIBLE
        binding.newPlacementsV4Lottie.visibility = View.GONE
        fragment.presenter.onSliderShown()
    }

    override fun onAnimationRepeat(animation: Animator) {}
}
