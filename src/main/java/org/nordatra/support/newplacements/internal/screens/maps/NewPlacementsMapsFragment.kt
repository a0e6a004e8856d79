package org.nordatra.support.newplacements.internal.screens.maps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.AppTheme
import unnamed.ChildSlide

/**
 * The comparison slide of the child's first session (the older slider): the child's day with the app and without it,
 * parted by a slider.
 */
internal class NewPlacementsMapsFragment : Fragment() {

    private val viewModel: PreBuyComparisonViewModel by viewModel {
        parametersOf(requireArguments().getParcelable<ChildSlide>(ARG_PARAMETERS)!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { AppTheme { NewPlacementsMapsScreen(viewModel) } } }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clicks do not pass through to the map below; back goes to the view model.
        view.setOnClickListener { }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = viewModel.onEvent(SliderEvent.Close)
        })
    }

    companion object {
        private const val ARG_PARAMETERS = "ARG_PARAMETERS"

        fun newInstance(parameters: ChildSlide) =
            NewPlacementsMapsFragment().apply { arguments = bundleOf(ARG_PARAMETERS to parameters) }
    }
}
