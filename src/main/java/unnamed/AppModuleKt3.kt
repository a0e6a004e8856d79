/*
 * Koin bindings: a new view model and paywall helper per lookup, and one offers gate built when
 * Koin starts.
 */
package unnamed

fun createAppModule() = org.koin.dsl.module {
    factory { WithFeedbackViewModel(get(), get(), get(), get(), get(), get(), get()) }
    factory { FeedbackPaywallHelper(get(), get(), get(),get()) }
    single(createdAtStart = true) {
        ExperimentalOffersGate(get(), get())
    }
}
