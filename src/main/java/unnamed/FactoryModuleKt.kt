/*
 * Builds a Koin module providing BeautifulOfferViewModel as a view model and a new
 * PaywallContentFactory per request.
 */
package unnamed

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

fun featureModule(): Module = module {
    viewModelOf(::BeautifulOfferViewModel)

    factoryOf(::PaywallContentFactory)
}
