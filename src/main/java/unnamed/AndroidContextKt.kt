/*
 * Registers an Android context in a Koin application so later definitions can resolve it, then
 * returns that same application so calls can be chained.
 */
package unnamed

import android.app.Application
import android.content.Context
import unnamed.KoinApplication
import org.koin.core.logger.Level
import org.koin.dsl.bind
import org.koin.dsl.module

public fun KoinApplication.declareAndroidContext(androidContext: Context): KoinApplication {
    if (koin.logger.isAt(Level.INFO)) {
        koin.logger.info("[init] declare Android Context")
    }
    // An Application is registered as a single Application that is also bound to Context, so both
    // types resolve to it; any other context is registered only as Context.
    if (androidContext is Application) {
        koin.loadModules(
            modules = listOf(
                module {
                    single<Application> { androidContext } bind Context::class
                }
            )
        )
    } else {
        koin.loadModules(
            modules = listOf(
                module {
                    single<Context> { androidContext }
                }
            )
        )
    }
    return this
}
