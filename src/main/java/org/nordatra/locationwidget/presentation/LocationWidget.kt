/*
 * Home-screen widget provider that sorts incoming broadcasts by action, then hands them on to the
 * base AppWidgetProvider. For update-type actions it rewrites the intent into
 * ACTION_APPWIDGET_UPDATE carrying the widget ids kept in widgetStore, so the base class
 * dispatches onUpdate, which renders each listed instance. A state sent in an intent extra is held
 * in widgetState only long enough to render it. When no state is present, rendering asks
 * updateScheduler to confirm instead. Open actions start the launcher activity with any deeplink
 * from the intent, and add/remove events update widgetStore flags and analytics.
 */
package org.nordatra.locationwidget.presentation

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import org.nordatra.locationwidget.R
import org.nordatra.locationwidget.presentation.worker.AnalyticsWorker
import org.nordatra.locationwidget.util.AntiFlickeringWorker
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.ClickThrottler
import org.nordatra.deeplink.Deeplink
import unnamed.DeeplinkCarrier
import org.nordatra.base.navigation.LauncherIntentProvider
import unnamed.LocationWidgetView
import unnamed.Logger
import unnamed.PaywallListener
import unnamed.LocationWidgetState as WidgetState
import unnamed.WidgetStore

class LocationWidget : AppWidgetProvider(), KoinComponent {

    companion object {
        private const val TAG_LOCATION_WIDGET_DEBUG = "location_widget_debug"
        private const val ACTION_UPDATE_BY_USER = "ACTION_UPDATE_BY_USER"
        private const val ACTION_OPEN_MAIN = "ACTION_OPEN_MAIN"
        private const val ACTION_OPEN_CREATE_PLACE = "ACTION_OPEN_CREATE_PLACE"
    }
    /**
     * Set only by handleWidgetState and read by renderState within the same broadcast; when null,
     * rendering requests an update instead of displaying anything.
     */
    private var widgetState: WidgetState? = null

    /**
     * Every branch that rewrites the intent has to run before the super.onReceive call below,
     * because the base class decides whether to call onUpdate from the intent's action and ids.
     */
    override fun onReceive(context: Context, intent: Intent) {
        when(intent.action) {
            ACTION_UPDATE_BY_USER -> {
                Logger.tag(TAG_LOCATION_WIDGET_DEBUG).debug("LocationWidget onReceive ACTION_CLICK_UPDATE")
                updateScheduler.onDismiss()
                markUpdateAction(intent)
            }
            ACTION_OPEN_MAIN -> {
                // A throttled click returns early, which also skips super.onReceive.
                if (!sessionGate.isClickAllowed()) return
                sessionGate.registerClick()
                handleOpenAction(context, intent)
            }
            // Unlike ACTION_OPEN_MAIN, this action is not checked against sessionGate.
            ACTION_OPEN_CREATE_PLACE -> handleOpenAction(context, intent)
            AppWidgetManager.ACTION_APPWIDGET_UPDATE -> {
                if (isPeriodicUpdate(intent)) {
                    Logger.tag(TAG_LOCATION_WIDGET_DEBUG).debug("LocationWidget onReceive AppWidgetManager.ACTION_APPWIDGET_UPDATE isPeriodic = true")
                    handlePeriodicUpdate(intent)
                } else {
                    Logger.tag(TAG_LOCATION_WIDGET_DEBUG).debug("LocationWidget onReceive AppWidgetManager.ACTION_APPWIDGET_UPDATE isPeriodic = false")
                    // Custom broadcasts without ids land here, for example when one carries a new
                    // state to show.
                    handleWidgetState(intent)
                }
            }
        }

        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        /**
         * Called on update broadcasts; renders every widget instance.
         * */
        Logger.tag(TAG_LOCATION_WIDGET_DEBUG).debug("LocationWidget onUpdate")
        // Runs on every onUpdate call, before the instances are rendered.
        AntiFlickeringWorker.schedule(context)
        appWidgetIds.forEach {
            renderWidget(context, appWidgetManager, it)
        }
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        /**
         * Called when the widget container is resized.
         *
         * Handle size changes here
         * */
        Logger.tag(TAG_LOCATION_WIDGET_DEBUG).debug("LocationWidget onAppWidgetOptionsChanged")
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        renderWidget(context, appWidgetManager, appWidgetId)
    }

    override fun onDisabled(context: Context) {
        /**
         * Called when the last widget instance has been removed
         * */
        Logger.tag(TAG_LOCATION_WIDGET_DEBUG).debug("LocationWidget onDisabled")
        // On removal, the store is marked disabled and cleared, and analytics records the event;
        // onEnabled reverses both flags.
        widgetStore.setEnabled(enabled = false)
        AnalyticsWorker.trackWidgetRemoved(context)
        widgetStore.setCleared(cleared = true)
    }

