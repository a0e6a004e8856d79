/*
 * Koin factory returning the app's private SharedPreferences file named settings.
 */
package org.nordatra.app.newarch.koin

import android.content.Context
import android.content.SharedPreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SharedPreferencesDefinition : Function2<Scope, ParametersHolder, SharedPreferences> {

    override operator fun invoke(scope: Scope, params: ParametersHolder): SharedPreferences {
        // MODE_PRIVATE limits the file to this app, and repeated calls with the same name return
        // the same SharedPreferences instance.
        return scope.androidContext().getSharedPreferences("settings", Context.MODE_PRIVATE)
    }
}
