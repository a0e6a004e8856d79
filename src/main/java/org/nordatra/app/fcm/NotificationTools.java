/*
 * Static facade that takes a PushInfo apart into its JSON args, or data and args, and hands them
 * to PushHandlerImpl.Companion for chat handling, notification building, pending intents and
 * posting. The overloads that take no channel pass the fixed channel "FMK_CHANNEL_NOTIFICATIONS".
 * The class also derives notification ids by hashing a function key together with a child id, so
 * that the same pair always gives the same id.
 */
package org.nordatra.app.fcm;

import android.app.Notification;
import android.app.PendingIntent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import org.nordatra.pushes.PushInfo;

public class NotificationTools {

    /**
     * Passes both the data and the args of the push, while the other PushInfo methods here pass
     * only the args.
     */
    static void processChatMessage(PushInfo pushInfo) {
        PushHandlerImpl.Companion.processChatMessage(pushInfo.getJsonData(), pushInfo.getJsonArgs());
    }

    public static NotificationCompat.Builder createNotification(
            PushInfo pushInfo,
            final boolean autoCancel
    ) {
        return PushHandlerImpl.Companion.createNotification(pushInfo.getJsonArgs(), "FMK_CHANNEL_NOTIFICATIONS", autoCancel);
    }

    public static NotificationCompat.Builder createNotification(
            PushInfo pushInfo,
            final boolean autoCancel,
            final Uri sound
    ) {
        return PushHandlerImpl.Companion.createNotification(pushInfo.getJsonArgs(), "FMK_CHANNEL_NOTIFICATIONS", autoCancel, sound);
    }

    public static NotificationCompat.Builder createNotification(
            PushInfo pushInfo,
            String channelId,
            final boolean autoCancel
    ) {
        return PushHandlerImpl.Companion.createNotification(pushInfo.getJsonArgs(), channelId, autoCancel);
    }

    public static NotificationCompat.Builder createNotification(
            PushInfo pushInfo,
            String channelId,
            final boolean autoCancel,
            final Uri sound
    ) {
        return PushHandlerImpl.Companion.createNotification(pushInfo.getJsonArgs(), channelId, autoCancel, sound);
    }

    /**
     * These variants take the title and message directly, for notifications that do not come from
     * a PushInfo.
     */
    public static NotificationCompat.Builder createNotification(
            String title,
            String message,
            String channelId,
            final boolean autoCancel) {
        return PushHandlerImpl.Companion.createNotification(title, message, channelId, autoCancel);
    }

    public static NotificationCompat.Builder createNotification(
            String title,
            String message,
            String channelId,
            final boolean autoCancel,
            final Uri sound) {
        return PushHandlerImpl.Companion.createNotification(title, message, channelId, autoCancel, sound);
    }

    /**
     * Package-private like processChatMessage, so only code in this package can use it.
     */
    static void screenPushNotification(PushInfo pushInfo, String func, int id, String from, String customAction) {
        PushHandlerImpl.Companion.screenPushNotification(pushInfo.getJsonArgs(), func, id, from, customAction);
    }

    static PendingIntent getLauncherPendingIntentForFunction(String func, String from, int notificationId, String event) {
        return PushHandlerImpl.Companion.getLauncherPendingIntentForFunction(func, from, notificationId, event);
    }

    static PendingIntent getLauncherPendingIntentForFunction(String func, String from, int notificationId, String event, String referrer) {
        return PushHandlerImpl.Companion.getLauncherPendingIntentForFunction(func, from, notificationId, event, referrer);
    }

    /**
     * When no notification id is given, 0 is passed on in its place.
     */
    public static PendingIntent getLauncherPendingIntent(final Bundle args, final int requestCode, final String event) {
        return PushHandlerImpl.Companion.getLauncherPendingIntent(args, requestCode, event, 0);
    }

    public static PendingIntent getLauncherPendingIntent(final Bundle args, final int requestCode, final String event, final int notificationId) {
        return PushHandlerImpl.Companion.getLauncherPendingIntent(args, requestCode, event, notificationId);
    }

    /**
     * One overload takes a builder and the other an already built Notification; both forward the
     * id unchanged.
     */
    public static void notify(int notificationId, NotificationCompat.Builder builder) {
        PushHandlerImpl.Companion.notify(notificationId, builder);
    }

    public static void notify(int notificationId, Notification builder) {
        PushHandlerImpl.Companion.notify(notificationId, builder);
    }

    /**
     * The id is String.hashCode of function + "_" + childId, so it can be negative, and two
     * different pairs can collide. A null childId becomes the text "null", so ("FUNC_CHAT", null)
     * hashes "FUNC_CHAT_null".
     */
    public static int getFunctionNotificationId(String function, String childId) {
        return (function + "_" + childId).hashCode();
    }

    /**
     * Each of the wrappers below only fixes the function key passed to getFunctionNotificationId.
     */
    public static int getChatNotificationId(String childId) {
        return getFunctionNotificationId("FUNC_CHAT", childId);
    }

    public static int getPhotoNotificationId(String childId) {
        return getFunctionNotificationId("FUNC_HIDDEN_PHOTO", childId);
    }

    public static int getRecordNotificationId(String childId) {
        return getFunctionNotificationId("FUNC_RECORDS", childId);
    }

    public static int getLiveNotificationId(String childId) {
        return getFunctionNotificationId("FUNC_LIVE", childId);
    }

    public static int getChildNotificationId(String childId) {
        return getFunctionNotificationId("child", childId);
    }

    public static int getZonesNotificationId(String childId) {
        return getFunctionNotificationId("FUNC_ZONES", childId);
    }

    public static int getHistoryNotificationId(String childId) {
        return getFunctionNotificationId("FUNC_HISTORY", childId);
    }

    public static int getNoiseNotificationId(String childId) {
        return getFunctionNotificationId("FUNC_NOISE", childId);
    }

    public static int getHeartsNotificationId(String childId) {
        return getFunctionNotificationId("FUNC_HEARTS", childId);
    }

    public static int getAppStatNotificationId(String childId) {
        return getFunctionNotificationId("FUNC_APPS", childId);
    }

    public static int getWSettingsNotificationId(String childId) {
        return getFunctionNotificationId("FUNC_WSETTINGS", childId);
    }

    /**
     * Uses the key FUNC_SETTINGS, unlike the FUNC_WSETTINGS key above, so the two ids differ for
     * the same child unless their hashes collide.
     */
    public static int getPSettingsNotificationId(String childId) {
        return getFunctionNotificationId("FUNC_SETTINGS", childId);
    }

    public static int getEventsNotificationId(String childId) {
        return getFunctionNotificationId("FUNC_EVENTS", childId);
    }

    /**
     * Built from "web_url" and the url with no "_" separator and no child id, so the same url
     * always gives the same id.
     */
    public static int getWebUrlNotificationId(String url) {
        return ("web_url" + url).hashCode();
    }

}
