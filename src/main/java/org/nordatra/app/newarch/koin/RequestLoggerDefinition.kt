/*
 * Koin definition that binds the RequestLogger interface to a fresh SimpleRequestLogger, built
 * without any scope lookups or parameters.
 */
package org.nordatra.app.newarch.koin

import org.nordatra.base.network.SimpleRequestLogger
import org.nordatra.network.RequestLogger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RequestLoggerDefinition:((Scope, ParametersHolder) -> RequestLogger) {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder) : RequestLogger {
        return SimpleRequestLogger()
    }
}
