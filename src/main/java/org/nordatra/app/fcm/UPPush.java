/*
 * Turns an incoming push payload into a posted notification, or in one case an in-app popup.
 * processUpPush first tries a typed zone enter or exit notification for the push. If none is
 * built, it reads the "action" field, prefers a deeplink mapped from it, and otherwise dispatches
 * on the action string to a handler. Most handlers build a NotificationCompat builder through
 * NotificationTools.createNotification, attach a PendingIntent that opens the launcher (often for
 * a function screen and a child id) and post it. Posting under an id that is already shown
 * replaces that notification, so id choice decides what stacks and what overwrites. The only
 * shared state is the mapper and analytics resolved from Koin when the class initialises.
 */
package org.nordatra.app.fcm;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Patterns;

import androidx.core.app.NotificationCompat;

import org.nordatra.app.App;
import org.nordatra.app.R;
import org.nordatra.app.customPush.BuyLicenseNotification;
import org.nordatra.app.newarch.deeplink.mappers.UrlDeeplinkMapper;
import org.nordatra.base.navigation.NavigatorHolder;
import org.nordatra.base.utils.ext.PendingIntentExtKt;
import org.nordatra.deeplink.Deeplink;
import org.nordatra.deeplink.DeeplinkUtils;
import org.nordatra.migrate_to_ru_gmd.MigrateToRuGmd;
import org.nordatra.notifications.common.CustomNotificationFactory;
import org.nordatra.notifications.parent.NotificationSoundProvider;
import org.nordatra.notifications.parent.ParentNotificationType;
import org.nordatra.pushes.PushInfo;
import org.koin.java.KoinJavaComponent;

class UPPush {
    /**
     * Prefix joined to the action name to form the referer passed with the click intent, e.g.
     * "UP_" + "zones" gives "UP_zones".
     */
    private static final String PUSH_IDENTIFIER_UP = "UP_";

    /**
     * Both fields are fetched from Koin during class initialisation, so the Koin graph must
     * already be started before the first push reaches this class.
     */
    private static final UrlDeeplinkMapper deeplinkMapper = KoinJavaComponent.get(UrlDeeplinkMapper.class);
    private static final UpPushAnalytics analytics = KoinJavaComponent.get(UpPushAnalytics.class);

