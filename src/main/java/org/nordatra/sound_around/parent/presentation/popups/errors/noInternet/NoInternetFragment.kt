/*
 * Full-screen popup that binds the no-internet layout and sends retry taps to its presenter, which
 * decides when to close it. The binding is created in onCreateContentView and must exist before
 * onViewCreated wires the button. The presenter comes from Koin as a ViewModel.
 */
package org.nordatra.sound_around.parent.presentation.popups.errors.noInternet

import android.os.Bundle

import org.nordatra.sound_around.parent.R
import org.nordatra.sound_around.parent.databinding.FragmentNoInernetBinding
import org.nordatra.sound_around.parent.presentation.common.popups.FullScreenPopupFragment
import org.nordatra.uikit.extensions.setThrottleOnClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class NoInternetFragment : FullScreenPopupFragment<NoInternetContract.View, NoInternetContract.Presenter>(), NoInternetContract.View {

    override val isCloseable: Boolean = true
    override val layoutId: Int = R.layout.fragment_no_inernet

    private lateinit var bindings: FragmentNoInernetBinding
    /**
     * Koin's viewModel delegate resolves this lazily and keeps it in the fragment's ViewModel
     * store, so it outlives configuration changes.
     */
    override val presenter: NoInternetContract.Presenter by viewModel<NoInternetPresenter>()

    override fun onCreateContentView(view: android.view.View) {
        bindings = FragmentNoInernetBinding.bind(view)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindings.tryAgainButton.setThrottleOnClickListener { presenter.onTryAgainClicked() }
    }

    companion object {

        fun newInstance() = NoInternetFragment()
    }
}
