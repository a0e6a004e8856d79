package org.nordatra.base.mvp

import android.content.Context
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.base.navigation.INavigator
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.base.utils.ErrorHandler

/**
 * What every BasePresenter gets. The navigator is the one the navigator holder has at the time.
 */
class BasePresenterDependency(
    val context: Context,
    val errorHandler: ErrorHandler,
    val analytics: AnalyticsTracker,
    private val navigatorHolder: NavigatorHolder,
) {
    var navigator: INavigator?
        get() = navigatorHolder.navigator
        set(value) {
            navigatorHolder.navigator = value
        }
}
