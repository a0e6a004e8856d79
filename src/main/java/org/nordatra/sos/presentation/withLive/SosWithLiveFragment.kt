/*
 * Shows a card for one child's SOS together with the state of a live session, with a cancel button
 * and a call button shown only when a call is available. SosWithLiveViewModel is built through
 * Koin from the child id in the arguments and holds the logic. When the view is created, the
 * fragment ends the live session and copies the view model's state and callAvailable flows onto
 * the views. It also forwards button taps, and when the view is destroyed it asks the view model
 * to sync the live state.
 */
package org.nordatra.sos.presentation.withLive

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import org.nordatra.sound_around.parent.api.LiveState
import org.nordatra.parent.sos.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.FragmentSosWithLiveBinding
import unnamed.SosWithLiveViewModel
import unnamed.collectWhenStarted
import unnamed.dp
import unnamed.setDebouncedClickListener
import unnamed.viewBinding

class SosWithLiveFragment : Fragment(R.layout.fragment_sos_with_live) {

    companion object

    // Reads the child id stored under the key, failing if it is missing or of another type
    private val childId: String by ReadOnlyProperty<Fragment, String> { thisRef, _ ->
        val key = "CHILD_ID"
        val value = thisRef.arguments?.get(key)
        if (value != null && value !is String) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as String
    }
    private val binding by viewBinding(FragmentSosWithLiveBinding::bind)
    private val viewModel: SosWithLiveViewModel by viewModel { parametersOf(childId) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, including when the view is rebuilt, before any flow is
        // collected.
        viewModel.endLiveSession()

        // Active shows neither state view plus the error subtitle. Idle and None each show their
        // own view with the ok subtitle. The built live's states: Playing is Active, Connecting
        // Idle, Stopped None.
        viewModel.state.collectWhenStarted(viewLifecycleOwner) { state ->
            when (state) {
                LiveState.Playing -> {
                    binding?.noneStateView?.visibility = View.GONE
                    binding?.idleStateView?.visibility = View.GONE
                    binding?.subtitle?.text = getString(R.string.sos_parent_with_live_card_error_subtitle)
                }

                LiveState.Connecting -> {
                    binding?.noneStateView?.visibility = View.GONE
                    binding?.idleStateView?.visibility = View.VISIBLE
                    binding?.subtitle?.text = getString(R.string.sos_parent_with_live_card_ok_subtitle)
                }

                LiveState.Stopped -> {
                    binding?.noneStateView?.visibility = View.VISIBLE
                    binding?.idleStateView?.visibility = View.GONE
                    binding?.subtitle?.text = getString(R.string.sos_parent_with_live_card_ok_subtitle)
                }
            }
        }

        // With the call button shown, the cancel button keeps 8 dp of bottom margin above it; with
        // it hidden the margin grows to fill the space, so available false sets bottomMargin to
        // 24.dp.
        viewModel.callAvailable.collectWhenStarted(viewLifecycleOwner) { available ->
            binding?.callButton?.isVisible = available
            binding?.cancelButton?.apply {
                // Assumes the parent gives MarginLayoutParams; any other type makes this cast
                // throw.
                val params = layoutParams as ViewGroup.MarginLayoutParams
                params.bottomMargin = if (available) 8.dp else 24.dp
                // Assigning the params back applies the changed margin, since editing the object
                // alone does not request a new layout.
                layoutParams = params
            }
        }

        binding?.cancelButton?.setDebouncedClickListener {
            viewModel.onCancelClicked()
        }

        binding?.callButton?.setDebouncedClickListener {
            viewModel.onCallClicked()
        }
    }

    override fun onDestroyView() {
        // Pairs with endLiveSession in onViewCreated, so each view instance ends the session when
        // it is created and syncs the live state when it is destroyed.
        viewModel.syncLiveState()
        super.onDestroyView()
    }

}
