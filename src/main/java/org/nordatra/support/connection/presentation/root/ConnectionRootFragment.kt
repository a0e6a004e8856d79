package org.nordatra.support.connection.presentation.root

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import unnamed.StartHowItWorksScreenScaffold

internal class ConnectionRootFragment : Fragment() {

    companion object {}

    /**
     * Built in code, so inflater and container go unused.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView = ComposeView(
        context = requireContext()
    ).apply {
        setContent {
            // A hidden chat, a no-op menu and empty content leave only the bare scaffold on
            // screen.
            StartHowItWorksScreenScaffold(
                isChatShown = false,
                onMenuClick = {},
                content = {}
            )
        }
    }
}
