/*
 * Picks the scope for an Android component. It uses the scope the component holds or owns, or else
 * the root scope of its own Koin instance or of the global one.
 */
package unnamed

import android.content.ComponentCallbacks

public fun ComponentCallbacks.getScope(): Scope {
	val scope = when (this) {
			is ScopeHolder -> this.scope
			is ScopeOwner -> this.scope
			else -> (if (this is KoinComponent) this.getKoin() else KoinStarter.get()).scopeRegistry.rootScope
		}
	return scope
}
