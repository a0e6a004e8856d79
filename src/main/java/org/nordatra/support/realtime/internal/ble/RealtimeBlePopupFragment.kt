package org.nordatra.support.realtime.internal.ble

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import org.nordatra.tenetds.classic.PopupDialog
import unnamed.RealtimeScreen

/**
 * The realtime popup of the BLE experiment (RealtimeNavigator shows it instead of the classic
 * one while the experiment is on): a sheet that hosts the Compose realtime screen.
 */
class RealtimeBlePopupFragment : PopupDialog(0) {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            RealtimeScreen()
        }
    }

    companion object {

        fun create() = RealtimeBlePopupFragment()
    }
}
