/*
 * Shows Bluetooth connection status in a MessageView that is itself the fragment's root view, with
 * the Koin-provided presenter pushing status changes into onStatusChanged.
 */
package org.nordatra.soundaround.parent.presentation.root.bluetoothIndicator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.soundaround.parent.R
import org.nordatra.soundaround.parent.presentation.common.views.MessageView
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.BluetoothIndicatorPresenter
import unnamed.ConnectionStatus
import unnamed.StatusReceiver

class BluetoothIndicatorFragment : BaseMvpFragment<StatusReceiver, Any>(), StatusReceiver {
    override val presenter: BluetoothIndicatorPresenter by viewModel()
    /**
     * The cast needs the root of fragment_bluetooth to be a MessageView; otherwise it throws
     * ClassCastException.
     */
    private val messageView: MessageView get() = requireView() as MessageView

    override fun onStatusChanged(status: ConnectionStatus) {
        // Only Connected produces a message, and any other status leaves the view showing what it
        // had before.
        if (status == ConnectionStatus.Connected) {
            messageView.showMessage(getString(R.string.bluetooth_connected), false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_bluetooth, container, false)
    }
}
