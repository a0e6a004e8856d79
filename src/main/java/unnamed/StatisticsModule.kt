/*
 * Koin module registering one StatisticsRepository singleton, also bound as ChildActions.
 */
package unnamed

import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

fun createStatisticsModule() = module {
    singleOf(::StatisticsRepository) { bind<ChildActions>() }
}
