package org.nordatra.app.databinding

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import org.nordatra.app.R
import org.nordatra.app.newarch.screen.firstsession.FirstSessionCupView

/** Binding of first_session_wow: the first location's wow effect, its two animations, texts, button and cup. */
class NewPlacementsV4Binding private constructor(
    private val rootView: ViewGroup,
    val firstSessionWowLottie: LottieAnimationView,
    val firstSessionWowSecondLottie: LottieAnimationView,
    val firstSessionWowGradient: View,
    val firstSessionWowTitle: TextView,
    val firstSessionWowSubtitle: TextView,
    val firstSessionWowButton: AppCompatButton,
    val firstSessionWowCup: FirstSessionCupView,
) : ViewBinding {

    override fun getRoot(): ViewGroup = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): NewPlacementsV4Binding = NewPlacementsV4Binding(
            root as ViewGroup,
            root.findViewById(R.id.firstSessionWowLottie),
            root.findViewById(R.id.firstSessionWowSecondLottie),
            root.findViewById(R.id.firstSessionWowGradient),
            root.findViewById(R.id.firstSessionWowTitle),
            root.findViewById(R.id.firstSessionWowSubtitle),
            root.findViewById(R.id.firstSessionWowButton),
            root.findViewById(R.id.firstSessionWowCup),
        )
    }
}
