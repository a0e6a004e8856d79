/*
 * Shows the connection-failed popup, binds its layout through view binding and sends its two
 * buttons to the presenter's retry and help handlers. Opening the FAQ is handed to the injected
 * SupportStarter along with the hosting activity. The popup is always closeable.
 */
package org.nordatra.sound_around.parent.presentation.popups.errors.connectFailed

import android.os.Bundle
import android.view.View
import org.nordatra.sound_around.parent.R
import org.nordatra.sound_around.parent.databinding.FragmentConnectFailedBinding
import org.nordatra.sound_around.parent.presentation.common.popups.FullScreenPopupFragment
import org.nordatra.support.api.SupportScreenName
import org.nordatra.support.api.SupportStarter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class ConnectFailedFragment :
    FullScreenPopupFragment<ConnectFailedContract.View, ConnectFailedContract.Presenter>(),
    ConnectFailedContract.View {

    /**
     * Set in onCreateContentView; because it is lateinit, reading it before then throws.
     */
    private lateinit var bindings: FragmentConnectFailedBinding

    private val supportStarter: SupportStarter by inject()

    override val layoutId: Int = R.layout.fragment_connect_failed
    override val presenter: ConnectFailedContract.Presenter
            by viewModel<ConnectFailedPresenter>()
    override val isCloseable = true

    override fun onCreateContentView(view: View) {
        bindings = FragmentConnectFailedBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The first button means try again, and the second means get help.
        bindings.buttons.apply {
            setFirstBtnOnClickListener { presenter.onTryAgainClicked() }
            setSecondBtnOnClickListener { presenter.onGetHelpClicked() }
        }
    }

    override fun openFaq(
        childId: String?,
        screenName: SupportScreenName
    ) {
        // requireActivity throws if the fragment is not attached when the presenter calls this.
        supportStarter.openFaq(requireActivity(), childId, screenName)
    }

    companion object {
        fun newInstance() =
            ConnectFailedFragment()
    }
}
