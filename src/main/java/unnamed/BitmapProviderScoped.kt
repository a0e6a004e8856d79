/*
 * Koin definition lambda that builds a ChildBitmapProvider as the BitmapProvider, pairing a newly
 * created ChildBitmapLoader with the children interactor resolved from the scope.
 */
package unnamed

import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object BitmapProviderScoped : Function2<Scope, ParametersHolder, BitmapProvider> {
    override fun invoke(scope: Scope, holder: ParametersHolder): BitmapProvider {
        return ChildBitmapProvider(
            bitmapLoader = ChildBitmapLoader(),
            childrenInteractor = scope.get(),
        )
    }

}
