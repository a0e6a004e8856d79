/*
 * Registers a view model and mapper, filling each constructor argument via get().
 */
package unnamed

fun module(): Module = module {
    viewModel { PremiumAllTableViewModel(get(), get(), get(), get(), get(), get(), get()) }
    factory { PlanMapper(get(), get(), get()) }
}
