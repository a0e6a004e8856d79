/*
 * Shows a connected message when the presenter reports a Bluetooth audio connection; the presenter
 * comes from Koin's viewModel delegate and pushes each status into showStatus.
 */
package org.nordatra.sound_around.parent.presentation.root.bluetoothIndicator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.sound_around.parent.R
import org.nordatra.sound_around.parent.presentation.common.views.MessageView
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class BluetoothIndicatorFragment :
    BaseMvpFragment<BluetoothIndicatorContract.View, BluetoothIndicatorContract.Presenter>(),
    BluetoothIndicatorContract.View {

    override val presenter: BluetoothIndicatorPresenter by viewModel()

    /**
     * The layout root must be a MessageView. It is read on each access, so it is only valid after
     * onCreateView.
     */
    private val message: MessageView get() = requireView() as MessageView

    /**
     * Inflates without attaching to the container; the inflated root must be a MessageView for the
     * message getter to work.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_bluetooth, container, false)

    override fun showStatus(status: ConnectionStatus) {
        // Disconnected makes no call here, so a message already shown is not hidden by this
        // method.
        if (status == ConnectionStatus.Connected) {
            message.showMessage(getString(R.string.bluetooth_connected), false)
        }
    }
}
