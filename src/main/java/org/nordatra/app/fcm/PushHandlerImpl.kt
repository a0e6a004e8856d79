/*
 * Takes incoming push messages, turns each into a PushInfo and acts on it by its short type code:
 * showing a notification, sending a broadcast, reloading config, or driving a video-call listener.
 * dispatch records the push id, user id and message id in companion fields, reports delivery,
 * emits the PushInfo to a shared flow, and then branches on the type. The companion builds
 * NotificationCompat builders from a title and text, or from a JSON array holding those two
 * strings, and can skip repeats through a throttler. It also wraps launcher, receiver and activity
 * intents in PendingIntents that read those companion fields, so intents built during a dispatch
 * carry that push's ids. Several branches first send a broadcast through dispatchAndAwait, so a
 * receiver can set EXTRA_SHOW_NOTIFICATION to false and stop the notification.
 */
package org.nordatra.app.fcm

import android.app.Application
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import org.nordatra.app.activityes.addchild.SelectDeviceActivity
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import java.util.concurrent.CountDownLatch
import androidx.core.app.NotificationCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.nordatra.app.App
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.app.activityes.functions.hiddenphoto.domain.HiddenPhotoLoaderWorker
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.skin.parent.R
import unnamed.ActivityStackProvider
import unnamed.AuthenticationInteractor
import unnamed.ConfigSource
import unnamed.CrashReporter
import org.nordatra.app.services.DataUpdater
import unnamed.HiddenPhotoRepository
import unnamed.ItemsProvider
import unnamed.Logger
import unnamed.NotificationSoundProvider
import unnamed.PendingIntentFlags
import unnamed.Notifier
import unnamed.PushInfo
import unnamed.PushParser
import unnamed.Throttler
import unnamed.UserProvider
import unnamed.VideoCallClientFactory
import org.nordatra.app.newarch.screen.watch.videocall.incoming.IncomingArguments
import unnamed.getDisplayName
import unnamed.hasOverlayPermission

/**
 * Serves as the Notifier, which takes pushes through dispatch, and as the ItemsProvider, which
 * exposes each parsed push through getItems. The companion helpers are public and are used without
 * an instance.
 */
