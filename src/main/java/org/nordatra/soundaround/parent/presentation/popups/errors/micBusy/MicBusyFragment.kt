@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package org.nordatra.soundaround.parent.presentation.popups.errors.micBusy

import android.os.Bundle
import android.view.View
import org.nordatra.soundaround.parent.R
import org.nordatra.sound_around.parent.databinding.FragmentMicBusyBinding
import org.nordatra.sound_around.parent.presentation.common.popups.FullScreenPopupFragment
import org.nordatra.sound_around.parent.presentation.popups.errors.micBusy.MicBusyContract
import org.nordatra.sound_around.parent.presentation.popups.errors.micBusy.MicBusyPresenter
import org.nordatra.support.api.SupportScreenName
import org.nordatra.support.api.SupportStarter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

class MicBusyFragment : FullScreenPopupFragment<MicBusyContract.View, MicBusyContract.Presenter>(), MicBusyContract.View {

    // View model kept in this fragment's own store and resolved through the fragment's DI scope
    private val presenterLazy: Lazy<MicBusyContract.Presenter> = lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(MicBusyPresenter::class, viewModelStore, null, defaultViewModelCreationExtras, null, getKoinScope(), null)
    }
    private val navigatorLazy: Lazy<SupportStarter> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get(SupportStarter::class, null, null)
    }
    private val navigator: SupportStarter by navigatorLazy

    /**
     * Created on first access without locking, so that access must stay on one thread;
     * MicBusyPresenter must be a MicBusyContract.Presenter.
     */
    override val presenter: MicBusyContract.Presenter by presenterLazy

    override val isCloseable: Boolean = true
    override val layoutId: Int
        get() = R.layout.fragment_mic_busy

    override fun openFaq(childId: String?, screenName: SupportScreenName) {
        // requireActivity throws if the fragment is no longer attached.
        navigator.openFaq(requireActivity(), childId, screenName)
    }

    private var binding: FragmentMicBusyBinding? = null
    /**
     * The fragment can outlive its view, so the binding is dropped here rather than holding the
     * destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners attach only if onCreateContentView has already set binding; if it is still null
        // here, neither button responds and nothing fails.
        binding?.buttons?.apply {
            setFirstBtnOnClickListener { presenter.onTryAgainClicked() }
            setSecondBtnOnClickListener { presenter.onGetHelpClicked() }
        }
    }

    override fun onCreateContentView(view: View) {
        binding = (FragmentMicBusyBinding.bind(view))
    }

    companion object {
        fun createInstance(): MicBusyFragment {
            return MicBusyFragment()
        }
    }
}
