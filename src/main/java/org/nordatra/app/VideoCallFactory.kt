/*
 * Builds a WatchVideoCallStarterImpl and returns it as a WatchVideoCallStarter. It resolves six
 * dependencies from the scope, one after another, while the factory runs. The parameters holder is
 * not read.
 */
package org.nordatra.app

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.app.newarch.screen.watch.videocall.WatchVideoCallStarterImpl
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.family.parent.ChildrenInteractor
import unnamed.ChildRepository2
import unnamed.WatchVideoCallStarter

object VideoCallFactory : Function2<Scope, ParametersHolder, WatchVideoCallStarter> {
    override fun invoke(koinScope: Scope, params: ParametersHolder): WatchVideoCallStarter {
        // Each lookup passes no qualifier and no parameters. The ChildRepository2 is stored as
        // childrenVideoCallUtils, and the constructor call below passes everything by position, so
        // its order must match WatchVideoCallStarterImpl.
        val context: Context = koinScope.get(Context::class, null, null)
        val childrenInteractor: ChildrenInteractor = koinScope.get(ChildrenInteractor::class, null, null)
        val childrenVideoCallUtils: ChildRepository2 = koinScope.get(ChildRepository2::class, null, null)
        val analyticsTracker: AnalyticsTracker = koinScope.get(AnalyticsTracker::class, null, null)
        val navigatorHolder: NavigatorHolder = koinScope.get(NavigatorHolder::class, null, null)
        val preferences: Preferences = koinScope.get(Preferences::class, null, null)
        return WatchVideoCallStarterImpl(context, childrenInteractor, childrenVideoCallUtils, analyticsTracker, navigatorHolder, preferences)
    }
}
