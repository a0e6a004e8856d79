/*
 * Shows whitelist call statistics for an UpgradeAfterSuccessParcelable that newInstance stores in
 * the arguments and that Koin passes to the view model as a parameter. Clicks, the toggle, back
 * presses and a real close are all forwarded to the view model. Its state stream redraws the
 * toggle and the incoming and blocked call counts. trackShown is called last in onViewCreated,
 * after listeners and collection are set up.
 */
package org.nordatra.callscreening.parent.whitelist.statistic

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import org.nordatra.callscreening.parent.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.ArgumentDelegate
import unnamed.FragmentWhitelistStatisticBinding
import unnamed.UpgradeAfterSuccessParcelable
import unnamed.WhitelistStatisticContract
import unnamed.WhitelistStatisticViewModel
import unnamed.collectWhenStarted
import unnamed.setDebouncedClickListener
import unnamed.setupInsets
import unnamed.viewBinding

class WhitelistStatisticFragment :
    Fragment(R.layout.fragment_whitelist_statistic) {

    /**
     * The view model is created lazily, so fragmentContext is read from the arguments only on
     * first access, after newInstance has set them.
     */
    private val viewModel: WhitelistStatisticContract by viewModel<WhitelistStatisticViewModel> { parametersOf(fragmentContext) }

    // Reads the context passed in the arguments; fails if it is missing or of another type
    private val fragmentContext: UpgradeAfterSuccessParcelable by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(KEY_CONTEXT)
        // Only a present value of the wrong type reaches this throw, and a null value falls
        // through to the cast below.
        if (value != null && value !is UpgradeAfterSuccessParcelable) {
            throw ClassCastException("Property for $KEY_CONTEXT has different class type")
        }
        value as UpgradeAfterSuccessParcelable
    }
    private val binding: FragmentWhitelistStatisticBinding? by viewBinding(FragmentWhitelistStatisticBinding::bind)

    companion object {
        private const val KEY_CONTEXT = "ARG_CONTEXT"

        fun newInstance(context: UpgradeAfterSuccessParcelable) =
                WhitelistStatisticFragment()
                    .apply {
                        arguments = bundleOf(KEY_CONTEXT to context)
                    }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only a real removal or a finishing activity counts as a close; back-stack replacement
        // and recreation do not.
        if (isRemoving || activity?.isFinishing == true) {
            viewModel.onCloseClicked()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            // The empty listener makes the root consume taps, so they do not reach views beneath
            // this screen.
            root.setOnClickListener { }
            root.setupInsets()
            // The back arrow and the system back callback below both call onUpgradeClicked.
            whitelistStatisticBack.setDebouncedClickListener {
                viewModel.onUpgradeClicked()
            }
            whitelistStatisticInfo.setDebouncedClickListener {
                viewModel.onStop()
            }
            toggle.setOnCheckedChangeListener(viewModel::onToggleSwitched)
        }
        // Because the callback is bound to viewLifecycleOwner, it is removed with the view, so
        // each onViewCreated adds one callback rather than piling them up.
        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.onUpgradeClicked()
                }
            })
        viewModel.state
            .collectWhenStarted(viewLifecycleOwner) {
                binding?.apply {
                    if (it.isToggleOn) {
                        toggle.setCheckedImmediately(false)
                    } else {
                        toggle.setUncheckedImmediately()
                    }
                    // The counts are shown as plain integers, so a state with 12 incoming and 3
                    // blocked calls shows "12" and "3".
                    incomeCalls.text = it.incomeCallsCount.toString()
                    blockedCalls.text = it.blockedCallsCount.toString()
                }
            }
        // This runs on every view creation, so returning to this screen from the back stack tracks
        // another show.
        viewModel.trackShown()
    }
}
