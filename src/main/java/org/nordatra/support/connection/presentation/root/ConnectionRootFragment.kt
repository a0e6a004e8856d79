/*
 * Hosts a Compose screen in a fragment: the view model, obtained lazily from Koin's viewModel
 * delegate, supplies state and an event callback to a connection view inside a scaffold.
 */
package org.nordatra.support.connection.presentation.root

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ConnectionRootView
import unnamed.ConnectionRootViewModel
import unnamed.StartHowItWorksScreenScaffold

internal class ConnectionRootFragment : Fragment() {

    companion object {}

    private val viewModel: ConnectionRootViewModel by viewModel()

    /**
     * Builds the view from requireContext, which throws when the fragment is not attached; the
     * inflater and container go unused.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView = ComposeView(
        context = requireContext()
    ).apply {
        setContent {
            // A hidden chat and a no-op menu frame the connection screen: the code and its two
            // steps, which the view model loads and handles.
            StartHowItWorksScreenScaffold(
                isChatShown = false,
                onMenuClick = {},
                content = {
                    val state by viewModel.viewState.collectAsState()
                    ConnectionRootView(state, viewModel.obtainEvent)
                }
            )
        }
    }
}
