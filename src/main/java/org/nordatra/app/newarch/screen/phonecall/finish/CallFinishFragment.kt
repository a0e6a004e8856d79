/*
 * Shows a bottom sheet with two tappable rows, the audio and signal layouts, whose clicks only
 * forward to the presenter. The presenter decides what happens and calls back into this fragment
 * through the CallFinishView methods: closing toward the signal screen, opening a per-child
 * function, or hiding either row. Every path that opens another screen also dismisses the sheet.
 * Callers show it through the companion, which attaches it under the tag "CALL_FINISH".
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package org.nordatra.app.newarch.screen.phonecall.finish

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentCallFinishBinding
import org.nordatra.base.mvp.BaseMvpBottomSheetFragment
import org.nordatra.family.parent.Child
import org.nordatra.sound_around.parent.api.LiveStarter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import timber.log.Timber
import unnamed.CallFinishView
import unnamed.ChildrenListUtils
import unnamed.SignalStarter
import unnamed.viewBinding

internal class CallFinishFragment : BaseMvpBottomSheetFragment<CallFinishView, CallFinishPresenter>(
    themeRes = org.nordatra.styles.parent.R.style.BottomSheetDialog,
), CallFinishView {

    /**
     * Resolved through Koin against this fragment's own viewModelStore, so recreating the view
     * returns the same presenter while that store lives. The lazy has no locking, so it relies on
     * being first read from one thread.
     */
    override val presenter: CallFinishPresenter by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            CallFinishPresenter::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null,
        )
    }

    /**
     * Every use goes through safe calls, so clicks wiring and row hiding are silently skipped
     * whenever the binding yields null.
     */
    private val binding by viewBinding(FragmentCallFinishBinding::bind)

    /**
     * Both collaborators come from the fragment's Koin scope and are looked up only on first use.
     */
    private val router: SignalStarter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get(SignalStarter::class, null, null)
    }
    private val activityLauncher: LiveStarter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get(LiveStarter::class, null, null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_call_finish, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Function references keep the listeners free of logic, so any rule about what a tap does
        // lives in the presenter.
        binding?.audioLayout?.setOnClickListener(::onFirstButtonClick)
        binding?.signalLayout?.setOnClickListener(::onSecondButtonClick)
    }

    override fun closeForChild(child: Child) {
        // Opens the signal screen with fixed null and false arguments before dismissing, so the
        // new screen is started while the sheet still exists.
        router.openSignal(null, false)
        dismiss()
    }

    override fun openChildApp(child: Child) {
        // The watch check runs before the Android check, so a child that reports both takes the
        // watch path. A child that is neither only logs, yet the sheet is still dismissed below.
        if (child.isWatch()) {
            startAndroidWatch(child)
        } else {
            when {
                child.isAndroid() -> activityLauncher.startFunction(requireActivity(), "menu")
                else -> Timber.d("could not listen iOS child")
            }
        }

        dismiss()
    }

    override fun hidePrimaryAction() {
        binding?.audioLayout?.isVisible = false
    }

    override fun hideSecondaryAction() {
        binding?.signalLayout?.isVisible = false
    }

    private fun onFirstButtonClick(@Suppress("UNUSED_PARAMETER") view: View) {
        presenter.onAudioMonitoringClick()
    }

    private fun onSecondButtonClick(@Suppress("UNUSED_PARAMETER") view: View) {
        presenter.onLoudSignalClick()
    }

    private fun startAndroidWatch(childUi: Child) {
        // The function key and the "tab" source string are fixed here, so every watch child opens
        // the same function.
        ChildrenListUtils.openFunction(
            requireActivity(),
            "FUNC_WBACKCALL",
            childUi,
            "tab"
        )
    }

    companion object {

        fun newInstance(): CallFinishFragment = CallFinishFragment()

        /**
         * Uses the parent manager, so the sheet becomes a sibling of the given fragment rather
         * than its child.
         */
        fun showFromFragment(fragment: Fragment) {
            showFromManager(fragment.parentFragmentManager)
        }

        fun showFromManager(fragmentManager: FragmentManager) {
            // Returns without showing a new sheet once the manager's state is saved.
            if (fragmentManager.isStateSaved) {
                return
            }

            // The fixed tag lets other code find or remove this sheet through the same manager.
            newInstance().show(fragmentManager, "CALL_FINISH")
        }
    }
}
