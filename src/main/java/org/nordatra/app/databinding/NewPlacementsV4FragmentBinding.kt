package org.nordatra.app.databinding

import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import org.nordatra.app.R

/**
 * Binding of new_placements_v4_fragment: the new placements' slides' container (newPlacementsV4FragmentRoot, the
 * root), its background and the clouds' animation.
 */
class NewPlacementsV4FragmentBinding private constructor(
    private val rootView: FrameLayout,
    val newPlacementsV4FragmentBackground: View,
    val newPlacementsV4Lottie: LottieAnimationView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): NewPlacementsV4FragmentBinding = NewPlacementsV4FragmentBinding(
            root as FrameLayout,
            root.findViewById(R.id.newPlacementsV4FragmentBackground),
            root.findViewById(R.id.newPlacementsV4Lottie),
        )
    }
}
