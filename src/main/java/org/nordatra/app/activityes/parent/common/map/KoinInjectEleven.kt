/*
 * Resolves a BannerController from the scope that getScope returns for the given callbacks,
 * forwarding the optional qualifier and parameters on each invoke.
 */
package org.nordatra.app.activityes.parent.common.map

import android.content.ComponentCallbacks
import kotlin.jvm.functions.Function0
import unnamed.BannerController
import unnamed.ValueProvider
import unnamed.getScope

internal class KoinInjectEleven(private val callbacks: ComponentCallbacks, private val qualifier: ValueProvider?, private val parameters: Function0<*>?) : Function0<Any?> {
    override fun invoke(): Any {
        return callbacks.getScope().get(BannerController::class, qualifier, parameters)
    }
}