    /**
     * Order of precedence: a typed zone notification wins over the action field, and a mapped
     * deeplink wins over the action switch, so an action the mapper recognises never reaches the
     * cases below. An action matching no case falls through the switch and shows nothing.
     */
    static void processUpPush(Context context, PushInfo push) {
        // A null type skips the zone block and goes straight to action handling.
        UpPushType type = UpPushType.from(push);
        if (type != null) {
            CustomNotificationFactory notificationFactory = KoinJavaComponent.get(CustomNotificationFactory.class);

            Notification notification = null;
            // optString yields an empty string rather than null for a missing key, so a push
            // without childId gets the id of "Zone".hashCode().
            String childId = push.getJsonData().optString("childId");
            // Enter and exit share one id per child, so a later exit notification replaces that
            // child's enter notification and vice versa.
            int notificationId = ("Zone" + (childId == null ? "" : childId)).hashCode();
            switch (type) {
                case ZoneIn:
                    notification = notificationFactory.create(new ParentNotificationType.ZoneEnter(push, notificationId));
                    break;
                case ZoneOut:
                    notification = notificationFactory.create(new ParentNotificationType.ZoneExit(push, notificationId));
                    break;
            }
            // When no notification was built, processing continues with the action field instead
            // of dropping the push.
            if (notification != null) {
                PushHandlerImpl.Companion.notify(notificationId, notification);
                return;
            }
        }

        String action = push.getJsonData().optString("action");

        // A null result means the action is not a deeplink and is handled by the switch.
        Deeplink deeplink = deeplinkMapper.map(action);
        if (deeplink != null) {
            processDeeplink(deeplink, push);
            return;
        }

        switch (action) {
            case "main":
                processMain(push, PUSH_IDENTIFIER_UP + action);
                break;
            case "migration_popup":
                processMigrationToRuPopup(push);
                break;
            case "child":
                processChild(push, PUSH_IDENTIFIER_UP + action);
                break;
            case "promo":
                NotificationTools.screenPushNotification(push, "FUNCTION_PROMO_CODE", 3, null, PUSH_IDENTIFIER_UP + action);
                break;
            case "firstDayYear":
                NotificationTools.screenPushNotification(push, "SCREEN_FIRST_DAY_YEAR", 8, null, PUSH_IDENTIFIER_UP + action);
                break;
            case "chat":
                NotificationTools.processChatMessage(push);
                break;
            case "promo_license":
                BuyLicenseNotification.showNotification(push);
                break;
            case "todoGoalsList":
                // Fixed ids make each repeat push of these kinds replace the previous one; the
                // two-argument overload applies the star small icon.
                handleUnhandledPush(push, 1915834072);
                break;
            case "todoTasksList":
                handleUnhandledPush(push, 30789542);
                break;
            case "todoCompletedTasks":
                // Id from the raw message hash: pushes with different bodies stack as separate
                // notifications, while an identical body replaces the earlier one.
                handleCompletedTaskPush(push, push.getRawMessage().hashCode());
                break;
            case "setUpEmail":
                NotificationTools.screenPushNotification(push, "SCREEN_SETUP_EMAIL", 3, null, PUSH_IDENTIFIER_UP + action);
                break;
            case "code":
            case "todoCompletedGoals":
            case "select_device":
            case "subscriptionManagement":
            case "migrateToRu":
                // These actions share one path; -1 keeps the builder's default icon, and the id
                // again comes from the raw message hash.
                handleUnhandledPush(push, push.getRawMessage().hashCode(), -1);
                break;
            case "zones":
                processZones(push, PUSH_IDENTIFIER_UP + action);
                break;
            case "events":
                processEvents(push, PUSH_IDENTIFIER_UP + action);
                break;
            case "appstat":
                processAppStat(push, PUSH_IDENTIFIER_UP + action);
                break;
            case "hearts":
                processHearts(push, PUSH_IDENTIFIER_UP + action);
                break;
            case "history":
                processHistory(push, PUSH_IDENTIFIER_UP + action);
                break;
            case "noise":
                processNoise(push);
                break;
            case "live":
            // "live" and "records" both open the records function through the same handler.
            case "records":
                processLive(push);
                break;
            case "wsettings":
                processWSettings(push, PUSH_IDENTIFIER_UP + action);
                break;
            case "psettings":
                processPSettings(push, PUSH_IDENTIFIER_UP + action);
                break;
            case "geoproblem":
                processGeoProblem(push, PUSH_IDENTIFIER_UP + action);
                break;
            case "web":
                processWebUrl(push, PUSH_IDENTIFIER_UP + action);
                break;
        }
    }

    /**
     * Carries the deeplink in the launcher intent's extras, using a freshly generated id as both
     * the PendingIntent request code and the notification id, so each deeplink push gets its own
     * notification and its own PendingIntent.
     */
    private static void processDeeplink(Deeplink deeplink, PushInfo push) {
        NotificationCompat.Builder mBuilder = NotificationTools.createNotification(push, false);
        if (mBuilder != null) {
            Bundle args = new Bundle();
            DeeplinkUtils.putDeeplink(args, deeplink);
            int id = generateOneTimeNotificationId();
            PendingIntent pi = NotificationTools.getLauncherPendingIntent(args, id, analytics.getPushClickedAction(push, deeplink));
            makeNotificationMngr(mBuilder, pi, id);
        }
    }

    private static int generateOneTimeNotificationId() {
        // Casting uptime milliseconds to int keeps the low 32 bits, so after about 24.8 days of
        // uptime (2^31 ms) the ids wrap to negative values.
        return (int) SystemClock.uptimeMillis();
    }

    private static void processMain(final PushInfo push, String refererInApp) {
        NotificationCompat.Builder mBuilder = NotificationTools.createNotification(push, false);
        if (mBuilder != null) {
            // The constant 5 serves as both request code and notification id, so every "main" push
            // replaces the previous one.
            PendingIntent pi = NotificationTools.getLauncherPendingIntent(null, 5, refererInApp);
            makeNotificationMngr(mBuilder, pi, 5);
        }
    }

