/*
 * Koin factory binding UpdaterService to UpdaterServiceImpl, built with no arguments, so the scope
 * and the parameters go unused.
 */
package org.nordatra.app.newarch.koin

import org.nordatra.app.utils.updater.UpdaterService
import org.nordatra.app.utils.updater.UpdaterServiceImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UpdaterServiceDefinition : Function2<Scope, ParametersHolder, UpdaterService> {

    override fun invoke(scope: Scope, params: ParametersHolder): UpdaterService =
        UpdaterServiceImpl()
}
