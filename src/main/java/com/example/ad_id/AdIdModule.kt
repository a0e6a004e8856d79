/*
 * Registers with Koin one shared AdId, built by AdIdGoogleImpl from a Context taken from the
 * container.
 */
package com.example.ad_id

import com.example.ad_id.google.AdIdGoogleImpl
import org.nordatra.ad_id.AdId
import org.koin.core.module.Module
import org.koin.dsl.module

object AdIdModule {
    fun create(): Module {
        return module {
            single<AdId> { AdIdGoogleImpl(get()) }
        }
    }
}
