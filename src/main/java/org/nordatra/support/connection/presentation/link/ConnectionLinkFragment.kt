package org.nordatra.support.connection.presentation.link

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import org.koin.android.ext.android.inject
import unnamed.ClipboardRepository
import unnamed.ConnectionLinkUiState
import unnamed.ConnectionLinkView
import unnamed.ConnectionNavigator
import unnamed.UiEvent5

/** The connection flow's link screen, shown once the link is shared: the first commit's `ConnectionLinkView` with the
 * code the link carries (the fragment written from its only caller, ConnectionNavigator). */
internal class ConnectionLinkFragment : Fragment() {

    private val navigator: ConnectionNavigator by inject()
    private val clipboard: ClipboardRepository by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView =
        ComposeView(requireContext()).apply {
            val code = requireArguments().getString(ARG_CODE).orEmpty()
            setContent {
                ConnectionLinkView(ConnectionLinkUiState(code)) { event ->
                    when (event) {
                        // "Got it" leaves the link screen for the connection screen under it.
                        UiEvent5.CloseEvent -> navigator.popToRoot()
                        UiEvent5.CodeClickEvent -> clipboard.copy(code)
                        UiEvent5.SupportClickEvent -> navigator.logFirstSessionEnterCode()
                    }
                }
            }
        }

    companion object {
        private const val ARG_CODE = "connection_code"

        fun newInstance(connectionCode: String) = ConnectionLinkFragment().apply { arguments = bundleOf(ARG_CODE to connectionCode) }
    }
}
