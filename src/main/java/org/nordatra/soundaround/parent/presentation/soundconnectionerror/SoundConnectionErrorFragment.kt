/*
 * Shows the sound connection error screen and relays its events to SoundConnectionErrorViewModel:
 * a click on the try-again button, the view's creation and the view's destruction.
 */
package org.nordatra.soundaround.parent.presentation.soundconnectionerror

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import org.nordatra.soundaround.parent.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.FragmentSoundConnectionErrorBinding
import unnamed.SoundConnectionErrorViewModel
import unnamed.viewBinding

class SoundConnectionErrorFragment : Fragment(R.layout.fragment_sound_connection_error) {

    companion object {

        fun newInstance(): SoundConnectionErrorFragment {
            return SoundConnectionErrorFragment()
        }
    }

    private val viewModel: SoundConnectionErrorViewModel by viewModel()
    private val binding by viewBinding(FragmentSoundConnectionErrorBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If binding is null, the safe calls skip setting the listener and the button does
        // nothing.
        binding?.btnTryAgain?.setOnClickListener { viewModel.onTryAgainClicked() }

        viewModel.onViewCreated()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Pairs with the onViewCreated call above; both run once per view, and the view may be
        // recreated while the fragment and view model live on.
        viewModel.onViewDestroyed()
    }
}
