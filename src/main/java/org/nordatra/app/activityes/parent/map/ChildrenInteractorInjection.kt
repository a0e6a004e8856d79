/*
 * Works as a `() -> ChildrenInteractor` factory backed by Koin, holding a component, an optional
 * qualifier and an optional parameter supplier. Every invoke chooses a scope from the component
 * and resolves the interactor there.
 */
package org.nordatra.app.activityes.parent.map

import org.nordatra.family.parent.ChildrenInteractor
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ChildrenInteractorInjection(
  private val component: KoinComponent,
  private val qualifier: Qualifier?,
  private val parameters: (() -> ParametersHolder)?
) : () -> ChildrenInteractor {
  @OptIn(KoinInternalApi::class)
  override fun invoke(): ChildrenInteractor {
    // Resolve from the component's own scope when it has one, otherwise from the root scope
    val scope = if (component is KoinScopeComponent) {
      component.scope
    } else {
      component.getKoin().scopeRegistry.rootScope
    }
    // Lookup happens on every call, so the Koin definition decides whether the same instance comes
    // back.
    return scope.get(ChildrenInteractor::class, qualifier, parameters)
  }
}
