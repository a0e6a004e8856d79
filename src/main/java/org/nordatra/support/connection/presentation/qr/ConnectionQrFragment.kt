package org.nordatra.support.connection.presentation.qr

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import unnamed.ReferralInviteDialog

/** The connection flow's QR screen: hosts the first commit's `ReferralInviteDialog` (its QR code and the code) for
 * the navigator's `showQrScreen` (the first commit holds no fragment for it; written from that caller). */
internal class ConnectionQrFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView =
        ComposeView(requireContext()).apply { setContent { ReferralInviteDialog(requireArguments().getString(ARG_CODE)) } }

    companion object {
        private const val ARG_CODE = "connection_code"

        fun newInstance(connectionCode: String) = ConnectionQrFragment().apply { arguments = bundleOf(ARG_CODE to connectionCode) }
    }
}
