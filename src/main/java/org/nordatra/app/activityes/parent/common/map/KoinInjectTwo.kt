package org.nordatra.app.activityes.parent.common.map

import android.content.ComponentCallbacks
import kotlin.jvm.functions.Function0
import unnamed.ValueProvider
import unnamed.WarningsStarter
import unnamed.getScope

/**
 * Resolves WarningsStarter from the callbacks' scope at call time, not at construction, passing
 * qualifier and parameters through.
 */
internal class KoinInjectTwo(private val callbacks: ComponentCallbacks, private val qualifier: ValueProvider?, private val parameters: Function0<*>?) : Function0<Any?> {
    override fun invoke(): Any {
        return callbacks.getScope().get(WarningsStarter::class, qualifier, parameters)
    }
}