class PushHandlerImpl(
    private val context: Context,
    private val soundProvider: NotificationSoundProvider,
    private val childrenInteractor: ChildrenInteractor,
    private val authenticationInteractor: AuthenticationInteractor,
    private val userProvider: UserProvider,
    private val viedoCallManagerFactory: VideoCallClientFactory,
    private val configUpdater: ConfigSource,
    private val hiddenPhotoRepository: HiddenPhotoRepository,
    private val activityStackProvider: ActivityStackProvider,
    private val pushParser: PushParser
) : Notifier, ItemsProvider {

    /**
     * Work started here runs on the main thread. In this file that is the flow emission and the
     * write of the successInvites setting.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    /**
     * Has no replay and no buffer. emit suspends until every current collector has taken the
     * value, and a value emitted while nothing collects is lost.
     */
    private val pushFlow: MutableSharedFlow<PushInfo> = MutableSharedFlow()

    override fun getItems(): MutableSharedFlow<PushInfo> = pushFlow

    /**
     * Stores mId before parsing, so every PendingIntent built during this call carries it as
     * google.message_id. The call returns early when data has no "message" entry or when the
     * parser yields null.
     */
    override fun dispatch(mId: String?, data: Map<String, String>, priority: Int, clickAction: String?) {
        currentMessageId = mId
        val msg = data["message"] ?: return
        val pushInfo = pushParser.parse(currentMessageId, msg, priority, clickAction) ?: return

        val image = pushInfo.image
        // optString gives "" when pushId is absent. With "", no delivery broadcast is sent and no
        // EXTRA_PUSH_ID is added to intents.
        pushId = pushInfo.data.optString("pushId")
        userId = pushInfo.userId

        Logger.tag("pushes_debug").log("PushHandlerImpl pushInfo = " + pushInfo)
        // Runs before the user check, so delivery is reported even when no user is available.
        sendPushDeliveredBroadcast()

        // Without a user the push is neither emitted nor handled, though delivery was already
        // reported.
        val user = userProvider.get() ?: return
        // Emission is launched and not awaited, so the handling below does not wait for
        // collectors.
        scope.launch {
            getItems().emit(pushInfo)
        }
        when {
            "FP".equals(pushInfo.type) -> showNotification(
                image,
                pushInfo.args,
                "Text",
                true
            )
            "UC".equals(pushInfo.type) -> {
                // The whole data object goes to the config loader as one JSON string.
                val data: String = pushInfo.data.toString()
                configUpdater.loadConfig(data)
            }
            "RE".equals(pushInfo.type) -> {
                // This notification opens the device selection activity instead of the launcher,
                // under the fixed id 1074. When args do not hold two strings, the builder is null
                // and nothing is shown.
                val intent: PendingIntent? = buildSelectDeviceIntent()
                val builder: NotificationCompat.Builder? = buildNotificationFromArgsDefault(image, pushInfo.args, true)
                builder?.setContentIntent(intent)
                showBuiltNotification(1074, builder)
            }
            "RC".equals(pushInfo.type) -> {
                // Broadcasts ACTION_RECORD_COMPLETED for the child, then notifies unless a
                // receiver declined. A tap opens the records function.
                broadcastAndNotify(
                    image,
                    pushInfo.args,
                    pushInfo.data,
                    "FUNC_RECORDS",
                    "ACTION_RECORD_COMPLETED",
                    "RecordCompleted"
                )
            }
            "WV".equals(pushInfo.type) -> {
                handleWatchVideo(image, pushInfo.data)
            }
            "WD".equals(pushInfo.type) -> {
                handleWatchDevice(pushInfo.data)
            }
            "WC".equals(pushInfo.type) -> {
                handleWatchCancel(pushInfo.data)
            }
            else -> {
                // Becomes "" when the push has no childId. That empty value is still placed into
                // the broadcasts and intents below.
                val childId = pushInfo.data.optString("childId")
                when {
                    "RS".equals(pushInfo.type) -> {
                        // A recording start only informs listeners through a broadcast; no
                        // notification is shown.
                        val updateIntent = Intent("ACTION_RECORD_STARTED")
                        updateIntent.putExtra("EXTRA_CHILD", childId)
                        App.BM.sendBroadcast(updateIntent)
                    }
                    "NM".equals(pushInfo.type) -> {
                        showChatNotification(image, pushInfo.data, pushInfo.args)
                    }
                    "AI".equals(pushInfo.type) -> {
                        // Uses notification id 3 and opens the promo code screen.
                        showScreenNotification(
                            image,
                            pushInfo.args,
                            "FUNCTION_PROMO_CODE",
                            3,
                            "ACTION_INVITES_UPDATE",
                            "PromoCodeInvite"
                        )
                        // Stays 1, and is stored as "1", when the property is missing, not a
                        // String or not numeric. A stored "4" becomes "5".
                        var successInvites = 1
                        try {
                            val successInvitesStr = user.settings["successInvites"] as String
                            successInvites = successInvitesStr.toInt() + 1
                        } catch (ignored: Throwable) {
                        }
                        val finalSuccessInvites = successInvites
                        // The incremented count is saved asynchronously on the main scope.
                        // dispatch returns before it is stored.
                        scope.launch {
                            authenticationInteractor.setSetting(
                                "successInvites",
                                finalSuccessInvites.toString()
                            )
                        }
                    }
                    "NP".equals(pushInfo.type) -> {
                        // The new-photos flag is set and the loader worker is started before any
                        // notification, so they happen even when a receiver declines the
                        // notification.
                        hiddenPhotoRepository.setHasNewPhotos(true)
                        HiddenPhotoLoaderWorker.start()
                        broadcastAndNotify(
                            image,
                            pushInfo.args,
                            pushInfo.data,
                            "FUNC_HIDDEN_PHOTO",
                            "ACTION_NEW_PHOTO",
                            "NewPhoto"
                        )
                    }
                    "SM".equals(pushInfo.type) -> {
                        showScreenNotification(
                            image,
                            pushInfo.args,
                            "SCREEN_SUPPORT",
                            4,
                            "ACTION_SUPPORT_MESSAGE",
                            "SupportMessage"
                        )
                    }
                    "UP".equals(pushInfo.type) -> PushDispatcher.handlePush(context, pushInfo)
                    "ND".equals(pushInfo.type) -> {
                        // Child data and app data are refreshed before the discount notification,
                        // which uses id 7, is shown.
                        childrenInteractor.forceUpdate()
                        DataUpdater.forceUpdate("PushHandlerImpl")
                        showScreenNotification(
                            image,
                            pushInfo.args,
                            "FUNCTION_PROMO_CODE",
                            7,
                            "ACTION_NEW_DISCOUNT",
                            "NewDiscount"
                        )
                    }
                    "RH".equals(pushInfo.type) -> {
                        // Shows a routes notification for the child under id 11.
                        showRequestNotification(image, childId, pushInfo.args)
                    }
                    "ZS".equals(pushInfo.type) -> {
                        // Forwards the push to the security handler with its childId.
                        trackPushEvent(pushInfo)
                    }
                }
            }
        }
        // Only the message id is cleared. pushId and userId keep this push's values, so intents
        // built later outside dispatch still carry them.
        currentMessageId = null
    }

    /**
     * Sends broadcastAction for the push's child and waits for it. Unless a receiver set
     * EXTRA_SHOW_NOTIFICATION to false, it shows a throttled notification. Its id comes from
     * PushUtils.hashId(function, childId) and also serves as the PendingIntent request code. A tap
     * opens the launcher with EXTRA_FUNCTION and EXTRA_CHILD.
     */
    private fun broadcastAndNotify(image: Bitmap?, args: JSONArray?, push: JSONObject, function: String, broadcastAction: String, analyticsAction: String) {
        val childId = push.optString("childId")
        val intent = Intent(broadcastAction)
        intent.putExtra("EXTRA_CHILD", childId)
        dispatchAndAwait(intent)
        // The default of true means the notification is shown when no receiver touched the extra.
        if (intent.getBooleanExtra("EXTRA_SHOW_NOTIFICATION", true)) {
            val builder = buildNotificationFromArgsDefault(image, args, true)
            if (builder != null) {
                val id = PushUtils.hashId(function, childId)
                val pendingIntent = buildPushPendingIntent(function, childId, id, analyticsAction)
                builder.setContentIntent(pendingIntent)
                val managerCompat = NotificationManagerCompat.from(context)
                managerCompat.cancel(id)
                showBuiltNotification(id, builder)
            }
        }
    }

    /**
     * Passes only childId as extra event data, or "" when the push has none.
     */
    private fun trackPushEvent(pushInfo: PushInfo) {
        PushDispatcher.notifySecurity(pushInfo, mapOf("childId" to pushInfo.data.optString("childId")))
    }

    /**
     * A child id unknown to the interactor is ignored. If the created client has no callListener,
     * nothing happens.
     */
    private fun handleWatchDevice(push: JSONObject) {
        val childId = push.optString("childId")
        val child = childrenInteractor.getChildById(childId)
        if (child != null) {
            viedoCallManagerFactory.create(child).callListener?.onWatchDevice(childId)
        }
    }

    /**
     * With the overlay permission, the incoming-call screen opens at once. Otherwise a call
     * notification asks the user to open it.
     */
    private fun handleWatchVideo(image: Bitmap?, push: JSONObject) {
        val token = push.optString("token")
        val roomNumber = push.optString("roomNumber")
        val childId = push.optString("childId")

        val currentActivity = activityStackProvider.currentActivity
        if (hasOverlayPermission(context)) {
            // Starts from the top activity when there is one, so the screen joins the existing
            // task.
            val contextToStart = currentActivity ?: context
            val args = IncomingArguments(roomNumber, token, childId)
            // Screen 87 in the screens' host, as the call's notification opens it (VideoWatchActivity, the first
            // commit's host, exists nowhere); a start from the app's context takes a new task.
            BackwardCompatibilityUtils.showScreen(contextToStart, 87, args)
        } else {
            showIncomingCallNotification(image, token, childId, roomNumber)
        }
    }

    /**
     * Treated like handleWatchDevice: an unknown child or a missing listener means nothing
     * happens.
     */
    private fun handleWatchCancel(push: JSONObject) {
        val childId = push.optString("childId")
        val child = childrenInteractor.getChildById(childId)
        if (child != null) {
            viedoCallManagerFactory.create(child).callListener?.onWatchCancel(childId)
        }
    }

    /**
     * Throttled like other notifications, so an identical title and text seen again by the
     * throttler shows nothing.
     */
    private fun showRequestNotification(image: Bitmap?, childId: String, args: JSONArray?) {
        val builder = buildNotificationFromArgs(image, args, "FMK_CHANNEL_NOTIFICATIONS", true, null)
        builder?.run {
            val pendingIntent = buildScreenPendingIntent("SCREEN_ROUTES", 11, null, Bundle().apply { putString("childId", childId) })
            // A priority of 1 matches NotificationCompat.PRIORITY_HIGH. The notification is posted
            // under id 11, which replaces any earlier routes notification.
            setContentIntent(pendingIntent)?.setPriority(1)?.build()?.apply { notifyNotification(11, this) }
        }
    }

    /**
     * Only the FP branch calls this, with the label "Text" and the general channel.
     */
    private fun showNotification(
        image: Bitmap?,
        args: JSONArray?,
        analyticsAction: String?,
        filterDuplicated: Boolean,
        channelId: String = "FMK_CHANNEL_NOTIFICATIONS",
        soundUri: Uri? = null
    ) {
        val builder = buildNotificationFromArgs(image, args, channelId, filterDuplicated, soundUri) ?: return
        // Request code 1 with FLAG_UPDATE_CURRENT means each new FP push refreshes the same
        // launcher PendingIntent.
        builder.setContentIntent(buildLauncherIntent(null, 1, analyticsAction))
        val managerCompat = NotificationManagerCompat.from(context)
        try {
            // Every FP push uses id 1 and replaces the previous one. A failing notify is retried
            // once on App.HANDLER.
            managerCompat.notify(1, builder.build())
        } catch (e: Exception) {
            App.HANDLER.post { managerCompat.notify(1, builder.build()) }
        }
    }

    /**
     * The title is a fixed string, and the text is the child's display name. If that name is
     * empty, buildNotificationFromTexts returns null and no notification appears.
     */
    private fun showIncomingCallNotification(image: Bitmap?, token: String, childId: String, roomNumber: String) {
        val title: String = context.getString(org.nordatra.strings.R.string.watch_video_call_title)
        val message: String = childrenInteractor.getChildById(childId).getDisplayName(context)
        buildNotificationFromTexts(
            image,
            title,
            message,
            "FMK_CHANNEL_CALL",
            true,
            soundProvider.callSoundUri
        )?.run {
            // The serialized arguments let the incoming screen join the room. EXTRA_SKIP_SPLASH is
            // set to true; what it changes is up to the launcher.
            val pendingIntent = buildScreenPendingIntent(
                "SCREEN_WATCH_VIDEO_INCOMING",
                10,
                null,
                Bundle().apply {
                    putSerializable("EXTRA_SERIALIZABLE", IncomingArguments(roomNumber, token, childId))
                    putBoolean("EXTRA_SKIP_SPLASH", true)
                }
            )
            // The builder setters return the same builder, so build() below includes the content
            // intent and priority.
            setContentIntent(pendingIntent).setPriority(1)
            // Id 10 is used for every incoming call, so a newer call replaces the previous call
            // notification.
            notifyNotification(10, build())
        }
    }

    /**
     * State and helpers live here so that both the instance and static callers can build
     * notifications. appContext and soundProvider come from Koin through KoinComponent.
     */
    companion object helper : KoinComponent {
        /**
         * Holds the title+text keys of filtered notifications. How long a key counts as present is
         * decided by Throttler, which is given 30_000L.
         */
        private val throttler: Throttler<Any> = Throttler(30_000L)
        /**
         * pushId, userId and currentMessageId are written by dispatch and read by every intent
         * builder below. That shared state is why builders called during a dispatch tag intents
         * with that push.
         */
        private var pushId: String = ""
        private var userId: String = ""
        private var currentMessageId: String? = null
        /**
         * Resolved lazily on first access, so Koin must be started before any notification is
         * built.
         */
        private val appContext: Context by inject()
        private val soundProvider: NotificationSoundProvider by inject()

        @Suppress("SameParameterValue")
        fun buildNotificationFromTexts(
            image: Bitmap?,
            title: String?,
            text: String?,
            channelId: String?,
            filterDuplicated: Boolean,
            soundUri: Uri?
        ): NotificationCompat.Builder? {
            // A missing or empty title or text yields null, and every caller treats null as "show
            // nothing".
            if (title.isNullOrEmpty() || text.isNullOrEmpty()) {
                return null
            }
            // The key is a plain concatenation, so "Al" + "ice" and "Ali" + "ce" both give "Alice"
            // and count as the same notification.
            if (filterDuplicated && throttler.contains(title + text)) {
                return null
            }
            // Unfiltered calls neither check nor record a key, so they never suppress a later
            // filtered one.
            if (filterDuplicated) {
                throttler.add(title + text)
            }
            // Falls back to the injected default sound when the caller passes none.
            val sound = soundUri ?: soundProvider.defaultSoundUri
            // A null channelId throws here. Every caller in this file passes a channel.
            return NotificationCompat.Builder(App.CONTEXT, channelId!!)
                .setSmallIcon(R.drawable.ic_push_notification_fmk_small_icon)
                .setSubText(appContext.getString(org.nordatra.appconfig.common.R.string.parent_app_title))
                .setContentTitle(title)
                .setColor(appContext.getColor(org.nordatra.tenetds.R.color.saturate_b_500))
                .setContentText(text)
                .setLights(Color.BLUE, 750, 1000)
                .setPriority(Notification.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_EVENT)
                .setDeleteIntent(buildCancelIntent())
                .setAutoCancel(true)
                .apply { image?.apply { setStyle(NotificationCompat.BigPictureStyle().bigPicture(this).also { style ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // The collapsed big picture applies only on API 31 and up. Older versions
                        // show the image only when expanded.
                        style.showBigPictureWhenCollapsed(true)
                    }
                }) } }
                .apply {
                    // A failure while setting the sound is reported as non-fatal, and the builder
                    // is still returned.
                    try {
                        setSound(sound)
                    } catch (e: Exception) {
                        CrashReporter.recordNonFatal(e)
                    }
                }
        }

        /**
         * A notification from a title and a text on the given channel; null when either is empty.
         * The same texts are not filtered out as a repeat.
         */
        fun createNotification(
            title: String?,
            text: String?,
            channelId: String?,
            autoCancel: Boolean
        ): NotificationCompat.Builder? =
            buildNotificationFromTexts(null, title, text, channelId, false, null)?.setAutoCancel(autoCancel)

        /**
         * Uses the general notifications channel.
         */
        fun buildNotificationFromArgsDefault(
            image: Bitmap?,
            json_args: JSONArray?,
            filterDuplicated: Boolean,
            soundUri: Uri? = null
        ): NotificationCompat.Builder? {
            // The result is null when the args are unusable or the throttler already holds the
            // text.
            return buildNotificationFromArgs(image, json_args, "FMK_CHANNEL_NOTIFICATIONS", filterDuplicated, soundUri)
        }

        @JvmOverloads
        fun buildNotificationFromArgs(
            image: Bitmap?,
            jsonArgs: JSONArray?,
            channelId: String?,
            filterDuplicated: Boolean,
            soundUri: Uri? = null
        ): NotificationCompat.Builder? {
            // The first two elements must both be Strings. ["Title","Body"] gives a builder, while
            // ["Title",5] or a one-element array gives null. Elements after the second are
            // ignored.
            if (jsonArgs != null && jsonArgs.opt(0) is String && jsonArgs.opt(1) is String) {
                return buildNotificationFromTexts(
                    image,
                    jsonArgs.optString(0),
                    jsonArgs.optString(1),
                    channelId,
                    filterDuplicated,
                    soundUri
                )
            }
            return null
        }

        /**
         * notificationId doubles as the PendingIntent request code, so notifications with
         * different ids get separate PendingIntents.
         */
        fun buildScreenPendingIntent(
            screen: String?,
            notificationId: Int,
            analyticsLabel: String?,
            launcherExtras: Bundle? = null
        ) : PendingIntent {
            // The caller's Bundle, when given, is changed in place by adding EXTRA_SCREEN.
            val intent = launcherExtras ?: Bundle()
            intent.putString("EXTRA_SCREEN", screen)
            return buildLauncherIntent(intent, notificationId, analyticsLabel)
        }

        /**
         * Each null argument is left out of the extras. referer goes under the key "ar".
         */
        @JvmOverloads
        fun buildPushPendingIntent(
            function: String?,
            childId: String?,
            notificationId: Int,
            analyticsLabel: String?,
            referer: String? = null
        ) : PendingIntent {
            val extras = Bundle().apply {
                childId?.let { putString("EXTRA_CHILD", it) }
                referer?.let { putString("ar", it) }
                function?.let { putString("EXTRA_FUNCTION", it) }
            }
            return buildLauncherIntent(extras, notificationId, analyticsLabel)
        }

        /**
         * Passes 0 as notificationId, so EXTRA_NOTIFICATION_ID is never added on this path.
         * requestCode only tells PendingIntents apart.
         */
        fun buildLauncherIntent(
            launcherExtras: Bundle?,
            requestCode: Int,
            analyticsLabel: String?
        ): PendingIntent {
            return buildLauncherPendingIntent(launcherExtras, requestCode, analyticsLabel, 0)
        }
        /**
         * Extras from the companion fields are added only when non-empty, and notificationId only
         * when it is not 0.
         */
        fun buildLauncherPendingIntent(
            launcherExtras: Bundle?,
            requestCode: Int,
            analyticsLabel: String?,
            notificationId: Int
        ): PendingIntent {
            val application: Application = App.CONTEXT
            val intent = LauncherActivity.createLaunchIntent(application).apply {
                // NEW_TASK allows the start from a notification outside any activity. CLEAR_TOP
                // brings an existing launcher instance forward.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                launcherExtras?.let { putExtras(it) }
                analyticsLabel?.let { putExtra("EXTRA_ANALYTICS_ACTION", it) }
                if (!TextUtils.isEmpty(userId)) {
                    putExtra("EXTRA_USER_ID", userId)
                }
                if (!TextUtils.isEmpty(pushId)) {
                    putExtra("EXTRA_PUSH_ID", pushId)
                }
                if (notificationId != 0) {
                    putExtra("EXTRA_NOTIFICATION_ID", notificationId)
                }
                if (!currentMessageId.isNullOrEmpty()) {
                    putExtra("google.message_id", currentMessageId)
                }
            }
            // Intents that differ only in extras match, so with FLAG_UPDATE_CURRENT the same
            // request code returns one shared PendingIntent. Its extras are replaced by the latest
            // call's.
            return PendingIntent.getActivity(
                application,
                requestCode,
                intent,
                PendingIntentFlags.addMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)
            )
        }

        /**
         * Fires when the user dismisses a notification and reports push_cancelled with the push
         * and user ids held at build time.
         */
        private fun buildCancelIntent(): PendingIntent? {
            val application: Application = App.CONTEXT
            val intent = Intent(application, PushStatusReceiver::class.java).apply {
                action = "push_cancelled"
                if (!TextUtils.isEmpty(userId)) {
                    putExtra("EXTRA_USER_ID", userId)
                }
                if (!TextUtils.isEmpty(pushId)) {
                    putExtra("EXTRA_PUSH_ID", pushId)
                }
            }
            // The truncated nanoTime serves as the request code. Each builder therefore gets its
            // own delete PendingIntent, and later builds do not overwrite its ids.
            return PendingIntent.getBroadcast(
                application,
                System.nanoTime().toInt(),
                intent,
                PendingIntentFlags.addMutableFlag(0x10000000)
            )
        }

        /**
         * Opened from the RE notification. SINGLE_TOP reuses the activity when it is already on
         * top.
         */
        fun buildSelectDeviceIntent(): PendingIntent? {
            val application: Application = App.CONTEXT
            val intent = Intent(application, SelectDeviceActivity::class.java).apply {
                putExtra("EXTRA_FROM_ADD_CHILD", true)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                putExtra("EXTRA_FROM_PUSH", true)
            }
            // Request code 0 is fixed, so every RE notification shares this PendingIntent.
            return PendingIntent.getActivity(
                application,
                0,
                intent,
                PendingIntentFlags.addMutableFlag(0x10000000)
            )
        }

        // Blocks until the broadcast has been delivered on the main thread.
        fun dispatchAndAwait(intent: Intent?) {
            // The calling thread waits until the posted runnable has sent the broadcast, so
            // receivers can set EXTRA_SHOW_NOTIFICATION on the intent before callers read it back.
            // Calling this on the thread App.HANDLER runs on would never return, because the
            // posted runnable cannot run while that thread waits.
            val cdl = CountDownLatch(1)
            App.HANDLER.post {
                val manager = App.BM
                // A null intent throws inside the posted runnable, and then the latch is never
                // counted down.
                manager.sendBroadcastSync(intent!!)
                cdl.countDown()
            }
            try {
                // An interrupted wait is swallowed. The caller then reads EXTRA_SHOW_NOTIFICATION
                // possibly before receivers have run, which defaults it to shown.
                cdl.await()
            } catch (ignored: Exception) {
            }
        }

        /**
         * A null builder, for example one suppressed by the throttler, quietly shows nothing.
         */
        fun showBuiltNotification(notificationId: Int, builder: NotificationCompat.Builder?) {
            builder?.build()?.let { notifyNotification(notificationId, it) }
        }

        fun notifyNotification(notificationId: Int, notification: Notification) {
            val nm = NotificationManagerCompat.from(App.CONTEXT)
            // Cancelling first makes the id post anew instead of updating the existing
            // notification. A failing notify is retried once on App.HANDLER, and a second failure
            // is not caught here.
            nm.cancel(notificationId)
            try {
                nm.notify(notificationId, notification)
            } catch (e: Exception) {
                App.HANDLER.post { nm.notify(notificationId, notification) }
            }
        }

        /**
         * Works like broadcastAndNotify but uses the chat channel and chat sound, and skips the
         * throttler. Each identical chat message is shown again under the per-child id from
         * PushUtils.chatId.
         */
        fun showChatNotification(image: Bitmap?, jsonData: JSONObject, json_args: JSONArray?) {
            val childId = jsonData.optString("childId")
            // Logs only non-empty child ids.
            if (!childId.isNullOrEmpty()) {
                Logger.log(childId)
            }
            val intent = Intent("ACTION_NEW_MESSAGE")
            intent.putExtra("EXTRA_CHILD", childId)
            dispatchAndAwait(intent)
            if (intent.getBooleanExtra("EXTRA_SHOW_NOTIFICATION", true)) {
                val builder = buildNotificationFromArgs(image, json_args, "FMK_CHANNEL_CHAT", false, soundProvider.chatSoundUri)
                if (builder != null) {
                    val id = PushUtils.chatId(childId)
                    val pendingIntent = buildPushPendingIntent("FUNC_CHAT", childId, id, "ChatMessage")
                    builder.setContentIntent(pendingIntent)
                    val managerCompat = NotificationManagerCompat.from(App.CONTEXT)
                    managerCompat.cancel(id)
                    showBuiltNotification(id, builder)
                }
            }
        }

        /**
         * When broadcastAction is null, no broadcast is sent and the notification is always
         * attempted. Otherwise the push's title and text go out as EXTRA_TITLE and EXTRA_MESSAGE
         * first.
         */
        fun showScreenNotification(
            image: Bitmap?,
            jsonArgs: JSONArray?,
            screen: String?,
            notificationId: Int,
            broadcastAction: String?,
            analyticsLabel: String?
        ) {
            var showNotification = true
            if (broadcastAction != null) {
                val intent = Intent(broadcastAction)
                try {
                    // optString returns "" for a missing index. With null args, the extras are put
                    // as null.
                    intent.putExtra("EXTRA_TITLE", jsonArgs?.optString(0))
                    intent.putExtra("EXTRA_MESSAGE", jsonArgs?.optString(1))
                } catch (ignored: Exception) {
                }
                dispatchAndAwait(intent)
                // A receiver can turn the notification off only by setting this extra to false on
                // the same intent instance.
                showNotification = intent.getBooleanExtra("EXTRA_SHOW_NOTIFICATION", true)
            }
            if (showNotification) {
                val builder = buildNotificationFromArgsDefault(image, jsonArgs, true)
                if (builder != null) {
                    // notificationId serves both as the notification id and as the PendingIntent
                    // request code.
                    val pendingIntent = buildScreenPendingIntent(screen, notificationId, analyticsLabel)
                    builder.setContentIntent(pendingIntent)
                    val managerCompat = NotificationManagerCompat.from(App.CONTEXT)
                    managerCompat.cancel(notificationId)
                    showBuiltNotification(notificationId, builder)
                }
            }
        }

        /**
         * Shows the push's title and text as a notification that opens the launcher on one screen
         * of the app (function), like showScreenNotification but from texts; customTitle, when
         * given, replaces the push's title.
         */
        fun showFunctionNotification(
            title: String?,
            text: String?,
            function: String?,
            notificationId: Int,
            customTitle: String?,
            analyticsLabel: String?
        ) {
            // The title passed to the throttler is the one shown, so a customTitle changes the
            // duplicate key. For example, customTitle "Promo" with text "10%" records the key
            // "Promo10%".
            val builder = buildNotificationFromTexts(null, customTitle ?: title, text, "FMK_CHANNEL_NOTIFICATIONS", true, null) ?: return
            builder.setContentIntent(buildScreenPendingIntent(function, notificationId, analyticsLabel))
            showBuiltNotification(notificationId, builder)
        }
    }

    /**
     * Sends an explicit broadcast to PushStatusReceiver with the push and user ids. It is skipped
     * when the current push carried no pushId.
     */
    private fun sendPushDeliveredBroadcast() {
        if (!TextUtils.isEmpty(pushId)) {
            val holder = App
            val statusIntent = Intent(holder.CONTEXT, PushStatusReceiver::class.java).apply {
                action = "push_delivered"
                putExtra("EXTRA_PUSH_ID", pushId)
                putExtra("EXTRA_USER_ID", userId)
            }
            // Goes through the application context's sendBroadcast, not through App.BM, because it
            // targets a declared receiver class.
            holder.CONTEXT.sendBroadcast(statusIntent)
        }
    }
}
