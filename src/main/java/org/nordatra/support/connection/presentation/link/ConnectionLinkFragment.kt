package org.nordatra.support.connection.presentation.link

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/** The connection flow's link screen, shown once the link is shared: the code the link carries (written from its only
 * caller, ConnectionNavigator). */
internal class ConnectionLinkFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): TextView =
        TextView(requireContext()).apply { text = requireArguments().getString(ARG_CODE) }

    companion object {
        private const val ARG_CODE = "connection_code"

        fun newInstance(connectionCode: String) = ConnectionLinkFragment().apply { arguments = bundleOf(ARG_CODE to connectionCode) }
    }
}
