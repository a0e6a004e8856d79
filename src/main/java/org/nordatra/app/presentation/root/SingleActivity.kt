/*
 * Hosts the whole app in one activity that combines a fragment-based navigator with two Compose
 * navigation hosts, one for screens and one for overlays. onCreate runs app initialization and
 * builds the navigator from the child fragment managers of two container fragments. It hands that
 * navigator to shared holders and a registry, sets the Compose content, and routes any deeplink
 * carried by the launching intent. The navigator is put back in the holder on each resume and
 * cleared on pause, while the Compose controllers are attached only while the lifecycle is
 * RESUMED. A cold-open flag survives recreation through saved state and is passed to the open
 * tracker on every resume.
 */
package org.nordatra.app.presentation.root

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.google.firebase.perf.FirebasePerformance
import org.nordatra.app.R
import org.nordatra.base.R as BaseR
import org.nordatra.base.mvp.mainactivity.container.DialogContainer
import org.nordatra.base.mvp.mainactivity.container.ScreenContainer
import org.nordatra.base.navigation.INavigator
import org.nordatra.base.navigation.NavigatorCreator
import org.nordatra.base.navigation.NavigatorHolder
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.ActivityNavigatorRegistry
import unnamed.AppInitializer
import unnamed.AppOpenTracker
import unnamed.AppTheme
import unnamed.BottomPaddingProvider
import unnamed.ConfigurationChangeHandler
import org.nordatra.deeplink.Deeplink
import unnamed.DeepLinkRouter
import unnamed.DeeplinkCarrier
import unnamed.DeeplinkChecker
import unnamed.DeeplinkSource
import unnamed.ExtraGraphProvider
import unnamed.FragmentManagersHolder
import unnamed.InsetUtils
import unnamed.KeyEventTracker
import unnamed.MainGraphProvider
import unnamed.NavigationController
import unnamed.NavigationControllerExtensions
import unnamed.NavigationCoordinator
import unnamed.NewIntentHandler
import unnamed.OverlayRootRoute
import unnamed.RequestedScreen
import unnamed.RootComposables
import unnamed.RootNavGraph
import unnamed.RootRoute
import unnamed.ScreenDataProvider
import unnamed.ScreenOpenRequest
import unnamed.ScreenTransitions

class SingleActivity : AppCompatActivity() {

