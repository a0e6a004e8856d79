/*
 * Registers the Koin dependencies: a single shared PriceMapper and a CardsViewModel created per
 * ViewModel owner.
 */
package unnamed

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

internal fun appModule(): Module = module {
    singleOf(::PriceMapper)
    viewModelOf(::CardsViewModel)
}
