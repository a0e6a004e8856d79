/*
 * Wires ProximityScreenSwitcherImpl, exposed through the ProximityScreenSwitcher interface, to the
 * system PowerManager fetched from the scoped Context.
 */
package org.nordatra.sound_around.parent

import android.content.Context
import android.os.PowerManager
import org.nordatra.sound_around.parent.domain.ProximityScreenSwitcher
import org.nordatra.sound_around.parent.tools.ProximityScreenSwitcherImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProximityScreenSwitcherDefinition : Function2<Scope, ParametersHolder, ProximityScreenSwitcher> {
    override fun invoke(scope: Scope, params: ParametersHolder): ProximityScreenSwitcher {
        // getSystemService returns a plain Object, and the as? cast turns both a null result and
        // an unexpected type into null instead of throwing ClassCastException.
        val context = scope.get<Context>()
        // The power service may be unavailable; the switcher then gets null
        return ProximityScreenSwitcherImpl(context.getSystemService(Context.POWER_SERVICE) as? PowerManager)
    }
}
