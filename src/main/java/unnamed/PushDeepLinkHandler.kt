/*
 * Routes incoming intents to app screens, either as links (a VIEW intent with a data URI, or a
 * non-empty "deeplink" extra) or as push notifications whose JSON "message" extra Gson parses into
 * a LocalizedPayload. handleIntent picks the path; link strings are turned into action names by
 * mapDeeplinkAction, and dispatchAction picks the screen opener for each action. Two pieces of
 * state are shared across calls. lastSource names the analytics event sent by trackEvent.
 * PendingNavigation queues screens to open on the next back press; it can act only after
 * onNavigatorAttached has supplied a navigator. One instance is shared through getInstance, and
 * its collaborators are injected lazily by Koin.
 */
package unnamed

import android.app.Activity
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.activityes.addchild.SelectDeviceActivity
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.family.parent.Child
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The constructor is private, so instances come only from getInstance in the companion.
 */
class PushDeepLinkHandler private constructor(
    private val gson: Gson,
) : ScreenNavigator.BackHandler,
    KoinComponent,
    DeeplinkHandler3 {

    /**
     * Each `by inject()` field is resolved by Koin the first time it is read, not when the handler
     * is built.
     */
    private val analyticsTracker: AnalyticsTracker2 by inject()
    private val childRepository: ChildrenInteractor by inject()
    private val analyticsRouter: PaywallsStarter by inject()
    private val profileUpdater: ConfigSource by inject()
    private val subscriptionManager: MigrationService by inject()
    private val navigationRouter: NavigationRouter by inject()
    private val reminderRepository: BuildConfigProvider by inject()
    private val chatRouter: ChatOpener by inject()
    /**
     * Holds the current navigator and the screens to reopen on back press; handlePushIntent clears
     * it for every parsed push.
     */
    private val screenNavigation: PendingNavigation = PendingNavigation.create()
    /**
     * Used as the analytics event name. handleIntent sets it to "DeepLinkOpen" on the link path
     * and handlePushIntent resets it to "PushOpen", so it always reflects the most recent
     * dispatch.
     */
    private var lastSource = "PushOpen"

    /**
     * Returns true only when the message parses and its action is one of the four listed values. A
     * missing message, a parse failure (logged) or any other action gives false.
     */
    override fun isHandledOnLaunch(intent: Intent): Boolean {
        val message = intent.getStringExtra("message")
        var deeplink: String? = null
        try {
            deeplink = gson.fromJson(message, LocalizedPayload::class.java)?.data?.action
        } catch (e: JsonSyntaxException) {
            Logger.logError(e, "Failed to parse push message")
        }
        return when (deeplink) {
            "code",
            "select_device",
            "web",
            "subscriptionManagement",
            -> true
            else -> false
        }
    }

    override fun handleIntent(
        context: Context,
        intent: Intent?,
    ): Boolean {
        return if (isDeeplinkIntent(intent)) {
            // Takes the last path segment, e.g. path "/app/screencode" gives "screencode". It is
            // null when the intent has no data URI or no path, and then the "deeplink" extra is
            // used instead.
            val uri = intent?.data?.path?.split("/")?.lastOrNull()
            val deeplink = intent?.getStringExtra("deeplink") ?: ""
            val correctedDeeplink = if (uri != null) {
                // A path ending in "/" splits to a last segment of "", so the whole data URI
                // string is used as the link instead.
                if (uri.isEmpty()) intent?.data.toString() else uri
            } else {
                deeplink
            }
            val action = mapDeeplinkAction(correctedDeeplink)
            Logger.tag("alice_debug").log("handle called deeplink = $correctedDeeplink")
            // Set before dispatching so that any trackEvent call made while opening the screen
            // reports the link source.
            lastSource = "DeepLinkOpen"
            dispatchAction(correctedDeeplink, action, context, false)
        } else {
            handlePushIntent(context, intent)
        }
    }

    /**
     * Registering as a back handler lets onBackPressed open queued screens before normal back
     * handling.
     */
    override fun onNavigatorAttached(navigator: ScreenNavigator) {
        navigator.addBackHandler(this)
        screenNavigation.navigator = navigator
    }

    /**
     * Returns true, consuming the back press, only when a queued screen existed.
     */
    override fun onBackPressed(): Boolean {
        return screenNavigation.navigateToPending()
    }

    /**
     * Clears the navigator so queued or bundled navigation opens nothing while no navigator is
     * attached.
     */
    override fun onNavigatorDetached(navigator: ScreenNavigator) {
        navigator.removeBackHandler(this)
        screenNavigation.navigator = null
    }

    /**
     * Parses the push message, then routes by locationKey. "UC" pushes update the profile, "NM"
     * pushes open a chat, and every other push goes through the action mapping. With no payload,
     * it falls back to screen ids stored in the intent's extras.
     */
    private fun handlePushIntent(
        context: Context,
        intent: Intent?,
    ): Boolean {
        val message = intent?.getStringExtra("message")
        var payload: LocalizedPayload? = null
        try {
            payload = gson.fromJson(message, LocalizedPayload::class.java)
        } catch (e: JsonSyntaxException) {
            Logger.logError(e, "Failed to parse push message")
        }
        val isLauncher = context is LauncherActivity
        // In LauncherActivity only a "diagnostic" push is acted on. For anything else it returns
        // false and leaves the message extra in place.
        if (isLauncher) {
            if (payload?.data?.action != "diagnostic") {
                return false
            }
        }
        return if (payload != null) {
            screenNavigation.clear()
            lastSource = "PushOpen"
            val locationKey = payload.locationKey
            // For "UC" the raw "data" JSON object is re-read from the message string and handed to
            // profileUpdater.update. Any exception is only printed, the result is always false,
            // and the message extra is kept.
            if (locationKey == "UC") {
                try {
                    val jsonObject = JSONObject(message).getJSONObject("data")
                    profileUpdater.update(jsonObject.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                false
            } else if (locationKey == "NM") {
                // "NM" is passed as both link and action, so dispatchAction opens the chat for
                // payload.data.childId and returns true.
                dispatchAction("NM", "NM", context, true, payload.data)
            } else {
                val data = payload.data
                // Removing the extra stops a later call with the same intent from dispatching this
                // push again.
                intent?.removeExtra("message")
                dispatchAction(data.action, mapDeeplinkAction(data.action), context, true, data)
            }
        } else if (!isLauncher) {
            intent?.removeExtra("message")
            if (intent == null) {
                return false
            }
            dispatchPendingBundle(intent)
            false
        } else {
            intent?.removeExtra("message")
            false
        }
    }

    /**
     * Only the part before the first "?" is matched, e.g. "buyscreen?x=1" gives "openBuyScreen".
     * An unmatched value is returned whole, query included, and null stays null.
     */
    private fun mapDeeplinkAction(deeplink: String?): String? {
        return when (deeplink?.split("?")?.get(0)) {
            "screencode" -> "code"
            "watchinstruction" -> "connectWatch"
            "buyscreen" -> "openBuyScreen"
            "selectdevice" -> "select_device"
            "alice" -> "alice"
            "diagnostic" -> "diagnostic"
            else -> deeplink
        }
    }

    /**
     * Opens the screen for one action. It returns true for "NM", "alice", "web" and "diagnostic",
     * returns openBuyScreen's result for "openBuyScreen", and returns false for every other
     * action, including unknown ones.
     */
    private fun dispatchAction(
        deeplink: String?,
        action: String?,
        context: Context,
        fromPush: Boolean,
        pushData: PushData? = null,
    ): Boolean {
        return when (action) {
            "openBuyScreen" ->
                openBuyScreen(context, deeplink, fromPush)

            "select_device" -> {
                openSelectDevice(context, deeplink, fromPush)
                false
            }

            "code" -> {
                openConnectPhone(context, deeplink, fromPush)
                false
            }

            "connectWatch" -> {
                openConnectWatch(context, deeplink, fromPush)
                false
            }

            "NM" -> {
                openChatWithChild(context, pushData?.childId)
                true
            }

            "todoCompletedGoals" -> {
                if (pushData != null) {
                    openCompletedGoal(context, pushData)
                }
                false
            }

            "todoTasksList" -> {
                if (pushData != null) {
                    openChildGoal(context, pushData)
                }
                false
            }

            "alice" -> {
                openAliceScreen(context)
                true
            }

            "todoCompletedTasks" -> {
                if (pushData != null) {
                    openCompletedTask(context, pushData)
                }
                false
            }

            "subscriptionManagement" -> {
                openSubscriptionManagement(context)
                false
            }

            "migrateToRu" -> {
                // Migration does not run while the context is the launcher.
                if (context !is LauncherActivity) {
                    subscriptionManager.migrate()
                }
                false
            }

            "web" -> {
                openWebPage(context, pushData?.url ?: "")
                true
            }

            "diagnostic" -> {
                openDiagnostic(context)
                true
            }

            else -> false
        }
    }

    /**
     * Does nothing unless isAliceEnabled() is true. The task stack adds MainActivity's declared
     * parents ahead of it, and the current activity is finished before the new stack starts.
     */
    private fun openAliceScreen(context: Context) {
        if (reminderRepository.isAliceEnabled()) {
            val screenIntent =
                createMainIntent(
                    context,
                    72,
                    BaseArgs(),
                )
            TaskStackBuilder.create(context)
                .addNextIntentWithParentStack(screenIntent)
                .run {
                    (context as? Activity)?.finish()
                    startActivities()
                }
        }
    }

    /**
     * findChild uses the push's childId or, without one, the first child. Besides opening screen
     * 16, it queues screen 12 for the same child, so a back press from the task screen reopens
     * screen 12 with updateChild set.
     */
    private fun openCompletedTask(context: Context, pushData: PushData) {
        val child = pushData.childId.findChild()
        if (child != null) {
            val task = pushData.task
            val taskDetailIntent = createMainIntent(
                context = context,
                screenId = 16,
                arguments = ChildTaskParams(child, task?.id, true),
            )
            TaskStackBuilder.create(context)
                .addNextIntentWithParentStack(taskDetailIntent)
                .run {
                    screenNavigation.putArguments(
                        screenId = 12,
                        arguments = ScreenParams(child = child, updateChild = true),
                    )
                    (context as? Activity)?.finish()
                    startActivities()
                }
        } else {
            Logger.log("Cant open child complete task")
        }
    }

    /**
     * Same stack handling as openCompletedTask, but it opens screen 12 directly and queues
     * nothing.
     */
    private fun openCompletedGoal(context: Context, pushData: PushData) {
        val child = pushData.childId.findChild()
        if (child != null) {
            val goal = pushData.goal
            val taskDetailIntent = createMainIntent(
                context = context,
                screenId = 12,
                arguments = ScreenParams(child, selectedGoalId = goal?.id, updateChild = true),
            )
            TaskStackBuilder.create(context)
                .addNextIntentWithParentStack(taskDetailIntent)
                .run {
                    (context as? Activity)?.finish()
                    startActivities()
                }
        } else {
            Logger.log("Cant open child complete goal")
        }
    }

    /**
     * Starts MainActivity from the given context without finishing it and without adding intent
     * flags.
     */
    private fun openDiagnostic(context: Context) {
        context.startActivity(
            createMainIntent(
                context = context,
                screenId = 67,
                arguments = BaseArgs(),
            ),
        )
    }

    /**
     * Unlike openCompletedGoal, it keeps the current activity and task.
     */
    private fun openChildGoal(context: Context, pushData: PushData) {
        val child = pushData.childId.findChild()
        if (child != null) {
            val goal = pushData.goal
            val taskDetailIntent = createMainIntent(
                context = context,
                screenId = 12,
                arguments = ScreenParams(child, selectedGoalId = goal?.id, updateChild = true),
            )
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK on
            // Android.
            if (context !is Activity) {
                taskDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(taskDetailIntent)
        } else {
            Logger.log("Cant open child complete goal")
        }
    }

    /**
     * The current activity is not finished here, unlike openConnectPhone and openSelectDevice.
     */
    private fun openConnectWatch(context: Context, deeplink: String?, fromPush: Boolean) {
        trackEvent("connect_watch")
        val intent = createSelectDeviceIntent(context, deeplink, fromPush)
        intent.putExtra("CONNECT_WATCH", true)
        context.startActivity(intent)
    }

    /**
     * A missing PushData or url reaches here as an empty link.
     */
    private fun openWebPage(context: Context, link: String) {
        trackEvent("webview")
        val args =
            BottomSheetArguments(
                webViewMode = WebViewPresentation.BOTTOM_SHEET,
                url = link,
                title = "",
            )
        navigationRouter.open(context, args)
    }

    private fun openConnectPhone(context: Context, deeplink: String?, fromPush: Boolean) {
        trackEvent("code")
        (context as? Activity)?.finish()
        val intent = createSelectDeviceIntent(context, deeplink, fromPush)
        intent.putExtra("CONNECT_PHONE", true)
        context.startActivity(intent)
    }

    private fun openSubscriptionManagement(context: Context) {
        ActivityLauncher.openScreen(context, 58)
    }

    private fun openSelectDevice(context: Context, deeplink: String?, fromPush: Boolean) {
        trackEvent("chose_device")
        (context as? Activity)?.finish()
        val intent = createSelectDeviceIntent(context, deeplink, fromPush)
        intent.putExtra("EXTRA_FROM_ADD_CHILD", true)
        context.startActivity(intent)
    }

    /**
     * Returns false without showing the paywall when there are no children. Otherwise the
     * paywall's referrer is "push" or "deep_link" depending on fromPush.
     */
    private fun openBuyScreen(context: Context, deeplink: String?, fromPush: Boolean): Boolean {
        if (childRepository.children().isEmpty()) {
            return false
        }
        childRepository.currentChild()
        val source = if (fromPush) "push" else "deep_link"
        analyticsRouter.showPaywall(PaywallTrigger.Subscription, ReferrerInfo(source), context)
        return true
    }

    private fun openChatWithChild(context: Context, childId: Int?) {
        if (childId != null) {
            chatRouter.openChatWithChild(context, "legacy_deeplink", childId.toString())
        } else {
            Logger.log("Cant open chat with child = null")
        }
    }

    /**
     * Reads the screen ids that createMainIntent and other senders store. Zero, the getIntExtra
     * default, means absent. Precedence is: a second screen (opened now, with the first queued for
     * back), then a single screen, then a dialog. E.g. SCREEN_ID=12 and SCREEN_ID_2=16 opens 16,
     * and back then opens 12.
     */
    private fun dispatchPendingBundle(intent: Intent) {
        val screenId = intent.getIntExtra("BUNDLE_SCREEN_ID", 0)
        val screenId2 = intent.getIntExtra("BUNDLE_SCREEN_ID_2", 0)
        val dialogId = intent.getIntExtra("BUNDLE_DIALOG_ID", 0)
        val args1 =
            intent.getSerializableExtra("BUNDLE_ARGUMENTS") as BaseArgs?
                ?: BaseArgs()
        if (screenId2 != 0) {
            val args2 =
                intent.getSerializableExtra("BUNDLE_ARGUMENTS_2") as BaseArgs?
                    ?: BaseArgs()
            // With no navigator attached nothing opens, but the extras below are still removed.
            screenNavigation.navigator?.openScreenWithArguments(screenId2, args2)
            screenNavigation.putArguments(screenId, args1)
        } else if (screenId != 0) {
            screenNavigation.navigator?.openScreenWithArguments(screenId, args1)
        } else if (dialogId != 0) {
            screenNavigation.navigator?.showDialogById(dialogId, args1)
        }
        // Removing all five keys stops the same intent from repeating this navigation.
        intent.removeExtra("BUNDLE_SCREEN_ID")
        intent.removeExtra("BUNDLE_SCREEN_ID_2")
        intent.removeExtra("BUNDLE_DIALOG_ID")
        intent.removeExtra("BUNDLE_ARGUMENTS")
        intent.removeExtra("BUNDLE_ARGUMENTS_2")
    }

    /**
     * The event is named by lastSource, and the screen kind travels as the "type" parameter.
     */
    private fun trackEvent(type: String) {
        val params = mapOf("type" to type)
        analyticsTracker.track(AnalyticsEvent.Map(lastSource, params))
    }

    private fun createSelectDeviceIntent(
        context: Context,
        deeplink: String?,
        fromPush: Boolean,
    ): Intent {
        val intent =
            Intent(
                context,
                SelectDeviceActivity::class.java,
            )
        // Link details are attached only for links; push-opened screens get the bare intent.
        if (!fromPush) {
            intent.putExtra("ar", "deep_link")
            intent.putExtra("url", deeplink)
        }
        return intent
    }

    private fun isDeeplinkIntent(intent: Intent?): Boolean {
        return intent.isViewIntent() || intent.hasDeeplinkExtra()
    }

    private fun Intent?.isViewIntent(): Boolean {
        // The intent counts only when it has both the VIEW action and a data URI.
        return this != null && action == "android.intent.action.VIEW" && data != null
    }

    private fun Intent?.hasDeeplinkExtra(): Boolean {
        val extra = this?.getStringExtra("deeplink")
        return !extra.isNullOrEmpty()
    }

    /**
     * A null id falls back to the first known child, or null when there are none. An id is looked
     * up by its string form.
     */
    private fun Int?.findChild(): Child? {
        return if (this != null) {
            childRepository.childById(this.toString())
        } else {
            childRepository.children().firstOrNull()
        }
    }

    /**
     * Writes the same BUNDLE_SCREEN_ID and BUNDLE_ARGUMENTS keys that dispatchPendingBundle reads.
     */
    private fun createMainIntent(
        context: Context,
        screenId: Int,
        arguments: BaseArgs,
    ): Intent {
        return Intent(context, MainActivity::class.java).apply {
            putExtra("BUNDLE_SCREEN_ID", screenId)
            putExtra("BUNDLE_ARGUMENTS", arguments)
        }
    }

    /**
     * Maps screen ids to their arguments for reopening on back press. It acts only while a
     * navigator is attached.
     */
    class PendingNavigation private constructor() {

        /**
         * mutableMapOf keeps insertion order, so the last key is the newest id. Re-putting an
         * existing id replaces its arguments but keeps its old position.
         */
        private val pendingScreens = mutableMapOf<Int, BaseArgs>()

        var navigator: ScreenNavigator? = null

        fun putArguments(screenId: Int, arguments: BaseArgs): PendingNavigation {
            pendingScreens[screenId] = arguments
            return this
        }

        fun clear() {
            pendingScreens.clear()
        }

        private fun popLast(): Pair<Int, BaseArgs>? {
            if (pendingScreens.isEmpty()) {
                return null
            }

            // Takes the most recently inserted screen id and removes it, so queued screens are
            // consumed newest first.
            val last = pendingScreens.keys.last()
            val args = pendingScreens.remove(last)

            return last to (args ?: BaseArgs())
        }

        /**
         * Pops the current back-stack entry, then opens the queued screen. It returns true
         * whenever something was queued, even when no navigator is set.
         */
        fun navigateToPending(): Boolean {
            val pendingArgs =
                popLast()
                    ?: return false
            navigator?.popBackStack2()
            navigator?.openScreenWithArguments(pendingArgs.first, pendingArgs.second)
            return true
        }

        companion object {

            fun create(): PendingNavigation {
                return PendingNavigation()
            }
        }
    }

    companion object {

        private val LAUNCHER_ACTIONS = setOf("diagnostic")

        /**
         * Kotlin's default lazy is synchronized, so one handler with its own Gson is built on the
         * first getInstance call and reused.
         */
        private val INSTANCE_HOLDER =
            lazy {
                PushDeepLinkHandler(
                    gson = Gson(),
                )
            }

        fun getInstance(): PushDeepLinkHandler {
            return INSTANCE_HOLDER.value
        }
    }
}
