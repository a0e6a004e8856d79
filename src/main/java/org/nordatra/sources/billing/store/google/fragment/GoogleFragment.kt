/*
 * Hosts the Google Play purchase step in a fragment while a Koin-resolved GoogleViewModel does the
 * work. Factory.create puts a SkuUpgradeInfo into the arguments bundle. The parameters delegate
 * reads it back, and it is passed to the view model when that model is first resolved. Once the
 * view exists, the fragment observes the model's actions. It either publishes a PaymentResult2
 * under the GoogleFragmentTag result key or launches the billing flow on the hosting activity.
 */
@file:OptIn(KoinInternalApi::class)

package org.nordatra.sources.billing.store.google.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf
import org.nordatra.sources.billing.paymethods.store.google.R
import unnamed.ArgumentDelegate
import unnamed.FragmentResults
import unnamed.Outcome
import unnamed.SkuUpgradeInfo
import unnamed.observe

internal class GoogleFragment() : Fragment(R.layout.pay_method_google_fragment) {
    // Reads the parameters passed in the fragment arguments; fails if they are missing or of another type
    private val parameters: SkuUpgradeInfo by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = "GoogleFragmentParameters"
        val value = thisRef.arguments?.get(key)
        if (value != null && value !is SkuUpgradeInfo) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as SkuUpgradeInfo
    }

    /**
     * Resolved on first use in onViewCreated. NONE skips locking, so the property must only be
     * read on the main thread. The parameters lambda runs only when Koin actually builds the
     * model, and the viewModelStore keeps that instance across configuration changes.
     */
    private val viewModel: GoogleViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val store = viewModelStore
        val extras = defaultViewModelCreationExtras
        resolveViewModel(
            GoogleViewModel::class,
            store,
            extras = extras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = { parametersOf(parameters) }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each emission carries a list of events, and they are handled in list order.
        viewModel.actions.observe(viewLifecycleOwner) { events ->
            events.forEach { event ->
                when (event) {
                    is Outcome -> {
                        when (event) {
                            // Success needs no action from the fragment.
                            Outcome.Success -> Unit
                        }
                    }
                    is GoogleEvent -> {
                        when (event) {
                            is GoogleEvent.ResultEvent -> FragmentResults.setFragmentResult(
                                this,
                                "GoogleFragmentTag",
                                bundleOf("ARG_RESULT" to event.result)
                            )
                            is GoogleEvent.BillingLaunchEvent -> {
                                val billingClient = event.billingClient
                                // requireActivity throws if the fragment is no longer attached
                                // when this event arrives.
                                billingClient.launchBillingFlow(requireActivity(), event.params)
                            }
                        }
                    }
                }
            }
        }
    }

    companion object Factory {
        /**
         * Arguments are restored when the fragment is recreated, which a constructor parameter
         * would not be.
         */
        fun create(googleParameters: SkuUpgradeInfo): GoogleFragment {
            return GoogleFragment().apply {
                arguments = bundleOf(
                    "GoogleFragmentParameters" to googleParameters
                )
            }
        }
    }

}
