/*
 * Koin definition that takes the Android Context from the scope and builds a
 * LauncherIntentFactory, exposed as LauncherIntentProvider.
 */
package unnamed

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LauncherIntentDefinition : Function2<Scope, ParametersHolder, LauncherIntentProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LauncherIntentProvider {
        val context: Context = scope.get()
        return LauncherIntentFactory(context)
    }
}
