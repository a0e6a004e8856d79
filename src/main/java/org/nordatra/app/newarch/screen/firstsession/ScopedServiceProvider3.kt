/*
 * Looks up a BillingInteractor in the scope of the given ComponentCallbacks on each invoke and
 * passes the optional valueProvider and parameters through unchanged.
 */
package org.nordatra.app.newarch.screen.firstsession

import android.content.ComponentCallbacks
import org.nordatra.billing.domain.BillingInteractor
import unnamed.ComponentCallbacksKt
import unnamed.ValueProvider

class ScopedServiceProvider3(
    private val callbacks: ComponentCallbacks,
    private val valueProvider: ValueProvider?,
    private val parameters: Function0<*>?
) : Function0<Any> {
    override fun invoke(): Any {
        return ComponentCallbacksKt.getScope(callbacks).get(
            BillingInteractor::class,
            valueProvider,
            parameters
        )
    }
}
