package org.nordatra.support.connection.presentation.qr

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/** The connection flow's QR screen: the code for the child's phone, as text (the first commit's QR generator exists
 * nowhere; written from its only caller, ConnectionNavigator). */
internal class ConnectionQrFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): TextView =
        TextView(requireContext()).apply { text = requireArguments().getString(ARG_CODE) }

    companion object {
        private const val ARG_CODE = "connection_code"

        fun newInstance(connectionCode: String) = ConnectionQrFragment().apply { arguments = bundleOf(ARG_CODE to connectionCode) }
    }
}
