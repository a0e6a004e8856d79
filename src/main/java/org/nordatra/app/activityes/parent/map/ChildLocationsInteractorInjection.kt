/*
 * Lazily supplies a ChildLocationsInteractor from Koin, so it can be used wherever a `() ->
 * ChildLocationsInteractor` factory is expected. It stores the component, an optional qualifier
 * and an optional parameter supplier, and each invoke picks a scope and asks it for the instance.
 */
package org.nordatra.app.activityes.parent.map

import org.nordatra.app.newarch.domain.interactor.ChildLocationsInteractor
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ChildLocationsInteractorInjection(
  private val component: KoinComponent,
  private val qualifier: Qualifier?,
  private val parameters: (() -> ParametersHolder)?
) : () -> ChildLocationsInteractor {
  @OptIn(KoinInternalApi::class)
  override fun invoke(): ChildLocationsInteractor {
    // Resolve from the component's own scope when it has one, otherwise from the root scope
    val scope = if (component is KoinScopeComponent) {
      component.scope
    } else {
      component.getKoin().scopeRegistry.rootScope
    }
    // A null qualifier selects the unqualified definition; whether repeated calls return one
    // instance depends on how Koin defines it.
    return scope.get(ChildLocationsInteractor::class, qualifier, parameters)
  }
}
