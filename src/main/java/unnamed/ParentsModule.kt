/*
 * Koin module that provides PaywallViewModel as a view model and PaywallPlansProvider as a new
 * instance per injection.
 */
package unnamed

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

fun parentsModule(): Module = module {
    viewModelOf(::PaywallViewModel)
    factoryOf(::PaywallPlansProvider)
}
