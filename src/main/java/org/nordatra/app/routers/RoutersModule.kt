/*
 * Koin module that binds ReferralExternalRouter to a new ReferralExternalDelegateRouter on each
 * request, with its Context resolved from the graph.
 */
package org.nordatra.app.routers

import org.nordatra.support.referral.ReferralExternalRouter
import org.koin.core.module.Module
import org.koin.dsl.module

object RoutersModule {
    fun create(): Module = module {
        factory<ReferralExternalRouter> { ReferralExternalDelegateRouter(get()) }
    }
}
