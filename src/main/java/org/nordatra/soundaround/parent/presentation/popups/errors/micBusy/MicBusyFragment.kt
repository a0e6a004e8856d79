package org.nordatra.soundaround.parent.presentation.popups.errors.micBusy

import android.os.Bundle
import android.view.View
import org.nordatra.soundaround.parent.R
import org.nordatra.soundaround.parent.presentation.common.popups.FullScreenPopupFragment
import unnamed.MicBusyBinding
import unnamed.MicBusyContract
import unnamed.MicBusyPresenter
import unnamed.MicBusyViewModel
import unnamed.SupportStarter
import unnamed.WarningReason
import unnamed.ij
import unnamed.xy4

class MicBusyFragment : FullScreenPopupFragment<MicBusyContract, MicBusyPresenter>(), MicBusyContract {

    // View model kept in this fragment's own store and resolved through the fragment's DI scope
    private val presenterLazy: Lazy<MicBusyViewModel> = lazy(LazyThreadSafetyMode.NONE) {
        xy4.c(MicBusyViewModel::class, viewModelStore, null, defaultViewModelCreationExtras, null, ij.a(this), null)
    }
    private val navigatorLazy: Lazy<SupportStarter> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ij.a(this).e(SupportStarter::class, null, null)
    }
    private val navigator: SupportStarter by navigatorLazy

    /**
     * Created on first access without locking, so that access must stay on one thread;
     * MicBusyViewModel must be a MicBusyPresenter.
     */
    override val presenter: MicBusyPresenter by presenterLazy

    override val isDraggable: Boolean = true
    override val contentLayoutId: Int
        get() = R.layout.fragment_mic_busy

    override fun openScreen(childId: String?, screenName: WarningReason) {
        // requireActivity throws if the fragment is no longer attached.
        navigator.closeCurrentScreenAndStart(requireActivity(), childId, screenName)
    }

    private var binding: MicBusyBinding? = null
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
        // Listeners attach only if onContentCreated has already set binding; if it is still null
        // here, neither button responds and nothing fails.
        binding?.buttonsBlock?.apply {
            setFirstBtnOnClickListener { presenter.onFirstButtonClicked() }
            setSecondBtnOnClickListener { presenter.onSecondButtonClicked() }
        }
    }

    override fun onContentCreated(view: View) {
        binding = (MicBusyBinding.bind(view))
    }

    companion object {
        fun createInstance(): MicBusyFragment {
            return MicBusyFragment()
        }
    }
}
