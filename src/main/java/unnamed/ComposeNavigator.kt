/*
 * Navigator registered under the name "navigation". The destinations it creates are
 * ComposeDestination instances, each carrying optional transition lambdas for entering, exiting
 * and popping.
 */
package unnamed

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition

@Navigator.Name("navigation")
class ComposeNavigator(navigatorProvider: NavigatorProvider) :
    p28(navigatorProvider) {

    override fun createDestination(): l28 {
        return ComposeDestination(this)
    }

    class ComposeDestination(navGraphNavigator: Navigator<out l28>) :
        l28(navGraphNavigator) {
        /**
         * The setters are private, so code outside this class can only read these four lambdas.
         * Each one is null by default.
         */
        var enterTransition: ((androidx.compose.animation.d<NavBackStackEntry>.() -> EnterTransition))? = null
            private set
        var exitTransition: ((androidx.compose.animation.d<NavBackStackEntry>.() -> ExitTransition))? = null
            private set
        var popEnterTransition: ((androidx.compose.animation.d<NavBackStackEntry>.() -> EnterTransition))? = null
            private set
        var popExitTransition: ((androidx.compose.animation.d<NavBackStackEntry>.() -> ExitTransition))? = null
            private set
    }
}
