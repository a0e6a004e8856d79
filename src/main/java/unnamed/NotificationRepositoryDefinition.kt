/*
 * Koin factory creating a NotificationRepository from analytics, the session timer and an Android
 * Context, each resolved from the scope.
 */
package unnamed

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class NotificationRepositoryDefinition : Function2<Scope, ParametersHolder, NotificationRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): NotificationRepository {
        return NotificationRepository(scope.get<LiveAnalytics>(), scope.get<SessionTimer>(), scope.get<Context>(), )
    }
}