    /**
     * The companion implements KoinComponent so that start can resolve the deeplink carrier by
     * lazy injection without an activity instance.
     */
    companion object : KoinComponent {

        /**
         * Key of the intent extra that onCreate reads back through cancellationSuccess; the second
         * key stores isColdOpen in saved state.
         */
        private const val EXTRA_CANCELLATION_SUCCESS = "EXTRA_CANCELLATION_SUCCESS"
        private const val IS_COLD_OPEN = "IS_COLD_OPEN_MAIN_ACTIVITY"

        private val launchDeeplinkHandler: DeeplinkCarrier by inject()

        /**
         * Replaces the calling activity with a new SingleActivity. The cancellation flag always
         * goes into the extras, the deeplink only when non-null, the transition animation is
         * turned off, and the caller is finished after startActivity.
         */
        fun start(
            activity: Activity,
            deeplink: Deeplink? = null,
            isCancellationSuccess: Boolean = false,
        ) {
            val intent = Intent(activity, SingleActivity::class.java).apply {
                val args = bundleOf(EXTRA_CANCELLATION_SUCCESS to isCancellationSuccess)
                putExtras(args)
            }
            deeplink?.let { launchDeeplinkHandler.putDeeplink(intent, it) }
            activity.startActivity(intent)
            activity.overridePendingTransition(0, 0)
            activity.finish()
        }

        /**
         * Order of registration: root screens first, which receive the cancellation flag from the
         * current intent, then the screens of each provider.
         */
        private fun buildScreensGraph(activity: SingleActivity, navHost: NavGraphBuilder) {
            RootNavGraph.addScreens(navHost, activity.cancellationSuccess)
            activity.mainGraphProvider.addScreens(navHost)
            activity.screenDataProvider.addScreens(navHost)
            activity.extraGraphProvider.addScreens(navHost)
            activity.navigationCoordinator.addScreens(navHost)
        }

        /**
         * Only three sources add overlays; the extra graph provider and the coordinator contribute
         * screens alone.
         */
        private fun buildOverlaysGraph(activity: SingleActivity, navHost: NavGraphBuilder) {
            RootNavGraph.addOverlays(navHost)
            activity.mainGraphProvider.addOverlays(navHost)
            activity.screenDataProvider.addOverlays(navHost)
        }

        /**
         * Passed to the navigator as a lambda, so the lookup by the base module's id runs each
         * time the navigator asks for the root view, not when the navigator is created.
         */
        private fun findRootView(activity: SingleActivity): ViewGroup =
            activity.findViewById(BaseR.id.rootView)

        @Composable
        private fun RootContent(startDestination: String, activity: SingleActivity) {
            AppTheme.Content {
                RootNavHosts(startDestination, activity)
            }
        }

        /**
         * Each host keeps its own remembered controller, so the overlay back stack is separate
         * from the screen back stack.
         */
        @Composable
        private fun RootNavHosts(startDestination: String, activity: SingleActivity) {
            val screensNavController = rememberNavController()

            NavHost(
                screensNavController,
                startDestination,
                enterTransition = { ScreenTransitions.enter() },
                exitTransition = { ScreenTransitions.exit() },
                popEnterTransition = { ScreenTransitions.popEnter() },
                popExitTransition = { ScreenTransitions.popExit() },
            ) {
                buildScreensGraph(activity, this)
            }

            val overlaysNavController = rememberNavController()

            // Overlays switch without a visible animation
            NavHost(
                overlaysNavController,
                OverlayRootRoute.ROUTE,
                enterTransition = { fadeIn(tween(0)) },
                exitTransition = { fadeOut(tween(0)) },
                popEnterTransition = { fadeIn(tween(0)) },
                popExitTransition = { fadeOut(tween(0)) },
            ) {
                buildOverlaysGraph(activity, this)
            }

            // Collecting the lifecycle flow as state makes this composable recompose on each
            // lifecycle change, which drives the attach and detach below.
            val lifecycleState by LocalLifecycleOwner.current.lifecycle.currentStateFlow.collectAsState()

            // Controllers are attached only while resumed. STARTED after a pause detaches them,
            // and CREATED or DESTROYED leave the attachment as it was.
            if (lifecycleState == Lifecycle.State.RESUMED) {
                activity.navigationController.attach(screensNavController, overlaysNavController)
                // A pending request opens RequestedScreen.ROUTE through the navigation controller,
                // and the flag is reset right after navigating.
                if (activity.screenOpenRequest.isRequested().collectAsState().value) {
                    NavigationControllerExtensions.navigate(activity.navigationController, RequestedScreen.ROUTE)
                    activity.screenOpenRequest.setRequested(false)
                }
            } else if (lifecycleState == Lifecycle.State.STARTED) {
                activity.navigationController.detach()
            }

            // Composed in every lifecycle state, unlike the attach logic above.
            RootComposables.RootEffects()
        }
    }

    /**
     * Assigned in onCreate; reading any of these three before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var screensContainer: ScreenContainer
    private lateinit var dialogsContainer: DialogContainer
    private lateinit var navigator: INavigator

    /**
     * Koin resolves each injected field lazily on first access; appInitializer, for example, is
     * resolved at the start of onCreate, before super.onCreate.
     */
    private val navigatorFactory: NavigatorCreator by inject()
    private val navigatorHolder: NavigatorHolder by inject()

    private val configChangeHandler: ConfigurationChangeHandler by inject()

    private val appInitializer: AppInitializer by inject()
    private val deeplinkChecker: DeeplinkChecker by inject()
    private val deeplinkHandler: DeeplinkCarrier by inject()
    private val bottomPaddingProvider: BottomPaddingProvider by inject()
    private val navigationController: NavigationController by inject()
    private val mainGraphProvider: MainGraphProvider by inject()
    private val navigationCoordinator: NavigationCoordinator by inject()
    private val screenDataProvider: ScreenDataProvider by inject()
    private val extraGraphProvider: ExtraGraphProvider by inject()
    private val navigatorRegistry: ActivityNavigatorRegistry by inject()
    private val keyEventTracker: KeyEventTracker by inject()
    private val deeplinkRouter: DeepLinkRouter by inject()
    private val screenOpenRequest: ScreenOpenRequest by inject()
    private val intentHandler: NewIntentHandler by inject()
    private val appOpenTracker: AppOpenTracker by inject()
    private val fragmentManagersHolder: FragmentManagersHolder by inject()

    /**
     * Read from the current intent on every access and false when the extra is absent, so after
     * onNewIntent replaces the intent this reflects the new one.
     */
    private val cancellationSuccess: Boolean
        get() = intent.getBooleanExtra(EXTRA_CANCELLATION_SUCCESS, false)

    // True until the first resume after a cold start
    private var isColdOpen: Boolean = true

