package org.nordatra.base.mvp

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Fragment of an MVP screen: the view is attached to its presenter from onViewCreated to
 * onDestroyView, and start, resume, pause and stop are passed on to it. A presenter that is no
 * MvpPresenter gets none of these calls.
 */
abstract class BaseMvpFragment<V, P> : Fragment() {

    abstract val presenter: P

    /** Whether the host shows its bottom navigation bar over this screen. */
    open val isNavigationBarVisible: Boolean get() = true

    /** Whether the screen is laid out under the system bars. */
    open val isFullscreen: Boolean get() = true

    /** Whether the host shows its progress overlay over this screen. */
    open val isProgressVisible: Boolean get() = false

    @Suppress("UNCHECKED_CAST")
    private val mvpPresenter: MvpPresenter<V>? get() = presenter as? MvpPresenter<V>

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mvpPresenter?.attach(this as V)
    }

    override fun onStart() {
        super.onStart()
        mvpPresenter?.onStart()
    }

    override fun onResume() {
        super.onResume()
        mvpPresenter?.onResume()
    }

    override fun onPause() {
        mvpPresenter?.onPause()
        super.onPause()
    }

    override fun onStop() {
        mvpPresenter?.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        mvpPresenter?.detach()
        super.onDestroyView()
    }

    /**
     * Whether a back press on this screen is handled by the screen itself.
     */
    open fun onBackPressedHandled(): Boolean = false

    /**
     * Whether the screen handles back presses meant for its child fragments.
     */
    open fun handleBackForFragments(): Boolean = false

    /**
     * Handles a back press; true when it was consumed.
     */
    open fun handleBackPressed(): Boolean = false
}
