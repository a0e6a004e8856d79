/*
 * Shows a locked history screen for one child and, on unlock, opens a subscription paywall. The
 * child id reaches the fragment only through the arguments set by newInstance. openHistory matches
 * that id against a child list read when the fragment is constructed. Back input reaches the
 * presenter and analytics by two paths: the on-screen back button, and a hardware key listener
 * installed on each resume. Dependencies come lazily from the fragment's Koin scope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package org.nordatra.app.blockedFunction.blockedHistory

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentLockedHistoryExperementBinding
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.family.parent.Child
import org.koin.android.ext.android.getKoinScope
import org.nordatra.app.blockedFunction.BlockedFunctionAnalyticsFacade
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.paywalls.starter.PaywallsStarter
import unnamed.HistoryArguments
import unnamed.PaywallTrigger
import unnamed.ReferrerInfo
import unnamed.viewBinding

class LockedHistoryFragment : BaseMvpFragment<LockedHistoryContract.View, LockedHistoryContract.Presenter>(), LockedHistoryContract.View {

    companion object {
        /**
         * Only childId goes into the bundle; the other data in HistoryArguments is not carried to
         * the fragment.
         */
        fun newInstance(historyArguments: HistoryArguments): Fragment {
            val fragment: Fragment = LockedHistoryFragment()
            val bundle = Bundle()
            bundle.putString("childId", historyArguments.childId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val settings: ChildrenInteractor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get(ChildrenInteractor::class, null, null)
    }
    /**
     * Read once, during construction, through the settings delegate. Later changes to the children
     * are not seen by openHistory.
     */
    private val children: List<Child> = settings.getChildren()

    private val actions: BlockedFunctionAnalyticsFacade by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get(BlockedFunctionAnalyticsFacade::class, null, null)
    }
    private val navigator: PaywallsStarter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get(PaywallsStarter::class, null, null)
    }

    /**
     * Null when the arguments lack the "childId" key.
     */
    private val childId: String? by lazy {
        arguments?.getString("childId")
    }

    override val presenter: LockedHistoryContract.Presenter by lazy(LazyThreadSafetyMode.NONE) {
        getKoinScope().get(LockedHistoryPresenter::class, null, null)
    }

    /**
     * The layout is inflated here, and the viewBinding delegate then binds to the returned view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_locked_history_experement, container, false)

    private val binding: FragmentLockedHistoryExperementBinding? by viewBinding(FragmentLockedHistoryExperementBinding::bind)

    override fun onResume() {
        super.onResume()
        // The view must hold focus to receive key events through setOnKeyListener. Repeating this
        // on each resume restores focus when the fragment comes back to the front.
        requireView().isFocusableInTouchMode = true
        requireView().requestFocus()
        requireView().setOnKeyListener { _, keyCode, event -> onKeyBack(keyCode, event) }
    }

    private fun onBackClicked(view: View) {
        presenter.clickBackButton()
        actions.backClickEvent()
    }

    private fun onHistoryClicked(view: View) {
        actions.clickButtonUnlockEvent()
        openHistory()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.back?.setOnClickListener(::onBackClicked)
        binding?.buttonUnlock?.setOnClickListener(::onHistoryClicked)

        actions.showScreenEvent()
    }

    /**
     * Acts only on the UP event, so one back press, which sends DOWN then UP, is reported once.
     * Returning true consumes the event.
     */
    private fun onKeyBack(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action === KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            presenter.clickBackButton()
            actions.backClickEvent()
            return true
        }
        return false
    }

    private fun openHistory() {
        // If no child has the stored id, no paywall opens, and the tap is recorded only by the
        // analytics call in onHistoryClicked.
        val child = children.firstOrNull { it.childId == childId }
        child?.isAndroid()
        // Skipped while the fragment is detached, since opening the paywall needs a Context.
        context?.let {
            if (child != null) {
                // A guess for the fragment's PaywallType.History, as the signal's locked function opens it.
                navigator.openPaywall(PaywallTrigger.Subscription, ReferrerInfo("history"), it)
            }
        }
    }
}
