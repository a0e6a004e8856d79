/*
 * Koin definition assembling SuccessCaseRouterImpl from navigation, referral, success-case and
 * sharing dependencies.
 */
package unnamed

import org.koin.core.definition.Definition

internal val SuccessCaseRouterProvider: Definition<SuccessCaseRouterImpl> = {
    SuccessCaseRouterImpl(
        navigatorHolder = get(),
        referralStarter = get(),
        successCaseInteractor = get(),
        sharingStarter = get()
    )
}
