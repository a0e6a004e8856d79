/*
 * Builds a BluetoothIndicatorListener for Koin, taking nothing from the scope or from the
 * parameters passed in.
 */
package org.nordatra.sound_around.parent

import org.nordatra.sound_around.parent.presentation.root.bluetoothIndicator.BluetoothIndicatorListener
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BluetoothIndicatorListenerDefinition : Function2<Scope, ParametersHolder, BluetoothIndicatorListener> {
    override fun invoke(scope: Scope, params: ParametersHolder): BluetoothIndicatorListener {
        // Each call to invoke creates a new listener, and the registering module decides whether
        // that instance is reused.
        return BluetoothIndicatorListener()
    }
}
