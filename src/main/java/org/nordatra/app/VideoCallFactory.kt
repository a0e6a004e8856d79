package org.nordatra.app

import android.content.Context
import org.nordatra.app.newarch.screen.watch.videocall.WatchVideoCallStarterImpl
import unnamed.AnalyticsTracker
import unnamed.ChildrenInteractor
import unnamed.ChildrenUtils
import unnamed.KoinScope
import unnamed.NavigatorHolder
import unnamed.ParametersHolder
import unnamed.Preferences
import unnamed.WatchVideoCallStarter

object VideoCallFactory : Function2<KoinScope, ParametersHolder, WatchVideoCallStarter> {
    /**
     * Returns the concrete WatchVideoCallStarterImpl for the WatchVideoCallStarter type. All six
     * dependencies are resolved immediately, in this order, with no qualifier. A failed lookup
     * stops construction before the starter exists.
     */
    override fun invoke(koinScope: KoinScope, params: ParametersHolder): WatchVideoCallStarter {
        val context: Context = koinScope.get(Context::class, null, null)
        val childrenInteractor: ChildrenInteractor = koinScope.get(ChildrenInteractor::class, null, null)
        val childrenVideoCallUtils: ChildrenUtils = koinScope.get(ChildrenUtils::class, null, null)
        val analyticsTracker: AnalyticsTracker = koinScope.get(AnalyticsTracker::class, null, null)
        val navigatorHolder: NavigatorHolder = koinScope.get(NavigatorHolder::class, null, null)
        val preferences: Preferences = koinScope.get(Preferences::class, null, null)
        return WatchVideoCallStarterImpl(context, childrenInteractor, childrenVideoCallUtils, analyticsTracker, navigatorHolder, preferences)
    }
}
