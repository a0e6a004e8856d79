/*
 * A Function0 that resolves ConfigStore from the stored scope, with its stored qualifier and
 * parameters, each time it is invoked.
 */
package org.nordatra.app

import unnamed.ConfigStore
import unnamed.KoinScope
import unnamed.ValueProvider

class LazyConfigStoreProvider(
    private val koinScope: KoinScope,
    private val qualifier: ValueProvider?,
    private val parameterDefinition: Function0<Any>?
) : Function0<ConfigStore> {
    override fun invoke(): ConfigStore {
        return koinScope.get(ConfigStore::class, qualifier, parameterDefinition)
    }
}
