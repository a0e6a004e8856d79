/*
 * Builds a Koin module with three singletons, each also resolvable through the interface named in
 * its bind call.
 */
package unnamed

import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

fun createModule(): Module = module {

    singleOf(::NoOpCache) { bind<Cache>() }

    singleOf(::SuccessScreenActivityHolder) { bind<ActivityHolder>() }

    singleOf(::AuthExperimentRouter) { bind<EmailVerificationView>() }

}
