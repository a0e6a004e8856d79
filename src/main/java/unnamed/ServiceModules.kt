/*
 * Builds a Koin module serving SessionStore as LicenseFinisher and SettingsStore as
 * LocationProvider, with a new instance on each request.
 */
package unnamed

import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

fun createModule() = module {
    factoryOf(::SessionStore) { bind<LicenseFinisher>() }
    factoryOf(::SettingsStore) { bind<LocationProvider>() }
}