    override fun onEnabled(context: Context) {
        /**
         * Called when the first widget instance has been added
         * */
        Logger.tag(TAG_LOCATION_WIDGET_DEBUG).debug("LocationWidget onEnabled")
        AnalyticsWorker.trackWidgetAdded(context)
        widgetStore.setEnabled(enabled = true)
        widgetStore.setCleared(cleared = false)
        updateScheduler.onConfirm()
    }

    private fun createViewUpdater(context: Context, remoteViews: RemoteViews): LocationWidgetView {
        return LocationWidgetView(context, remoteViews, deeplinkHandler)
    }

    private fun getWidgetIds(intent: Intent): IntArray {
        // A missing extra becomes an empty array, so isPeriodicUpdate returns false rather than
        // failing.
        return intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS) ?: IntArray(0)
    }

    /**
     * "Periodic" here only means the intent already carries at least one widget id, as system
     * update broadcasts do.
     */
    private fun isPeriodicUpdate(intent: Intent): Boolean = getWidgetIds(intent).isNotEmpty()

    private fun handlePeriodicUpdate(intent: Intent) {
        // The ids are stored so that later custom broadcasts, which arrive without ids, can be
        // pointed at the same instances by markUpdateAction.
        widgetStore.saveWidgetIds(getWidgetIds(intent))
        Logger.tag(TAG_LOCATION_WIDGET_DEBUG).debug("LocationWidget onPeriodicSystemBroadcastReceived")
        updateScheduler.onConfirm()
    }

    private fun handleOpenAction(context: Context, intent: Intent) {
        Logger.tag(TAG_LOCATION_WIDGET_DEBUG).debug("LocationWidget onReceive action = ${intent.action}")
        val wl = deeplinkHandler.extractDeeplink(intent)
        AnalyticsWorker.trackWidgetClicked(context, wl)
        launchApp(context, wl)
    }

    private fun handleWidgetState(intent: Intent) {
        // A missing extra or a value of another type yields null, which makes renderState ask for
        // an update instead of displaying.
        widgetState = intent.getSerializableExtra("LOCATION_WIDGET_STATE") as? WidgetState
        Logger.tag(TAG_LOCATION_WIDGET_DEBUG).debug("LocationWidget onOurCustomBroadcastReceived state = $widgetState")
        markUpdateAction(intent)
    }

    private fun markUpdateAction(intent: Intent) {
        // Overwrites any ids in the intent with the stored ones and switches the action, so
        // super.onReceive then calls onUpdate for those instances.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetStore.getWidgetIds())
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
    }

    private fun launchApp(context: Context, deeplink: Deeplink?) {
        Logger.tag(TAG_LOCATION_WIDGET_DEBUG).debug("LocationWidget launchApp")
        val app = context.applicationContext
        val intent =
            intentFactory.getIntent()
        deeplink?.let { deeplinkHandler.attachDeeplink(intent, it) }
        intent.putExtra("ar", "geo_widget")
        // NEW_TASK is required to start an activity from a non-activity context; CLEAR_TASK also
        // clears any task already running for it.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        app.startActivity(intent)
    }

    private fun renderState(
        widgetViews: LocationWidgetView,
    ) {
        Logger.tag(TAG_LOCATION_WIDGET_DEBUG).debug("LocationWidget updateState state = $widgetState")
        // With a state, the views are filled from it. Without one, for example after
        // ACTION_UPDATE_BY_USER, onConfirm is called and the layout is pushed unfilled.
        widgetState?.let { widgetViews.display(it) }
            ?: updateScheduler.onConfirm() // no state yet: request an update
    }

    private fun renderWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
    ) {
        val options = appWidgetManager.getAppWidgetOptions(appWidgetId)
        val minW = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
        // The minimum width is in dp; 110 picks the tight layout and 140 the generic one. A
        // missing option reads as 0 and so also picks the tight layout.
        val isTightGrid = minW < 140
        Logger.tag(TAG_LOCATION_WIDGET_DEBUG).debug("LocationWidget updateAppWidget minWidth = $minW | isTightGrid = $isTightGrid")
        val layoutId = if (isTightGrid) R.layout.location_widget_layout_tight_grid else R.layout.location_widget_layout_generic_grid
        val remoteViews = RemoteViews(context.packageName, layoutId)
        val updater = createViewUpdater(context, remoteViews)
        renderState(updater)
        // This updates only the instance identified by appWidgetId.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
    }

    // region koin dependencies injection

    private val intentFactory: LauncherIntentProvider by inject()
    /**
     * The Koin inject delegates resolve lazily, so each dependency is looked up on its first use
     * inside a callback.
     */
    private val widgetStore: WidgetStore by inject()
    private val updateScheduler: PaywallListener by inject()
    private val sessionGate: ClickThrottler by inject()
    private val deeplinkHandler: DeeplinkCarrier by inject()

    // endregion
}
