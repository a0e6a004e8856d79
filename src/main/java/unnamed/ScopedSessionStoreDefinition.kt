/*
 * Creates a ScopedSessionStore through ScopeFactory.createService and passes it a token supplier.
 */
package unnamed

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ScopedSessionStoreDefinition : Function2<Scope, ParametersHolder, ScopedSessionStore> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ScopedSessionStore {
        // The lambda fetches TokenHolder and reads its token on every call, so the token current
        // at that moment is used rather than one captured at creation.
        return scope.get<ScopeFactory>().createService(ScopedSessionStore::class.java, tokenProvider= {
            scope.get<TokenHolder>().token
        })
    }
}
