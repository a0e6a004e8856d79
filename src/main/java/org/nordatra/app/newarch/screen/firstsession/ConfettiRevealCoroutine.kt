/*
 * Reveals the confetti screen in two timed steps from a coroutine. After 300 ms the gradient,
 * title and subtitle slide in from the top and the button from the bottom, and 300 ms later the
 * Lottie view appears and plays.
 */
package org.nordatra.app.newarch.screen.firstsession

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import kotlinx.coroutines.delay
import org.nordatra.app.databinding.ConfettiBinding

internal class ConfettiRevealCoroutine(private val binding: ConfettiBinding) {

    suspend fun reveal() {

        delay(300)

        val transition = TransitionSet().addTransition(
            Slide(Gravity.TOP)
                .addTarget(binding.firstSessionConfettiGradient)
                .addTarget(binding.firstSessionConfettiTitle)
                .addTarget(binding.firstSessionConfettiSubtitle),
        ).addTransition(
            Slide(Gravity.BOTTOM)
                .addTarget(binding.firstSessionConfettiButton)
        )

        // This must run before the visibility changes below so the transition captures and
        // animates them; views are changed directly, so call reveal on the main thread.
        TransitionManager.beginDelayedTransition(binding.root as ViewGroup, transition)

        binding.firstSessionConfettiGradient.visibility = View.VISIBLE
        binding.firstSessionConfettiTitle.visibility = View.VISIBLE
        binding.firstSessionConfettiSubtitle.visibility = View.VISIBLE
        binding.firstSessionConfettiButton.visibility = View.VISIBLE

        delay(300)

        binding.firstSessionConfettiLottie.visibility = View.VISIBLE
        binding.firstSessionConfettiLottie.playAnimation()
    }
}
