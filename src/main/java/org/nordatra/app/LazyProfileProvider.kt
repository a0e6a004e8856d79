package org.nordatra.app

import unnamed.FirebaseInstallationTracker
import unnamed.KoinScope
import unnamed.ValueProvider

/**
 * Deferred FirebaseInstallationTracker lookup. The scope is queried only on invoke, with the
 * stored qualifier and parameters.
 */
class LazyProfileProvider(
    private val koinScope: KoinScope,
    private val qualifier: ValueProvider?,
    private val parameterDefinition: Function0<Any>?
) : Function0<FirebaseInstallationTracker> {
    override fun invoke(): FirebaseInstallationTracker {
        return koinScope.get(FirebaseInstallationTracker::class, qualifier, parameterDefinition)
    }
}
