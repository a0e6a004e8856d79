/*
 * Static helpers that delegate notification building, PendingIntent creation and posting to
 * PushHandlerImpl.helper. They also derive notification ids by hashing a fixed prefix with a child
 * id or URL, so that a later push for the same screen and child reuses the earlier id and replaces
 * its notification.
 */
package org.nordatra.app.fcm;

import android.app.Notification;
import android.app.PendingIntent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import org.jetbrains.annotations.NotNull;

import unnamed.PushInfo;

public class PushUtils {

    public static NotificationCompat.Builder buildNotification(PushInfo info, String channel, boolean withSound, Uri uri) {
        return PushHandlerImpl.helper.buildNotificationFromTexts(null, info.getTitle(), info.getText(), channel, withSound, uri);
    }

    public static NotificationCompat.Builder buildChannelNotification(PushInfo info, boolean withSound) {
        // Uses the shared default channel and never passes a custom sound URI.
        return PushHandlerImpl.helper.buildNotificationFromTexts(null, info.getTitle(), info.getText(), "FMK_CHANNEL_NOTIFICATIONS", withSound, null);
    }

    public static int chatId(@NonNull String childId) {
        return hashId("FUNC_CHAT", childId);
    }

    public static int childId(@NonNull String childId) {
        return hashId("child", childId);
    }

    public static int eventsId(@NonNull String childId) {
        return hashId("FUNC_EVENTS", childId);
    }

    /**
     * Joins prefix and child id with an underscore and hashes the result: prefix "FUNC_EVENTS" and
     * child "42" give "FUNC_EVENTS_42".hashCode(). Different prefixes keep one child's screens
     * apart, though distinct strings can still share a hash.
     */
    public static int hashId(String prefix, String childId) {
        return (prefix + "_" + childId).hashCode();
    }

    public static int heartsId(@NonNull String childId) {
        return hashId("FUNC_HEARTS", childId);
    }

    public static PendingIntent buildPendingIntent(@Nullable Bundle extras, int notifId, @Nullable String clickAction) {
        // The final 0 is passed unchanged to buildLauncherPendingIntent; notifId goes through as
        // the second argument.
        return PushHandlerImpl.helper.buildLauncherPendingIntent(extras, notifId, clickAction, 0);
    }

    static PendingIntent buildChildPendingIntent(@Nullable String func, String childId, int notifId, @Nullable String clickAction) {
        return PushHandlerImpl.helper.buildPushPendingIntent(func, childId, notifId, clickAction);
    }

    public static int settingsId(@NonNull String childId) {
        return hashId("FUNC_SETTINGS", childId);
    }

    public static int hiddenPhotoId(@NonNull String childId) {
        return hashId("FUNC_HIDDEN_PHOTO", childId);
    }

    public static int wsettingsId(@NonNull String childId) {
        return hashId("FUNC_WSETTINGS", childId);
    }

    public static int webUrlId(@NonNull String url) {
        return ("web_url" + url).hashCode();
    }

    public static void postNotification(int id, NotificationCompat.Builder builder) {
        // Takes an unbuilt builder, while showNotification below posts a Notification that is
        // already built.
        PushHandlerImpl.helper.showBuiltNotification(id, builder);
    }

    public static void showNotification(int id, Notification notification) {
        PushHandlerImpl.helper.notifyNotification(id, notification);
    }

    static void sendFunctionNotification(@NotNull PushInfo info, @NotNull String function, int notifId, @Nullable String title, @NotNull String clickAction) {
        PushHandlerImpl.helper.showFunctionNotification(info.getTitle(), info.getText(), function, notifId, title, clickAction);
    }
}
