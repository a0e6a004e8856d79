/*
 * Shows a full-screen Compose update screen driven by UpdateAppViewModel and reports the view
 * model's outcomes to the host fragment. Back presses go to the view model as BackPressAction.
 * Effects that come back from it become fragment results under one request key, and a boolean flag
 * tells the two outcomes apart.
 */
package org.nordatra.support.updateapp.internal.screens.fullscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.BackPressAction
import unnamed.ChildFullscreenRoute
import unnamed.ScreenEffect
import unnamed.AppTheme as UiScreen
import unnamed.collectWhenStarted as collectWithLifecycle

class UpdateAppFragment : Fragment() {

    private val viewModel: UpdateAppViewModel by viewModel()

    /**
     * Enabled from construction, so whenever it is registered it takes every back press and stops
     * the default pop or finish.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.onBackPress.invoke(BackPressAction)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext())
        .apply {
            setContent {
                UiScreen {
                    ChildFullscreenRoute(viewModel)
                }
            }
        }

    override fun onResume() {
        super.onResume()
        // Removing before re-adding keeps repeated resumes from registering the callback twice.
        // Re-adding puts it at the top of the dispatcher's stack, ahead of callbacks added
        // earlier. Tying it to viewLifecycleOwner drops it once the view is destroyed.
        backPressCallback.remove()
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backPressCallback
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each effect is reported to the host through the "DISMISS_KEY" fragment result
        viewModel.effects.collectWithLifecycle(viewLifecycleOwner) { effectList ->
            for (effect in effectList) {
                when (effect) {
                    is ScreenEffect -> when (effect) {
                        ScreenEffect.Dismiss -> setFragmentResult("DISMISS_KEY", bundleOf())
                    }

                    is UpdateAppEffect -> when (effect) {
                        // Dismiss sends an empty bundle, so only Finish carries the flag set to
                        // true.
                        UpdateAppEffect.Finish -> setFragmentResult(
                            "DISMISS_KEY",
                            bundleOf("UpdateAppFragmentIsFinish" to true)
                        )
                    }
                }
            }
        }
    }

    companion object {
        fun create(): UpdateAppFragment = UpdateAppFragment()
    }
}
