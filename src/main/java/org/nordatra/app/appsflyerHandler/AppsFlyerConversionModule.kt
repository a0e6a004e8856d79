/*
 * Registers the conversion handler as a Koin singleton created at start, so it listens
 * immediately, plus a ConversionPrefs singleton.
 */
package org.nordatra.app.appsflyerHandler

import org.koin.core.module.Module
import org.koin.dsl.module

object AppsFlyerConversionModule {
    fun create(): Module = module {
        single(createdAtStart = true) {
            AppsFlyerConversionHandler(get(), get(), get(), get(), get())
        }
        single { ConversionPrefs(get()) }
    }
}
