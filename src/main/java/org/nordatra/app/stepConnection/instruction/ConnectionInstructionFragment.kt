/*
 * Hosts the connection instruction screen in Compose and acts as the presenter's View, passing a
 * chosen child up to the activity. The presenter is created lazily on first resume, then resumed
 * and paused along with the fragment.
 */
package org.nordatra.app.stepConnection.instruction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import org.nordatra.family.parent.Child
import unnamed.ChildSelectionListener
import unnamed.ConnectionInstructionPresenter
import unnamed.ConnectionInstructionScreen

class ConnectionInstructionFragment : Fragment(), ConnectionInstructionPresenter.View {

    private val presenter by lazy { ConnectionInstructionPresenter(this) }

    override fun onChildSelected(child: Child) {
        (requireActivity() as? ChildSelectionListener)?.onChildSelected(child)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView = ComposeView(requireContext()).apply {
        setContent(ConnectionInstructionScreen.content())
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
    }

    override fun onPause() {
        presenter.pause()
        super.onPause()
    }

}
