/*
 * Shows a full-screen popup whose retry button forwards to the presenter's onRetryClicked. The
 * binding is set in onContentCreated, read in onViewCreated and cleared in onDestroyView, so the
 * button works only if onContentCreated runs first.
 */
package org.nordatra.soundaround.parent.presentation.popups.errors.noInternet

import android.os.Bundle
import android.view.View
import org.nordatra.soundaround.parent.R
import org.nordatra.soundaround.parent.presentation.common.popups.FullScreenPopupFragment
import unnamed.LiveStreamContract
import unnamed.LiveStreamPresenter
import unnamed.NoInternetBinding
import unnamed.NoInternetViewModel
import unnamed.ij
import unnamed.setDebouncedClickListener
import unnamed.xy4

class NoInternetFragment : FullScreenPopupFragment<LiveStreamContract, LiveStreamPresenter>(), LiveStreamContract {

    // View model kept in this fragment's own store and resolved through the fragment's DI scope
    private val presenterLazy: Lazy<NoInternetViewModel> = lazy(LazyThreadSafetyMode.NONE) {
        xy4.c(NoInternetViewModel::class, viewModelStore, null, defaultViewModelCreationExtras, null, ij.a(this), null)
    }
    /**
     * Created on first access without locking, so that access must stay on one thread;
     * NoInternetViewModel must be a LiveStreamPresenter.
     */
    override val presenter: LiveStreamPresenter by presenterLazy
    override val isDraggable: Boolean = true
    override val contentLayoutId: Int
        get() = R.layout.fragment_no_inernet

    /**
     * Non-null only from onContentCreated until onDestroyView.
     */
    private var binding: NoInternetBinding? = null

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With binding still null, no listener is attached and the retry button stays inert.
        binding?.retryButton?.setDebouncedClickListener { presenter.onRetryClicked() }
    }

    override fun onContentCreated(view: View) {
        binding = NoInternetBinding.bind(view)
    }

    companion object {
        fun createInstance(): NoInternetFragment {
            return NoInternetFragment()
        }
    }
}
