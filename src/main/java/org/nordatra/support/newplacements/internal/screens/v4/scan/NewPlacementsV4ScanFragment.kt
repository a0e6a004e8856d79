package org.nordatra.support.newplacements.internal.screens.v4.scan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.support.newplacements.R
import org.nordatra.tenetds.R as TenetDS
import unnamed.AppTheme
import unnamed.ChildSlide

/** The V4 scan slide of the child's first session: the scan of the child's phone under way. */
internal class NewPlacementsV4ScanFragment : Fragment() {

    private val viewModel: NewPlacementsV4ScanViewModel by viewModel {
        parametersOf(requireArguments().getParcelable<ChildSlide>(ARG_PARAMETERS)!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    Column(
                        Modifier.fillMaxSize().background(colorResource(TenetDS.color.unique_bg_main)).padding(32.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(stringResource(R.string.new_placements_v4_scan_title), textAlign = TextAlign.Center)
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model, made with the slide, runs the scan's time.
        val scan = viewModel
        view.setOnClickListener { }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = scan.onBackClick()
        })
    }

    companion object {
        private const val ARG_PARAMETERS = "ARG_PARAMETERS"

        fun newInstance(parameters: ChildSlide) =
            NewPlacementsV4ScanFragment().apply { arguments = bundleOf(ARG_PARAMETERS to parameters) }
    }
}
