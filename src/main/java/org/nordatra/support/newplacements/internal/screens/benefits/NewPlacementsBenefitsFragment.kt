package org.nordatra.support.newplacements.internal.screens.benefits

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.AppTheme
import unnamed.ChildSlide

/** The older benefits slide of the child's first session: what the parent has without the app and with it. */
internal class NewPlacementsBenefitsFragment : Fragment() {

    private val viewModel: NewPlacementsBenefitsViewModel by viewModel {
        parametersOf(requireArguments().getParcelable<ChildSlide>(ARG_PARAMETERS)!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { AppTheme { NewPlacementsBenefitsScreen(viewModel) } } }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clicks do not pass through to the map below.
        view.setOnClickListener { }
    }

    companion object {
        private const val ARG_PARAMETERS = "ARG_PARAMETERS"

        fun newInstance(parameters: ChildSlide) =
            NewPlacementsBenefitsFragment().apply { arguments = bundleOf(ARG_PARAMETERS to parameters) }
    }
}
