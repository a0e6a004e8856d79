package org.nordatra.parent.impl.presentation.connectnewparent.newparent.approveawait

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
import unnamed.ApproveAwaitContent

/**
 * A new parent's child whose first parent has not approved them yet: the screen waits (the view
 * model polls the children) and offers support or cancelling the connection.
 */
class ApproveAwaitFragment : Fragment() {

    private val viewModel: ApproveAwaitViewModel by viewModel {
        parametersOf(requireArguments().getSerializable(ARG_CHILD) as Child)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    val state by viewModel.viewState.collectAsState()
                    val onEvent = viewModel.obtainEvent
                    ApproveAwaitContent(
                        state = state,
                        onGetHelp = { onEvent(ApproveAwaitEvent.OpenSupport) },
                        onCancelConnection = { onEvent(ApproveAwaitEvent.ShowApproveCancelConnection) },
                        onConfirm = { onEvent(ApproveAwaitEvent.ApproveCancelConnection) },
                        onDismiss = { onEvent(ApproveAwaitEvent.KeepConnection) },
                        onApproveAwait = { onEvent(ApproveAwaitEvent.Back) },
                    )
                }
            }
        }

    companion object {
        private const val ARG_CHILD = "child"

        fun newInstance(child: Child) = ApproveAwaitFragment().apply {
            arguments = bundleOf(ARG_CHILD to child)
        }
    }
}
