/*
 * Resolves DiscountNotifier from the stored scope with the stored qualifier and parameters.
 * AppsUsagesDaoFactory wraps it in lazy, which invokes it at most once.
 */
package org.nordatra.app

import unnamed.DiscountNotifier
import unnamed.KoinScope
import unnamed.ValueProvider

class LazyDiscountNotifierProvider(
    private val koinScope: KoinScope,
    private val qualifier: ValueProvider?,
    private val parameterDefinition: Function0<Any>?
) : Function0<DiscountNotifier> {
    override fun invoke(): DiscountNotifier {
        return koinScope.get(DiscountNotifier::class, qualifier, parameterDefinition)
    }
}
