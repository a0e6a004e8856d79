/*
 * Builds a Koin module that registers one shared CoroutineDispatchers singleton for injection.
 */
package org.nordatra.app.newarch.service

import org.nordatra.base.utils.CoroutineDispatchers
import org.koin.core.module.Module
import org.koin.dsl.module

object DataDomainBaseModule {

    fun create(): Module {
        return module {
            single { CoroutineDispatchers() }
        }
    }
}
