/*
 * Resolves a WarningsStarter from the Koin scope tied to the given component, passing the optional
 * qualifier and parameters through; every invoke repeats the lookup.
 */
package org.nordatra.app.activityes.parent.common.map

import android.content.ComponentCallbacks
import kotlin.jvm.functions.Function0
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import unnamed.WarningsStarter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

internal class KoinInjectTwo(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : Function0<Any?> {
    /**
     * Opts in to Koin's internal API for the getKoinScope call below.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): Any {
        return callbacks.getKoinScope().get(WarningsStarter::class, qualifier, parameters)
    }
}