    private static void processChild(final PushInfo push, String refererInApp) {
        NotificationCompat.Builder mBuilder = NotificationTools.createNotification(push, false);
        if (mBuilder != null) {
            // Opens the launcher with no function key, only the child id.
            String childId = push.getJsonData().optString("childId");
            int notificationId = NotificationTools.getChildNotificationId(childId);
            PendingIntent pi = NotificationTools.getLauncherPendingIntentForFunction(null, childId, notificationId, refererInApp);
            makeNotificationMngr(mBuilder, pi, notificationId);
        }
    }

    private static void processGeoProblem(PushInfo push, String refererInApp) {
        NotificationCompat.Builder mBuilder = NotificationTools.createNotification(push, false);
        if (mBuilder != null) {
            String childId = push.getJsonData().optString("childId");
            // Same id helper and input as processChild, so a geo problem push and a child push for
            // one child take the same id.
            int notificationId = NotificationTools.getChildNotificationId(childId);
            PendingIntent pi = NotificationTools.getLauncherPendingIntentForFunction(null, childId, notificationId, refererInApp);
            makeNotificationMngr(mBuilder, pi, notificationId);
        }
    }

    /**
     * This and the similar handlers below differ only in the function key sent to the launcher and
     * the helper that derives the notification id from the child id.
     */
    private static void processEvents(final PushInfo push, String refererInApp) {
        NotificationCompat.Builder mBuilder = NotificationTools.createNotification(push, false);
        if (mBuilder != null) {
            String childId = push.getJsonData().optString("childId");
            int notificationId = NotificationTools.getEventsNotificationId(childId);
            PendingIntent pi = NotificationTools.getLauncherPendingIntentForFunction("FUNC_EVENTS", childId, notificationId, refererInApp);
            makeNotificationMngr(mBuilder, pi, notificationId);
        }
    }

    private static void processMigrationToRuPopup(PushInfo push) {
        NavigatorHolder navigatorHolder = KoinJavaComponent.get(NavigatorHolder.class);
        // A navigator being set is taken to mean the app is in the foreground; then the popup is
        // shown directly and no notification is posted.
        boolean appIsRunningInForeground = navigatorHolder.getNavigator() != null;
        if (appIsRunningInForeground) {
            MigrateToRuGmd migrateToRuGmd = KoinJavaComponent.get(MigrateToRuGmd.class);
            migrateToRuGmd.showPopupOfferToInstallRuGmd();
        } else {
            NotificationCompat.Builder mBuilder = NotificationTools.createNotification(push, false);
            if (mBuilder != null) {
                // Overrides the small icon that createNotification put on the builder.
                mBuilder.setSmallIcon(R.drawable.ic_push_notification_fmk_small_icon);
                Bundle args = new Bundle();
                args.putString("message", push.getRawMessage());
                // The launcher receives the raw message plus a "deeplink" extra with the value
                // "migrateToRu".
                args.putString("deeplink", "migrateToRu");
                // The fixed value is both request code and notification id, so repeated migration
                // pushes replace one another.
                PendingIntent pi = NotificationTools.getLauncherPendingIntent(args, 783398851, null);
                mBuilder.setContentIntent(pi);
                NotificationTools.notify(783398851, mBuilder);
            }
        }
    }

    private static void processAppStat(final PushInfo push, String refererInApp) {
        NotificationCompat.Builder mBuilder = NotificationTools.createNotification(push, false);
        if (mBuilder != null) {
            String childId = push.getJsonData().optString("childId");
            int notificationId = NotificationTools.getAppStatNotificationId(childId);
            PendingIntent pi = NotificationTools.getLauncherPendingIntentForFunction("FUNC_APPS", childId, notificationId, refererInApp);
            makeNotificationMngr(mBuilder, pi, notificationId);
        }
    }

    private static void processHearts(final PushInfo push, String refererInApp) {
        NotificationCompat.Builder mBuilder = NotificationTools.createNotification(push, false);
        if (mBuilder != null) {
            String childId = push.getJsonData().optString("childId");
            int notificationId = NotificationTools.getHeartsNotificationId(childId);
            PendingIntent pi = NotificationTools.getLauncherPendingIntentForFunction("FUNC_HEARTS", childId, notificationId, refererInApp);
            makeNotificationMngr(mBuilder, pi, notificationId);
        }
    }

