/*
 * Koin module registering one shared RuStore push token provider, built with preferences resolved
 * from the container.
 */
package org.nordatra.pushes

import org.nordatra.pushes.rustore.PushTokenProviderRuStoreImpl
import org.koin.dsl.module

object RuStorePushesModule {

    fun create() = module {
        single {
            PushTokenProviderRuStoreImpl(preferences = get())
        }
    }
}