    /**
     * The bottom inset is measured once, when the window attaches, and stored in the shared
     * provider.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bottomPaddingProvider.setBottomPadding(InsetUtils.getBottomInset(this))
    }

    /**
     * The fragment navigator gets the first chance; a true result consumes the back press and
     * skips default handling.
     */
    override fun onBackPressed() {
        if (navigator.onHandleBack()) return

        super.onBackPressed()
    }

    /**
     * Forwards changes the activity handles itself, instead of being recreated for them, to the
     * shared handler.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        configChangeHandler.onConfigurationChanged(newConfig)
    }

    /**
     * A performance trace spans the whole method. App initialization and edge-to-edge setup both
     * run before super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val trace = FirebasePerformance.startTrace("single_activity_on_create_trace")
        appInitializer.init(this)

        enableEdgeToEdge()

        super.onCreate(savedInstanceState)

        // Runs only on a fresh start, not when restoring after recreation; later intents reach the
        // handler through onNewIntent.
        if (savedInstanceState == null) {
            intentHandler.handle()
        }

        // The layout must hold both container fragments and the Compose view. The casts below
        // throw if either fragment is missing or has another type.
        setContentView(R.layout.activity_single)

        screensContainer = supportFragmentManager
            .findFragmentById(R.id.screensContainer) as ScreenContainer
        dialogsContainer = supportFragmentManager
            .findFragmentById(R.id.dialogsContainer) as DialogContainer

        // The screen and dialog child managers, the activity's own manager and two base-module
        // container ids are handed to the factory.
        navigator = navigatorFactory.create(
            this,
            { findRootView(this) },
            screensContainer.childFragmentManager,
            dialogsContainer.childFragmentManager,
            supportFragmentManager,
            BaseR.id.container,
            BaseR.id.dialogContainer,
            0,
        )

        // The holder is cleared in onPause and filled again in onResume.
        navigatorHolder.navigator = navigator
        fragmentManagersHolder.setFragmentManagers(
            screensContainer.childFragmentManager,
            dialogsContainer.childFragmentManager,
        )
        navigatorRegistry.register(this, navigator)

        // A null start destination from the provider falls back to the root route.
        val startDestination = screenDataProvider.getStartDestination() ?: RootRoute.ROUTE

        findViewById<ComposeView>(R.id.composeContainer).setContent {
            RootContent(startDestination, this@SingleActivity)
        }

        // The launch deeplink is routed only if the checker allows it for its source, but it is
        // removed from the intent in both cases.
        deeplinkHandler.extractDeeplink(intent)?.let { deeplink ->
            val source = DeeplinkSource.getSource(intent)
            if (deeplinkChecker.canOpen(deeplink, source)) {
                deeplinkRouter.route(deeplink, source)
            }
            deeplinkHandler.removeDeeplink(intent)
        }

        trace.stop()
    }

    /**
     * Records the key code, then returns the default handling's result unchanged.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        keyEventTracker.onKeyDown(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stored first: the intent handler reads the new intent from the activity.
        setIntent(intent)
        // Unlike onCreate, the handler runs for every new intent; the deeplink handling that
        // follows matches onCreate.
        intentHandler.handle()
        deeplinkHandler.extractDeeplink(intent)?.let { deeplink ->
            val source = DeeplinkSource.getSource(intent)
            if (deeplinkChecker.canOpen(deeplink, source)) {
                deeplinkRouter.route(deeplink, source)
            }
            deeplinkHandler.removeDeeplink(intent)
        }
    }

    override fun onPause() {
        super.onPause()
        // Clearing the holder means code that reads it gets null while the activity is paused.
        navigatorHolder.navigator = null
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Restored before onResume. After recreation the saved value is false whenever a resume
        // already happened, so the next resume reports a warm open.
        isColdOpen = savedInstanceState.getBoolean(IS_COLD_OPEN)
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * The tracker gets the flag and then it is cleared: true on the first resume after a cold
     * start, false on every later one.
     */
    override fun onResume() {
        val trace = FirebasePerformance.startTrace("single_activity_on_resume_trace")
        super.onResume()

        navigatorHolder.navigator = navigator

        appOpenTracker.onActivityResumed(this, isColdOpen)

        isColdOpen = false
        trace.stop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the flag so onRestoreInstanceState can carry it across recreation.
        outState.putBoolean(IS_COLD_OPEN, isColdOpen)
        super.onSaveInstanceState(outState)
    }

    /**
     * Only times onStart with a performance trace.
     */
    override fun onStart() {
        val trace = FirebasePerformance.startTrace("single_activity_on_start_trace")
        super.onStart()
        trace.stop()
    }
}
