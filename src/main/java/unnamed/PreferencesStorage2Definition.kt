/*
 * Creates PreferencesStorage2 around the SharedPreferences instance that the calling scope
 * provides.
 */
package unnamed

import android.content.SharedPreferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PreferencesStorage2Definition : Function2<Scope, ParametersHolder, PreferencesStorage2> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PreferencesStorage2 {
        // The preferences object is resolved from the scope each time this factory runs, not held
        // here.
        return PreferencesStorage2(scope.get<SharedPreferences>(), )
    }
}
