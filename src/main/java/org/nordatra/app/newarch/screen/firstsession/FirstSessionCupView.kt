package org.nordatra.app.newarch.screen.firstsession

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.nordatra.app.databinding.CupBinding
import org.nordatra.support.newplacements.R as NewPlacementsR

/**
 * The cup of the first location's wow effect: once shown it plays its animation, then the final cup with the stars
 * ([CupAnimationListener]); when the stars end, the callback set by [setCallbackOfEndAllAnimations] runs, in the
 * scope of the owner given by [setScope].
 */
class FirstSessionCupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val binding = CupBinding.inflate(LayoutInflater.from(context), this)
    private var owner: LifecycleOwner? = null
    private var onAllAnimationsEnd: (() -> Unit)? = null
    private var isStarted = false
    private var endedAnimations = 0

    fun setScope(owner: LifecycleOwner) {
        this.owner = owner
    }

    fun setCallbackOfEndAllAnimations(callback: () -> Unit) {
        onAllAnimationsEnd = callback
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (changedView === this && visibility == VISIBLE && !isStarted) {
            isStarted = true
            // The first animation ends on the final cup and the stars; the stars' end is the end of all.
            binding.cupLottie.addAnimatorListener(CupAnimationListener(binding))
            binding.cupLottie.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (++endedAnimations == 2) {
                        owner?.lifecycleScope?.launch { onAllAnimationsEnd?.invoke() }
                    }
                }
            })
            binding.cupLottie.setAnimation(NewPlacementsR.raw.new_placements_wow_stars)
            binding.cupLottie.playAnimation()
        }
    }
}
