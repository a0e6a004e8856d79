package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * App-side implementations of shared features; org/nordatra/app/koin/module/CommonStubsModule.kt
 * (NavigatorCreator ...) joins here as it comes into the build.
 */
object CommonAppModule {
    fun getModule(): Module = module { }
}
