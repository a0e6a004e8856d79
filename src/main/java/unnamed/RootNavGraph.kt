package unnamed

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

/** The root graph's first screen. The screens of the app are fragments: they show in the root's containers under it. */
object RootRoute {
    const val ROUTE = "root"
}

/** The overlays graph's first destination: no overlay shown. */
object OverlayRootRoute {
    const val ROUTE = "overlay_root"
}

/** The screen a pending open request (ScreenOpenRequest) navigates to. */
object RequestedScreen {
    const val ROUTE = "requested_screen"
}

/** The root activity's own destinations in its two graphs. */
object RootNavGraph {
    fun addScreens(builder: NavGraphBuilder, cancellationSuccess: Boolean) {
        builder.composable(RootRoute.ROUTE) {}
        builder.composable(RequestedScreen.ROUTE) {}
    }

    fun addOverlays(builder: NavGraphBuilder) {
        builder.composable(OverlayRootRoute.ROUTE) {}
    }
}

/** The screens graph's transitions: a fade in and out. */
object ScreenTransitions {
    fun enter(): EnterTransition = fadeIn()
    fun exit(): ExitTransition = fadeOut()
    fun popEnter(): EnterTransition = fadeIn()
    fun popExit(): ExitTransition = fadeOut()
}

/** Effects of the root's composition; the app's screens run none of their own here. */
object RootComposables {
    @Composable
    fun RootEffects() {
    }
}

/**
 * The main screens' part of the root graph. The app's main screens are fragments shown through
 * the navigator, so this part adds no destination.
 */
class MainGraphProvider {
    fun addScreens(builder: NavGraphBuilder) {}
    fun addOverlays(builder: NavGraphBuilder) {}
}

/** The feature screens' part of the root graph; as with the main part, none is a Compose route. */
class ExtraGraphProvider {
    fun addScreens(builder: NavGraphBuilder) {}
}

/** Screens opened with data (and a start destination of their own); none is a Compose route. */
class ScreenDataProvider {
    fun addScreens(builder: NavGraphBuilder) {}
    fun addOverlays(builder: NavGraphBuilder) {}

    /** Null: the root starts at RootRoute. */
    fun getStartDestination(): String? = null
}

/** The flows' screens of the root graph; none is a Compose route. */
class NavigationCoordinator {
    fun addScreens(builder: NavGraphBuilder) {}
}
