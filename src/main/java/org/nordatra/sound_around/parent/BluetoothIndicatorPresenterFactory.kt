/*
 * Builds a BluetoothIndicatorPresenter by resolving its base dependency and its
 * BluetoothIndicatorListener from the given Koin scope. The object holds no state, so one instance
 * serves every call.
 */
package org.nordatra.sound_around.parent

import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.sound_around.parent.presentation.root.bluetoothIndicator.BluetoothIndicatorListener
import org.nordatra.sound_around.parent.presentation.root.bluetoothIndicator.BluetoothIndicatorPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BluetoothIndicatorPresenterFactory : (Scope, ParametersHolder) -> BluetoothIndicatorPresenter {
    override fun invoke(scope: Scope, it: ParametersHolder): BluetoothIndicatorPresenter {
        // If the scope has no definition for BluetoothIndicatorListener, Koin's get throws here
        // rather than returning null, and no presenter is created.
        return BluetoothIndicatorPresenter(
            scope.get<BasePresenterDependency>(),
            scope.get<BluetoothIndicatorListener>()
        )
    }
}
