/*
 * Feeds the listener's status to the view for the presenter's whole lifetime. It subscribes first,
 * then starts the receiver, and stops the receiver when the subscription is disposed.
 */
package org.nordatra.sound_around.parent.presentation.root.bluetoothIndicator

import io.reactivex.android.schedulers.AndroidSchedulers
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency

internal class BluetoothIndicatorPresenter(
    dependency: BasePresenterDependency,
    private val bluetoothIndicator: BluetoothIndicatorListener
) : BasePresenter<BluetoothIndicatorContract.View>(dependency), BluetoothIndicatorContract.Presenter {

    init {
        val disposable = bluetoothIndicator.observeStatus()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnDispose { bluetoothIndicator.stop(context) }
            .subscribe { view?.showStatus(it) }

        disposeOnCleared(disposable)
        bluetoothIndicator.start(context)
    }
}