    private static void processHistory(final PushInfo push, String refererInApp) {
        NotificationCompat.Builder mBuilder = NotificationTools.createNotification(push, false);
        if (mBuilder != null) {
            String childId = push.getJsonData().optString("childId");
            int notificationId = NotificationTools.getHistoryNotificationId(childId);
            PendingIntent pi = NotificationTools.getLauncherPendingIntentForFunction("FUNC_HISTORY", childId, notificationId, refererInApp);
            makeNotificationMngr(mBuilder, pi, notificationId);
        }
    }

    private static void processNoise(PushInfo push) {
        // Delivery is tracked before the builder is created, so it is counted even when
        // createNotification returns null.
        analytics.trackPushDelivered(push);

        NotificationCompat.Builder mBuilder = NotificationTools.createNotification(push, false);
        if (mBuilder != null) {
            String childId = push.getJsonData().optString("childId");
            int notificationId = NotificationTools.getNoiseNotificationId(childId);
            // Uses the five-argument overload with analytics-supplied action and referer instead
            // of the "UP_" referer the other handlers take.
            PendingIntent pi = NotificationTools.getLauncherPendingIntentForFunction("FUNC_NOISE", childId, notificationId, analytics.getPushClickedAction(push), analytics.getPushClickedReferer(push));
            makeNotificationMngr(mBuilder, pi, notificationId);
        }
    }

    private static void processZones(final PushInfo push, String refererInApp) {
        NotificationCompat.Builder mBuilder = NotificationTools.createNotification(push, false);
        if (mBuilder != null) {
            String childId = push.getJsonData().optString("childId");
            int notificationId = NotificationTools.getZonesNotificationId(childId);
            PendingIntent pi = NotificationTools.getLauncherPendingIntentForFunction("FUNC_ZONES", childId, notificationId, refererInApp);
            makeNotificationMngr(mBuilder, pi, notificationId);
        }
    }

    private static void processLive(PushInfo push) {
        // Same shape as processNoise: delivery tracked first, then analytics action and referer on
        // the click intent.
        analytics.trackPushDelivered(push);

        NotificationCompat.Builder mBuilder = NotificationTools.createNotification(push, false);
        if (mBuilder != null) {
            String childId = push.getJsonData().optString("childId");
            int notificationId = NotificationTools.getRecordNotificationId(childId);
            PendingIntent pi = NotificationTools.getLauncherPendingIntentForFunction("FUNC_RECORDS", childId, notificationId, analytics.getPushClickedAction(push), analytics.getPushClickedReferer(push));
            makeNotificationMngr(mBuilder, pi, notificationId);
        }
    }

    private static void processWSettings(final PushInfo push, String refererInApp) {
        NotificationCompat.Builder mBuilder = NotificationTools.createNotification(push, false);
        if (mBuilder != null) {
            String childId = push.getJsonData().optString("childId");
            int notificationId = NotificationTools.getWSettingsNotificationId(childId);
            PendingIntent pi = NotificationTools.getLauncherPendingIntentForFunction("FUNC_WSETTINGS", childId, notificationId, refererInApp);
            makeNotificationMngr(mBuilder, pi, notificationId);
        }
    }

    private static void processPSettings(final PushInfo push, String refererInApp) {
        NotificationCompat.Builder mBuilder = NotificationTools.createNotification(push, false);
        if (mBuilder != null) {
            String childId = push.getJsonData().optString("childId");
            int notificationId = NotificationTools.getPSettingsNotificationId(childId);
            PendingIntent pi = NotificationTools.getLauncherPendingIntentForFunction("FUNC_SETTINGS", childId, notificationId, refererInApp);
            makeNotificationMngr(mBuilder, pi, notificationId);
        }
    }

