/*
 * Koin definition that resolves the child repository, analytics tracker and navigator holder from
 * the scope and wraps them in a ChatLauncher exposed as ChatLauncherApi.
 */
package unnamed

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChatLauncherDefinition : Function2<Scope, ParametersHolder, ChatLauncherApi> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ChatLauncherApi {
        val childRepository: ChildRepository2 = p1.get()
        val analyticsTracker: AnalyticsTracker2 = p1.get()
        val navigatorHolder: NavigatorHolder = p1.get()

        return ChatLauncher(childRepository, analyticsTracker, navigatorHolder)
    }
}
