package org.nordatra.app

import unnamed.KoinScope
import unnamed.Preferences
import unnamed.ValueProvider

/**
 * Deferred Preferences lookup. It resolves only when invoked, using the qualifier and parameters
 * captured here.
 */
class LazyPreferencesProvider(
    private val koinScope: KoinScope,
    private val qualifier: ValueProvider?,
    private val parameterDefinition: Function0<Any>?
) : Function0<Preferences> {
    override fun invoke(): Preferences {
        return koinScope.get(Preferences::class, qualifier, parameterDefinition)
    }
}
