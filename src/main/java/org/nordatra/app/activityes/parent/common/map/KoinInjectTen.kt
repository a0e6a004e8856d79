package org.nordatra.app.activityes.parent.common.map

import kotlin.jvm.functions.Function0
import unnamed.DependencyTypeFour
import unnamed.KoinComponent
import unnamed.ScopeOwner
import unnamed.ValueProvider

internal class KoinInjectTen(private val koinComponent: KoinComponent, private val qualifier: ValueProvider?, private val parameters: Function0<*>?) : Function0<Any?> {
    /**
     * The scope is chosen anew on each call, so DependencyTypeFour comes from whichever scope
     * applies at that moment.
     */
    override fun invoke(): Any {
        // Uses the component's own scope when it has one, otherwise the root scope
        return (if (koinComponent is ScopeOwner) koinComponent.scope else koinComponent.getKoin().getScopeRegistry().getRootScope()).get(DependencyTypeFour::class, qualifier, parameters)
    }
}
