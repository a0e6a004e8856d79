package org.nordatra.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import org.nordatra.app.R

/** Binding of first_session_cup: the cup's animation and the final cup. */
class CupBinding private constructor(
    private val rootView: View,
    val cupLottie: LottieAnimationView,
    val firstSessionCupFinal: AppCompatImageView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): CupBinding {
            val root = inflater.inflate(R.layout.first_session_cup, parent, true)
            return CupBinding(root, root.findViewById(R.id.cupLottie), root.findViewById(R.id.firstSessionCupFinal))
        }
    }
}