    /**
     * The two URL fields are checked independently, so both, one or neither may be posted from the
     * same builder. When both match, the external one is posted first; if both fields hold the
     * same URL the ids are equal and the in-app notification replaces the external one. When
     * neither matches, nothing is posted.
     */
    private static void processWebUrl(final PushInfo push, String refererInApp) {
        NotificationCompat.Builder mBuilder = NotificationTools.createNotification(push, false);
        if (mBuilder != null) {
            String webUrl = push.getJsonData().optString("weburl");
            String extWebUrl = push.getJsonData().optString("extweburl");

            boolean isWebUrl = false;
            try {
                // A matcher on a null string throws, and any exception here leaves the flag false.
                isWebUrl = Patterns.WEB_URL.matcher(webUrl).matches();
            } catch (Exception e) {
            }

            boolean isExtWebUrl = false;
            try {
                isExtWebUrl = Patterns.WEB_URL.matcher(extWebUrl).matches();
            } catch (Exception e) {
            }

            if (isExtWebUrl) {
                int notificationId = NotificationTools.getWebUrlNotificationId(extWebUrl);
                // ACTION_VIEW hands the URL to whatever app handles it; FLAG_ACTIVITY_NEW_TASK is
                // needed because the activity starts from a non-activity context.
                Intent intentWebUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(extWebUrl));
                intentWebUrl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Request code 0 is shared, but PendingIntent identity also compares the data URI,
                // so different URLs get distinct PendingIntents while the same URL reuses one and
                // FLAG_UPDATE_CURRENT refreshes it.
                PendingIntent piWebUrl = PendingIntent.getActivity(App.CONTEXT, 0, intentWebUrl, PendingIntentExtKt.addImmutabilityFlag(PendingIntent.FLAG_UPDATE_CURRENT));
                makeNotificationMngr(mBuilder, piWebUrl, notificationId);
            }

            if (isWebUrl) {
                int notificationId = NotificationTools.getWebUrlNotificationId(webUrl);
                Bundle args = new Bundle();
                args.putString("message", push.getRawMessage());
                // The launcher receives the raw message in its extras and the "UP_web" referer.
                PendingIntent pi = NotificationTools.getLauncherPendingIntent(args, notificationId, refererInApp);
                makeNotificationMngr(mBuilder, pi, notificationId);
            }
        }
    }

    /**
     * Sets the click target and posts; in most callers the same id also served as the
     * PendingIntent request code.
     */
    private static void makeNotificationMngr(NotificationCompat.Builder mBuilder, PendingIntent pi, int notificationID) {
        mBuilder.setContentIntent(pi);
        NotificationTools.notify(notificationID, mBuilder);
    }

    private static void handleUnhandledPush(PushInfo push, int notificationId) {
        handleUnhandledPush(push, notificationId, R.raw.ic_push_notification_star_small_icon);
    }

    private static void handleUnhandledPush(PushInfo push, int notificationId, int smallIcon) {
        // Unlike the handlers above, this passes true to createNotification.
        NotificationCompat.Builder mBuilder = NotificationTools.createNotification(push, true);
        if (mBuilder != null) {
            // -1 keeps the builder's default small icon
            if (smallIcon != -1) {
                mBuilder.setSmallIcon(R.raw.ic_push_notification_star_small_icon);
            }

            Bundle args = new Bundle();
            args.putString("message", push.getRawMessage());
            // The launcher gets only the raw message, with request code 0 and no referer.
            PendingIntent pi = NotificationTools.getLauncherPendingIntent(args, 0, null);
            mBuilder.setContentIntent(pi);
            NotificationTools.notify(notificationId, mBuilder);
        }
    }

    /**
     * Like handleUnhandledPush, but builds on the "FMK_TASK_COMPLETED_CHANNEL" channel with the
     * task-completed sound URI from NotificationSoundProvider, and leaves the small icon as
     * created.
     */
    private static void handleCompletedTaskPush(PushInfo push, int notificationId) {
        NotificationSoundProvider notificationSoundProvider = KoinJavaComponent.get(NotificationSoundProvider.class);
        Uri soundUri = notificationSoundProvider.getTaskCompletedSoundUri();
        NotificationCompat.Builder mBuilder = NotificationTools.createNotification(push, "FMK_TASK_COMPLETED_CHANNEL", true, soundUri);
        if (mBuilder != null) {
            Bundle args = new Bundle();
            args.putString("message", push.getRawMessage());
            PendingIntent pi = NotificationTools.getLauncherPendingIntent(args, 0, null);
            mBuilder.setContentIntent(pi);
            NotificationTools.notify(notificationId, mBuilder);
        }
    }
}
