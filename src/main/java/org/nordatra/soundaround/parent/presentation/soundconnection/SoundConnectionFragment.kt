/*
 * Hosts the sound connection screen: newInstance stores the context in the arguments, a delegated
 * property reads it back, and the view model receives it as a creation parameter and is told to
 * connect once the view exists.
 */
package org.nordatra.soundaround.parent.presentation.soundconnection

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import org.nordatra.soundaround.parent.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.ArgumentDelegate
import unnamed.SoundConnectionContext
import unnamed.SoundConnectionViewModel

class SoundConnectionFragment : Fragment(R.layout.fragment_sound_connection) {

    companion object {

        fun newInstance(context: SoundConnectionContext): SoundConnectionFragment {
            return SoundConnectionFragment().apply {
                // This key must match the one given to FragmentContextDelegateFactory below, or
                // reading fragmentContext throws.
                arguments = bundleOf(
                    "sound_connection_context" to context
                )
            }
        }
    }

    // Read from the fragment arguments on each access
    private val fragmentContext: SoundConnectionContext by ArgumentDelegate(
        FragmentContextDelegateFactory("sound_connection_context", null)
    )

    private val viewModel: SoundConnectionViewModel by viewModel {
        // The lambda runs when the view model is first created, so the arguments must already be
        // set by then.
        parametersOf(fragmentContext)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.connectSound()
    }
}
