package org.nordatra.parent.impl.presentation.connectnewparent.existingparent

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
import unnamed.ApproveParentContent
import unnamed.UnapprovedConnection

/** The child's first parent answers a new parent's request to join: allow or reject. */
class ApproveParentFragment : Fragment() {

    /** What the screen sends its view model: allow ([Dismiss]), reject ([Event]) or close. */
    enum class Event { Dismiss, Event, Close }

    private val viewModel: ApproveParentViewModel by viewModel {
        val args = requireArguments()
        parametersOf(args.getParcelable<UnapprovedConnection>(ARG_CONNECTION)!!, args.getSerializable(ARG_CHILD) as Child)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    val state by viewModel.viewState.collectAsState()
                    val onEvent = viewModel.obtainEvent
                    ApproveParentContent(
                        state = state,
                        onAllow = { onEvent(Event.Dismiss) },
                        onReject = { onEvent(Event.Event) },
                    )
                }
            }
        }

    companion object {
        private const val ARG_CHILD = "child"
        private const val ARG_CONNECTION = "connection"

        fun newInstance(child: Child, connection: UnapprovedConnection) = ApproveParentFragment().apply {
            arguments = bundleOf(ARG_CHILD to child, ARG_CONNECTION to connection)
        }
    }
}
