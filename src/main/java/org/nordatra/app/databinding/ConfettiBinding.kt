package org.nordatra.app.databinding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import org.nordatra.app.R

/** Binding of first_session_confetti: the first location's confetti, its gradient, texts and button. */
class ConfettiBinding private constructor(
    private val rootView: View,
    val firstSessionConfettiGradient: View,
    val firstSessionConfettiTitle: TextView,
    val firstSessionConfettiSubtitle: TextView,
    val firstSessionConfettiButton: AppCompatButton,
    val firstSessionConfettiLottie: LottieAnimationView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): ConfettiBinding = ConfettiBinding(
            root,
            root.findViewById(R.id.firstSessionConfettiGradient),
            root.findViewById(R.id.firstSessionConfettiTitle),
            root.findViewById(R.id.firstSessionConfettiSubtitle),
            root.findViewById(R.id.firstSessionConfettiButton),
            root.findViewById(R.id.firstSessionConfettiLottie),
        )
    }
}
