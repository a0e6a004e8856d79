/*
 * Hosts the statistics Compose screen in a fragment whose only argument is the child parameters.
 * newInstance stores them under ARG_PARAMETERS, the delegate reads them back, and Koin passes them
 * to the ViewModel. The ViewModel also receives system back presses as OnBackClick.
 */
package org.nordatra.support.newplacements.internal.screens.v4.statistics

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
import unnamed.ArgumentDelegate
import unnamed.AppTheme as NordaTraTheme
import unnamed.ChildSlide as NewPlacementsParameters

internal class NewPlacementsV4StatisticsFragment : Fragment() {

    /**
     * Resolved from arguments on first access. A value of another type throws ClassCastException,
     * and a missing one fails at the cast below. The fragment must therefore be created through
     * newInstance, which uses the same key.
     */
    private val parameters: NewPlacementsParameters by ArgumentDelegate { thisRef: Fragment, property: KProperty<*> ->
        val key = "ARG_PARAMETERS"
        val value = thisRef.arguments?.get(key)
        if (value != null && value !is NewPlacementsParameters) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as NewPlacementsParameters
    }
    private val viewModel: NewPlacementsV4StatisticsViewModel by viewModel { parametersOf(parameters) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                NordaTraTheme {
                    NewPlacementsV4StatisticsScreen(viewModel)
                }
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Empty listener keeps clicks from passing through to views below
        view.setOnClickListener { }

        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed. While
        // it is registered and enabled, it takes each back press and leaves navigation to the
        // ViewModel instead of the default back handling.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.onEvent(ScreenEvent.OnBackClick)
                }
            },
        )
    }

    companion object {
        fun newInstance(parameters: NewPlacementsParameters): NewPlacementsV4StatisticsFragment {
            return NewPlacementsV4StatisticsFragment().apply {
                arguments = bundleOf(
                    "ARG_PARAMETERS" to parameters
                )
            }
        }
    }
}
