/*
 * Koin definition that takes the Android Context from the scope and builds a PurchaseCatalog,
 * returned as PurchaseCatalogApi.
 */
package unnamed

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ContextServiceDefinition : Function2<Scope, ParametersHolder, PurchaseCatalogApi> {
    override fun invoke(p1: Scope, p2: ParametersHolder): PurchaseCatalogApi {
        val context: Context = p1.get()
        return PurchaseCatalog(context)
    }
}
