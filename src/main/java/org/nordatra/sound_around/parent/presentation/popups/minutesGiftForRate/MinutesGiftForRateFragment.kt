/*
 * Hosts the rate-for-minutes gift popup as a closeable full-screen fragment. It passes both its
 * button tap and the back press to a Koin-scoped presenter, which decides when to call the
 * contract's close().
 */
package org.nordatra.sound_around.parent.presentation.popups.minutesGiftForRate

import android.os.Bundle
import android.view.View
import android.widget.Button

import org.nordatra.sound_around.parent.R
import org.nordatra.sound_around.parent.presentation.common.navigation.BackHandler
import org.nordatra.sound_around.parent.presentation.common.popups.FullScreenPopupFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class MinutesGiftForRateFragment : FullScreenPopupFragment<MinutesGiftForRateContract.View,
        MinutesGiftForRateContract.Presenter>(),
        MinutesGiftForRateContract.View,
        BackHandler {

    /**
     * Obtained lazily through Koin's viewModel delegate, scoped to this fragment.
     */
    override val presenter by viewModel<MinutesGiftForRatePresenter>()
    override val isCloseable: Boolean = true
    override val layoutId: Int
        get() = R.layout.fragment_minutes_gift_for_rate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.button).setOnClickListener { onButtonClick() }
    }

    private fun onButtonClick() {
        presenter.onPickUpAGift()
    }

    /**
     * Always returns true, so back is consumed here and the popup closes only if the presenter
     * calls close().
     */
    override fun interceptBack(): Boolean {
        presenter.onBack()
        return true
    }

}
