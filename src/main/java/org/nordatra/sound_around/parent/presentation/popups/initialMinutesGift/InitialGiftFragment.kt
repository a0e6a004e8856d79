/*
 * Shows a closeable full-screen popup whose only button sends the tap, with no arguments, to the
 * Koin-provided InitialGiftPresenter. The fragment wires the view to the presenter and holds no
 * logic of its own.
 */
package org.nordatra.sound_around.parent.presentation.popups.initialMinutesGift

import android.os.Bundle
import android.view.View

import org.nordatra.sound_around.parent.R
import org.nordatra.sound_around.parent.presentation.common.popups.FullScreenPopupFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class InitialGiftFragment : FullScreenPopupFragment<InitialGiftContract.View, InitialGiftContract.Presenter>(),
        InitialGiftContract.View {

    override val presenter by viewModel<InitialGiftPresenter>()
    override val isCloseable: Boolean = true
    override val layoutId: Int
        get() = R.layout.fragment_initial_gift

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // What happens after the tap is decided entirely by the presenter.
        view.findViewById<View>(R.id.next).setOnClickListener { presenter.onPickUpAGift() }
    }
}
