/*
 * Pairs the Bluetooth indicator view, which renders a ConnectionStatus, with a presenter adding
 * nothing beyond MvpPresenter.
 */
package org.nordatra.sound_around.parent.presentation.root.bluetoothIndicator

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

internal class BluetoothIndicatorContract {
    interface View : MvpView {
        fun showStatus(status: ConnectionStatus)
    }

    interface Presenter : MvpPresenter<View>
}
