package org.nordatra.sources.billing.store.google.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import org.nordatra.sources.billing.paymethods.store.google.R
import unnamed.ArgumentDelegate
import unnamed.FragmentResults
import unnamed.Outcome
import unnamed.bundleOf
import unnamed.collectWhileResumed
import unnamed.getScope
import unnamed.parametersOf
import unnamed.resolveViewModel

internal class GoogleFragment() : Fragment(R.layout.pay_method_google_fragment) {
    // Reads the parameters passed in the fragment arguments; fails if they are missing or of another type
    private val parameters: GoogleParameters by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = "GoogleFragmentParameters"
        val value = thisRef.arguments?.get(key)
        if (value != null && value !is GoogleParameters) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as GoogleParameters
    }

    private val viewModel: GoogleViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val store = viewModelStore
        val extras = defaultViewModelCreationExtras
        resolveViewModel(
            GoogleViewModel::class,
            store,
            extras = extras,
            qualifier = null,
            scope = getScope(),
            parameters = { parametersOf(parameters) }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.actions.collectWhileResumed(viewLifecycleOwner) { events ->
            events.forEach { event ->
                when (event) {
                    is Outcome -> {
                        when (event) {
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
                                billingClient.launchBillingFlow(requireActivity(), event.params)
                            }
                        }
                    }
                }
            }
        }
    }

    companion object Factory {
        fun create(googleParameters: GoogleParameters): GoogleFragment {
            return GoogleFragment().apply {
                arguments = bundleOf(
                    "GoogleFragmentParameters" to googleParameters
                )
            }
        }
    }

}
