/*
 * Shows a Compose success screen driven by AnimatedSuccessConnectViewModel, wrapped in AppTheme.
 * The system back press is taken from the activity's default handling and passed to the view model
 * as ScreenEvent.OnBackPressed, so the view model decides what back does.
 */
package org.nordatra.app.activityes.secondParent.animatedsuccessconnect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AppTheme

class AnimatedSuccessConnectFragment : Fragment() {
    private val viewModel: AnimatedSuccessConnectViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, the callback is removed when the fragment's view is
        // destroyed; passing true enables it at once, so it handles every back press while the
        // view exists.
        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.onNewEvent(ScreenEvent.OnBackPressed)
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                AnimatedSuccessConnectScreen(viewModel)
            }
        }
    }
    companion object {
        fun create(): AnimatedSuccessConnectFragment {
            return AnimatedSuccessConnectFragment()
        }
    }
}
