/*
 * Hosts the V4 benefits screen as a Compose view inside a fragment. Parameters given to
 * newInstance travel in the arguments bundle, are read back on first access and are passed to the
 * Koin-built view model. Both the composable and the system back handler talk to that view model.
 * A back press becomes a back-click event instead of the default back handling.
 */
package org.nordatra.support.newplacements.internal.screens.v4.benefits

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.AppTheme
import unnamed.ArgumentDelegate
import unnamed.ChildSlide as NewPlacementsParameters

private const val ARG_PARAMETERS = "ARG_PARAMETERS"

internal class NewPlacementsV4BenefitsFragment : Fragment() {

    /**
     * Reads the argument when accessed; a value of another type throws ClassCastException naming
     * the key, and a missing value also fails at the final cast because the property type is
     * non-null.
     */
    private val parameters: NewPlacementsParameters by ArgumentDelegate { thisRef: Fragment, property: KProperty<*> ->
        val key = ARG_PARAMETERS
        val value = thisRef.arguments?.get(key)
        if (value != null && value !is NewPlacementsParameters) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as NewPlacementsParameters
    }

    /**
     * Lazy, so the parameters are read only when the view model is first needed; the lambda
     * forwards them for construction.
     */
    private val viewModel by viewModel<NewPlacementsV4BenefitsViewModel> {
        parametersOf(parameters)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    NewPlacementsV4BenefitsScreen(viewModel = viewModel)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Empty listener keeps clicks from reaching the views below
        view.setOnClickListener { }
        // Tied to the view lifecycle so the callback goes away with the view; created enabled, it
        // takes the back press before default handling.
        requireActivity().onBackPressedDispatcher.addCallback(
            owner = viewLifecycleOwner,
            onBackPressedCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.onEvent(BenefitsEvent.OnBackClickEvent)
                }
            }
        )
    }

    companion object FragmentFactory {

        /**
         * Use this instead of the bare constructor so the parameters are in the arguments before
         * the property is read.
         */
        fun newInstance(parameters: NewPlacementsParameters): NewPlacementsV4BenefitsFragment {
            return NewPlacementsV4BenefitsFragment().apply {
                arguments = bundleOf(ARG_PARAMETERS to parameters)
            }
        }
    }
}
