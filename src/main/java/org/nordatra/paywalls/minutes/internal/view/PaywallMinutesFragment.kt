/*
 * A bottom-sheet dialog lists minute items supplied by a view model and sends taps back to it.
 * newInstance stores a context in the arguments, and the view model is built from that context on
 * first access. onViewCreated attaches the adapter and starts two collectors: one closes the
 * dialog on dismiss events, the other shows items and sets the list's top padding. It then
 * notifies the view model, and every dismissal reaches it through onDismiss.
 */
package org.nordatra.paywalls.minutes.internal.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlin.reflect.KProperty
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.app.experiments.buyMinutes.presentation.common.BuyLiveMinutesContext as PaywallMinutesFragmentContext
import org.nordatra.paywalls.minutes.R
import org.nordatra.paywalls.minutes.databinding.PaywallMinutesFragmentBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.ArgumentDelegate
import unnamed.ContentItem
import unnamed.FooterItem
import unnamed.HeaderItem
import unnamed.MinutesAdapter
import unnamed.MinutesListener
import unnamed.PaywallMinutesViewModel
import unnamed.PaywallMinutesViewModelImpl
import unnamed.PaywallTheme
import unnamed.PaywallWindowStyle
import unnamed.configureDialog
import unnamed.dpToPx
import unnamed.viewBinding

internal class PaywallMinutesFragment : BottomSheetDialogFragment(), MinutesListener {
    // Reads the fragment context from the arguments and fails on a missing value or one of another type.
    private val fragmentContext: PaywallMinutesFragmentContext by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(ARG_FRAGMENT_CONTEXT)
        if (value != null && value !is PaywallMinutesFragmentContext) {
            throw ClassCastException("Property for $ARG_FRAGMENT_CONTEXT has different class type")
        }
        // A null value passes the check above and fails here with Kotlin's null-cast exception.
        value as PaywallMinutesFragmentContext
    }

    private val binding: PaywallMinutesFragmentBinding? by viewBinding(PaywallMinutesFragmentBinding::bind)

    /**
     * Koin creates this lazily with the argument-backed context, so the arguments must be set
     * before the first access.
     */
    private val viewModel: PaywallMinutesViewModel by viewModel<PaywallMinutesViewModelImpl> { parametersOf(fragmentContext) }

    private fun View.setPaddingTop(paddingTop: Int) = setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)

    override fun onMinuteSelected(index: Int) {
        // The host activity must implement ActivityResultCallback, or this cast throws.
        viewModel.onMinuteSelected(index, requireActivity() as ActivityResultCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run in onCreate, before onCreateDialog builds the dialog with this theme.
        setStyle(STYLE_NORMAL, PaywallTheme.DEFAULT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?,
    ): View  = inflater.inflate(R.layout.paywall_minutes_fragment, container, false)

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        viewModel.onDismissed()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val adapter = MinutesAdapter().also { it.setCallback(this) }
        // If binding is null, no adapter is attached, but the collectors below still run.
        binding?.recyclerView?.adapter = adapter

        // Collection pauses below STARTED and is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.dismissEvents.collect {
                dismiss()
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.items.collect { minuteItems ->
                adapter.submit(minuteItems)

                // An empty list is still submitted but leaves the current padding unchanged.
                val firstItem = minuteItems.firstOrNull() ?: return@collect
                // For example, a ContentItem first gives 40 before dpToPx, and any other item type
                // gets 56.
                val topPaddingDp = when (firstItem) {
                    is HeaderItem -> 0
                    is ContentItem -> 40
                    is FooterItem -> 48
                    else -> 56
                }.dpToPx

                binding?.recyclerView?.setPaddingTop(topPaddingDp)
            }
        }

        // Both collectors are launched before this call, but they only start collecting once the
        // view reaches STARTED.
        viewModel.onViewCreated()
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val dialog = super.onCreateDialog(bundle)
        return dialog.configureDialog(PaywallWindowStyle.DEFAULT)
    }

    companion object {
        private const val ARG_FRAGMENT_CONTEXT = "ARG_FRAGMENT_CONTEXT"

        fun newInstance(fragmentContext: PaywallMinutesFragmentContext): PaywallMinutesFragment {
            return PaywallMinutesFragment().apply {
                // bundleOf throws IllegalArgumentException if the context is not a type a Bundle
                // can hold.
                arguments = bundleOf(ARG_FRAGMENT_CONTEXT to fragmentContext)
            }
        }
    }
}
