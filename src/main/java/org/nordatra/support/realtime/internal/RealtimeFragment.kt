/*
 * Shows a popup whose icon and looping animation depend on the view model's isGlobal flag and on
 * the night theme, and sends choose-button taps to the view model as OnChoosePlanClicked. State is
 * collected while the view lifecycle is started. The icon and animation are rebuilt only when
 * isGlobal changes, so repeated equal states don't reset them.
 */
package org.nordatra.support.realtime.internal

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieDrawable
import org.nordatra.support.realtime.R
import unnamed.FragmentRealtimeBinding
import org.nordatra.tenetds.classic.PopupDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.collectWhenStarted
import unnamed.viewBinding

class RealtimeFragment : PopupDialog(R.layout.fragment_realtime) {

    private val binding by viewBinding(FragmentRealtimeBinding::bind)

    private val viewModel: RealtimeViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Safe calls skip the listener when the binding is null.
        binding?.chooseButton?.setOnClickListener(::onPlanClicked)

        // Only reacts when isGlobal differs from the previously emitted state
        var previousState: RealtimeState? = null
        collectWhenStarted(viewModel.viewState, viewLifecycleOwner) { viewState ->
            val oldState = previousState
            // A null oldState marks the first emission for this view, which always draws the icon.
            if (oldState == null || oldState.isGlobal != viewState.isGlobal) {
                updateIcon(viewState.isGlobal)
            }
            previousState = viewState
        }
    }

    private fun onPlanClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.onNewEvent(RealtimeAction.OnChoosePlanClicked)
    }

    /**
     * Picks one of four drawables and one of four Lottie assets from isGlobal and the night-theme
     * check. For example, isGlobal false in day mode gives realtime_ru and
     * realtime_animation_ru.json.
     */
    private fun updateIcon(isGlobal: Boolean) {
        val iconResId = if (isGlobal) {
            if (DeviceUtils.isNightThemeMode(requireContext())) {
                R.drawable.realtime_global_night
            } else {
                R.drawable.realtime_global
            }
        } else {
            if (DeviceUtils.isNightThemeMode(requireContext())) {
                R.drawable.realtime_ru_night
            } else {
                R.drawable.realtime_ru
            }
        }

        binding?.icon?.setImageDrawable(ContextCompat.getDrawable(requireContext(), iconResId))

        // The animation view may be absent from the binding, in which case only the static icon is
        // set.
        binding?.animation?.let { animation ->
            val animationName = if (isGlobal) {
                if (DeviceUtils.isNightThemeMode(requireContext())) {
                    "realtime_global_night.json"
                } else {
                    "realtime_animation_global.json"
                }
            } else {
                if (DeviceUtils.isNightThemeMode(requireContext())) {
                    "realtime_ru_night.json"
                } else {
                    "realtime_animation_ru.json"
                }
            }
            animation.setAnimation(animationName)
            // INFINITE makes the newly set asset loop until another update replaces it.
            animation.repeatCount = LottieDrawable.INFINITE
            animation.playAnimation()
        }
    }

    companion object {

        /**
         * No arguments are passed, because all state comes from the view model.
         */
        fun create() = RealtimeFragment()
    }
}
