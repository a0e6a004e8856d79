/*
 * Adapts a no-argument callback to a (request key, bundle) listener and ignores both arguments.
 */
package org.nordatra.app.newarch.screen.firstsession

import android.os.Bundle

internal class FragmentResultAction(private val callback: Function0<Unit>) :
    Function2<String, Bundle, Unit> {
    override fun invoke(requestKey: String, result: Bundle) {
        callback()
    }
}
