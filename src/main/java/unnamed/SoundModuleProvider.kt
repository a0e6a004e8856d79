/*
 * Registers one PromoRepositoryImpl singleton, bound to three interfaces that all resolve to that
 * instance.
 */
package unnamed

import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

fun soundModule() = module {
    singleOf(::PromoRepositoryImpl) {
        bind<NotificationStatusSource>()
        bind<LoadStateListener>()
        bind<FirstOfferInteractor>()
    }
}
