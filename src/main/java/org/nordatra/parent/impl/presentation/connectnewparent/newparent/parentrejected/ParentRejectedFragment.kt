package org.nordatra.parent.impl.presentation.connectnewparent.newparent.parentrejected

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.family.parent.Child
import unnamed.AppTheme
import unnamed.ParentRejectedScreen

/**
 * A new parent's child whose first parent rejected them (or did not answer in time): connect
 * another child, ask support, or go back when other children are connected.
 */
class ParentRejectedFragment : Fragment() {

    private val viewModel: ParentRejectedViewModel by viewModel {
        parametersOf(requireArguments().getSerializable(ARG_CHILD) as Child)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    val state by viewModel.viewState.collectAsState()
                    val onEvent = viewModel.obtainEvent
                    ParentRejectedScreen(
                        state = state,
                        onPrimaryClick = { onEvent(ParentRejectedEvent.ConnectAnotherChild) },
                        onHelpClick = { onEvent(ParentRejectedEvent.Event) },
                        onBackClick = { onEvent(ParentRejectedEvent.Dismiss) },
                    )
                }
            }
        }

    companion object {
        private const val ARG_CHILD = "child"

        fun newInstance(child: Child) = ParentRejectedFragment().apply {
            arguments = bundleOf(ARG_CHILD to child)
        }
    }
}
