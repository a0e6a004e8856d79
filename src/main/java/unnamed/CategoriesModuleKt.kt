/*
 * Registers consent wiring in a Koin module: one lazily created ConsentManagerImpl, resolvable as
 * ConsentManager, and a ConsentGate.
 */
package unnamed

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun createModule(): Module = module(createdAtStart = false) {
    single {
        ConsentManagerImpl(
            consentGate = get(),
            consentSessionStore = get(),
            appPreferencesProvider = get(),
            telephonyManagerProvider = get(),
            adIdUpdaterBroadcaster = get(),
            crispManager = get(),
            buildConfigProvider = get()
        )
    } bind ConsentManager::class

    // Overrides the module's createdAtStart = false so the gate is built as soon as Koin starts.
    single(createdAtStart = true) {
        ConsentGate(get(), get())
    }
}
