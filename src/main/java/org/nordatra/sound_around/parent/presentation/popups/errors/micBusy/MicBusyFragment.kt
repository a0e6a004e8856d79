package org.nordatra.sound_around.parent.presentation.popups.errors.micBusy

import android.os.Bundle
import android.view.View
import org.nordatra.sound_around.parent.R
import org.nordatra.sound_around.parent.databinding.FragmentMicBusyBinding
import org.nordatra.sound_around.parent.presentation.common.popups.FullScreenPopupFragment
import org.nordatra.support.api.SupportScreenName
import org.nordatra.support.api.SupportStarter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The sound_around copy of the mic-busy popup of org/nordatra/soundaround (which stays out of the build). */
internal class MicBusyFragment : FullScreenPopupFragment<MicBusyContract.View, MicBusyContract.Presenter>(), MicBusyContract.View {

    private lateinit var bindings: FragmentMicBusyBinding
    private val supportStarter by inject<SupportStarter>()

    override val presenter: MicBusyContract.Presenter by viewModel<MicBusyPresenter>()
    override val layoutId: Int = R.layout.fragment_mic_busy
    override val isCloseable = true

    override fun onCreateContentView(view: View) {
        bindings = FragmentMicBusyBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindings.buttons.apply {
            setFirstBtnOnClickListener { presenter.onTryAgainClicked() }
            setSecondBtnOnClickListener { presenter.onGetHelpClicked() }
        }
    }

    override fun openFaq(childId: String?, screenName: SupportScreenName) {
        supportStarter.openFaq(requireActivity(), childId, screenName)
    }

    companion object {
        fun newInstance() = MicBusyFragment()
    }
}
