/*
 * Turns an incoming PushInfo into a system notification or a side effect. handlePush first handles
 * the zone entry and exit sub-types with NotificationBuilder. It then resolves the push's action
 * field to a deeplink through DelegatingRepository or CacheStore, and only when neither yields one
 * does it fall back to a switch over known action names. Most branches get a builder from
 * PushUtils, attach a PendingIntent that carries extras or a child id, plus a click-action tag
 * made of "UP_" and the action, and post it under an id. Ids hashed from the child id make a later
 * push for the same child and screen replace the earlier one. The Koin dependencies are held in
 * static fields, three resolved lazily and two when the class is initialized.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import java.util.Collections;
import java.util.Map;

import org.nordatra.app.App;
import org.nordatra.app.R;
import org.nordatra.base.navigation.NavigatorHolder;
import org.jetbrains.annotations.NotNull;
import org.koin.java.KoinJavaComponent;

import kotlin.Lazy;

import unnamed.AppNotification;
import unnamed.CacheStore;
import unnamed.DeeplinkCarrier;
import unnamed.DelegatingRepository;
import unnamed.Experiments;
import unnamed.MigrationService;
import unnamed.NotificationBuilder;
import unnamed.NotificationSoundProvider;
import unnamed.PendingIntentFlags;
import unnamed.PromoLicenseNotifier;
import unnamed.PushClickTracker;
import unnamed.PushInfo;
import unnamed.PushSubType;
import unnamed.SerializableMarker;

class PushDispatcher {
	/**
	 * Lazy injections; each is resolved on its first getValue call.
	 */
	private static final Lazy<Experiments> experiments = KoinJavaComponent.inject(Experiments.class);
	private static final Lazy<CacheStore> messageFactory = KoinJavaComponent.inject(CacheStore.class);
	private static final Lazy<DeeplinkCarrier> bundleWriter = KoinJavaComponent.inject(DeeplinkCarrier.class);

	/**
	 * Resolved eagerly during class initialization, so Koin has to be started before
	 * PushDispatcher is first touched.
	 */
	private static final DelegatingRepository deeplinkResolver = KoinJavaComponent.get(DelegatingRepository.class);
	private static final PushClickTracker analytics = KoinJavaComponent.get(PushClickTracker.class);

	/**
	 * Uptime in milliseconds truncated to int, so action pushes posted at different moments get
	 * different notification ids.
	 */
	private static int currentTimeId() {
		return (int) SystemClock.uptimeMillis();
	}

	/**
	 * Posts on a separate task-completed channel with sound and the user's chosen sound URI;
	 * nothing is posted when the builder is null.
	 */
	private static void notifyTaskCompleted(@NotNull PushInfo pushInfo, int id) {
		Uri custom = ((NotificationSoundProvider) KoinJavaComponent.get(NotificationSoundProvider.class)).getSoundUri();
		NotificationCompat.Builder builder = PushUtils.buildNotification(pushInfo, "FMK_TASK_COMPLETED_CHANNEL", true, custom);
		if (builder != null) {
			Bundle extras = new Bundle();
			extras.putString("message", pushInfo.getMessage());
			builder.setContentIntent(PushUtils.buildPendingIntent(extras, 0, null));
			PushUtils.postNotification(id, builder);
		}
	}

	private static void notifyDefault(@NotNull PushInfo pushInfo, int id) {
		notifyWithIcon(pushInfo, id, R.raw.ic_push_notification_star_small_icon);
	}

	/**
	 * An iconResId of -1 skips the setSmallIcon call and keeps the builder's icon. The content
	 * intent carries only the message, with request code 0.
	 */
	private static void notifyWithIcon(@NotNull PushInfo pushInfo, int id, int iconResId) {
		NotificationCompat.Builder builder = PushUtils.buildChannelNotification(pushInfo, true);
		if (builder != null) {
			if (iconResId != -1) {
				builder.setSmallIcon(R.raw.ic_push_notification_star_small_icon);
			}
			Bundle extras = new Bundle();
			extras.putString("message", pushInfo.getMessage());
			builder.setContentIntent(PushUtils.buildPendingIntent(extras, 0, null));
			PushUtils.postNotification(id, builder);
		}
	}

	/**
	 * Posting under an id that is already shown replaces that notification.
	 */
	private static void postIntent(@NonNull NotificationCompat.Builder nb, PendingIntent pi, int id) {
		nb.setContentIntent(pi);
		PushUtils.postNotification(id, nb);
	}

	/**
	 * The "seen" event is tracked before checking whether the deeplink could be built, so it is
	 * recorded even when no notification appears.
	 */
	static void notifySecurity(@NonNull PushInfo pushInfo, Map<String, String> macro) {

		final SerializableMarker action = messageFactory.getValue().createDeeplink("pingo_security", macro);
		analytics.trackAction("system_settings_deletion_tried_notification_seen");

		if (action != null) {
			notifyAction(action, pushInfo, "system_settings_deletion_tried_notification_clicked");
		}
	}

	private static void notifyChild(@NonNull PushInfo pushInfo, @NonNull String clickAction) {
		NotificationCompat.Builder builder = PushUtils.buildChannelNotification(pushInfo, false);
		if (builder != null) {
			final String childId = pushInfo.getData().optString("childId");
			// The id is the hash of "child_" plus the child id, the same one notifyChildScreen
			// uses, so geoproblem and child pushes for one child replace each other.
			final int id = PushUtils.childId(childId);
			postIntent(builder, PushUtils.buildChildPendingIntent(null, childId, id, clickAction), id);
		}
	}

	private static void notifyAction(@NonNull SerializableMarker action, @NonNull PushInfo pushInfo, @Nullable String clickAction) {
		NotificationCompat.Builder builder = PushUtils.buildChannelNotification(pushInfo, false);
		if (builder != null) {
			Bundle extras = new Bundle();
			// The deeplink is serialized into the launch extras, and "ar" marks the launch as
			// coming from a notification.
			bundleWriter.getValue().writeToBundle(extras, action);
			extras.putString("ar", "notification");

			int id = currentTimeId();
			// The time-based id serves as both the PendingIntent request code and the notification
			// id. A null clickAction falls back to one resolved by the tracker from the push and
			// the deeplink.
			postIntent(builder, PushUtils.buildPendingIntent(extras, id, clickAction != null ? clickAction : analytics.resolveClickAction(pushInfo, action)), id);
		}
	}

	private static void notifyEvents(@NonNull PushInfo pushInfo, @NonNull String clickAction) {
		NotificationCompat.Builder builder = PushUtils.buildChannelNotification(pushInfo, false);
		if (builder != null) {
			final String childId = pushInfo.getData().optString("childId");
			final int id = PushUtils.eventsId(childId);
			postIntent(builder, PushUtils.buildChildPendingIntent("FUNC_EVENTS", childId, id, clickAction), id);
		}
	}

	/**
	 * Forces the experiment group named by the "experiment" and "group" data fields, with Push as
	 * the source; no notification is shown.
	 */
	private static void trackExperiment(@NonNull PushInfo pushInfo) {
		final String experimentKey = pushInfo.getData().optString("experiment");
		final String experimentVariantKey = pushInfo.getData().optString("group");
		experiments.getValue().forceGroup(experimentKey, experimentVariantKey, Experiments.Source.Push, null, null);
	}

	private static void notifyChildScreen(@NonNull PushInfo pushInfo, @NonNull String clickAction) {
		NotificationCompat.Builder builder = PushUtils.buildChannelNotification(pushInfo, false);
		if (builder != null) {
			final String childId = pushInfo.getData().optString("childId");
			final int id = PushUtils.childId(childId);
			postIntent(builder, PushUtils.buildChildPendingIntent(null, childId, id, clickAction), id);
		}
	}

	private static void notifyHearts(@NonNull PushInfo pushInfo, @NonNull String clickAction) {
		NotificationCompat.Builder builder = PushUtils.buildChannelNotification(pushInfo, false);
		if (builder != null) {
			final String childId = pushInfo.getData().optString("childId");
			final int id = PushUtils.heartsId(childId);
			postIntent(builder, PushUtils.buildChildPendingIntent("FUNC_HEARTS", childId, id, clickAction), id);
		}
	}

	private static void notifyMainScreen(@NonNull PushInfo pushInfo, @NonNull String clickAction) {
		NotificationCompat.Builder builder = PushUtils.buildChannelNotification(pushInfo, false);
		if (builder != null) {
			// The fixed id 5 is both the request code and the notification id, so each main-screen
			// push replaces the previous one.
			postIntent(builder, PushUtils.buildPendingIntent(null, 5, clickAction), 5);
		}
	}

	private static void notifyMigration(@NonNull PushInfo pushInfo, Context ctx) {
		final NavigatorHolder holder = KoinJavaComponent.get(NavigatorHolder.class);
		// A non-null navigator is taken to mean the app is in the foreground, where migration
		// starts at once and no notification is posted.
		boolean isForeground = holder.getNavigator() != null;
		if (isForeground) {
			((MigrationService) KoinJavaComponent.get(MigrationService.class)).startMigration();
		} else {
			NotificationCompat.Builder builder = PushUtils.buildChannelNotification(pushInfo, false);
			if (builder != null) {
				builder.setSmallIcon(org.nordatra.skin.parent.R.drawable.ic_push_notification_fmk_small_icon);
				builder.setColor(ctx.getColor(org.nordatra.tenetds.R.color.saturate_b_500));
				Bundle extras = new Bundle();
				extras.putString("message", pushInfo.getMessage());

				// tapping the notification opens the migration deeplink
				extras.putString("deeplink", "migrateToRu");

				// A fixed id means at most one migration notification is shown at a time.
				final int id = 783398851;
				builder.setContentIntent(PushUtils.buildPendingIntent(extras, id, null));
				PushUtils.postNotification(id, builder);
			}
		}
	}

	private static void notifySettings(@NonNull PushInfo pushInfo, @NonNull String clickAction) {
		NotificationCompat.Builder builder = PushUtils.buildChannelNotification(pushInfo, false);
		if (builder != null) {
			final String childId = pushInfo.getData().optString("childId");
			final int id = PushUtils.settingsId(childId);
			// The settings and psettings actions both land here and share one id per child.
			postIntent(builder, PushUtils.buildChildPendingIntent("FUNC_SETTINGS", childId, id, clickAction), id);
		}
	}

	/**
	 * Routes a push in three stages: a zone sub-type notification, then a deeplink resolved from
	 * the action, then the action switch. Each stage runs only if the one before produced nothing.
	 */
	static void handlePush(Context ctx, @NonNull PushInfo pushInfo) {

		PushSubType subType = PushSubType.fromPushInfo(pushInfo);
		if (subType != null) {
			NotificationBuilder notificationBuilder = KoinJavaComponent.get(NotificationBuilder.class);
			// The zone string's hash identifies the zone in the notification and is also used as
			// its id, so repeated pushes for one zone replace each other.
			int safeZoneHash = pushInfo.getData().optString("safeZone").hashCode();
			Notification notification;
			AppNotification appNotification;
			switch (subType) {
				case ZoneIn:
					appNotification = new AppNotification.EnterPlaceNotification(pushInfo, safeZoneHash);
					notification = notificationBuilder.build(appNotification);
					break;
				case ZoneOut:
					appNotification = new AppNotification.LeavePlaceNotification(pushInfo, safeZoneHash);
					notification = notificationBuilder.build(appNotification);
					break;
				default:
					notification = null;
					break;
			}
			// Other sub-types, or a failed build, fall through to action routing.
			if (notification != null) {
				PushHandlerImpl.helper.notifyNotification(safeZoneHash, notification);
				return;
			}
		}

		final String action = pushInfo.getData().optString("action");

		SerializableMarker addonAction = deeplinkResolver.findAction(action);
		if (addonAction == null) {
			final String childId = pushInfo.getData().optString("childId");
			// The factory is the second source, given the child id as a macro value for the
			// deeplink.
			addonAction = messageFactory.getValue().createDeeplink(action, Collections.singletonMap("childId", childId));
		}

		if (addonAction != null) {
			notifyAction(addonAction, pushInfo, null);
		} else {
			// An action with no matching case leaves the push without any notification.
			switch (action) {
				case "main":
					notifyMainScreen(pushInfo, "UP_" + action);
					break;
				case "events":
					notifyEvents(pushInfo, "UP_" + action);
					break;
				case "child":
					notifyChildScreen(pushInfo, "UP_" + action);
					break;
				case "settings":
				case "psettings":
					notifySettings(pushInfo, "UP_" + action);
					break;
				case "hearts":
					notifyHearts(pushInfo, "UP_" + action);
					break;
				case "geoproblem":
					notifyChild(pushInfo, "UP_" + action);
					break;
				case "firstDayYear":
					PushUtils.sendFunctionNotification(pushInfo, "SCREEN_FIRST_DAY_YEAR", 8, null, "UP_" + action);
					break;
				case "promo":
					PushUtils.sendFunctionNotification(pushInfo, "FUNCTION_PROMO_CODE", 3, null, "UP_" + action);
					break;

				case "todoTasksList":
					// A fixed id, so every tasks-list push replaces the previous one.
					notifyDefault(pushInfo, 30789542);
					break;
				case "todoCompletedTasks":
					// A hash of the message text is the id, so a push with an identical message
					// replaces the earlier one.
					notifyTaskCompleted(pushInfo, pushInfo.getMessage().hashCode());
					break;
				case "todoGoalsList":
					notifyDefault(pushInfo, 1915834072);
					break;
				case "todoCompletedGoals":
					notifyWithIcon(pushInfo, pushInfo.getMessage().hashCode(), -1);
					break;

				case "migration_popup":
					notifyMigration(pushInfo, ctx);
					break;
				case "migrateToRu":
					notifyWithIcon(pushInfo, pushInfo.getMessage().hashCode(), -1);
					break;

				case "code":
					notifyWithIcon(pushInfo, pushInfo.getMessage().hashCode(), -1);
					break;

				case "web":
					notifyWebUrl(pushInfo, "UP_" + action);
					break;

				case "subscriptionManagement":
					notifyWithIcon(pushInfo, pushInfo.getMessage().hashCode(), -1);
					break;

				case "select_device":
					notifyWithIcon(pushInfo, pushInfo.getMessage().hashCode(), -1);
					break;

				case "force_experiment":
					trackExperiment(pushInfo);
					break;

				case "wsettings":
					notifyWSettings(pushInfo, "UP_" + action);
					break;

				case "promo_license":
					PromoLicenseNotifier.show(pushInfo);
					break;

			}
		}
	}

	private static void notifyWSettings(@NonNull PushInfo pushInfo, @NonNull String clickAction) {
		NotificationCompat.Builder builder = PushUtils.buildChannelNotification(pushInfo, false);
		if (builder != null) {
			final String childId = pushInfo.getData().optString("childId");
			final int id = PushUtils.wsettingsId(childId);
			postIntent(builder, PushUtils.buildChildPendingIntent("FUNC_WSETTINGS", childId, id, clickAction), id);
		}
	}

	/**
	 * Validates the two URL fields with Patterns.WEB_URL, treating any exception thrown while
	 * matching as no match. An external URL gets an ACTION_VIEW PendingIntent that opens outside
	 * the app, and an internal URL gets a launcher intent with the message. If neither URL is
	 * valid, nothing is posted.
	 */
	private static void notifyWebUrl(@NonNull PushInfo pushInfo, @NonNull String clickAction) {
		NotificationCompat.Builder builder = PushUtils.buildChannelNotification(pushInfo, false);
		if (builder != null) {
			String webUrl = pushInfo.getData().optString("weburl");
			String extWebUrl = pushInfo.getData().optString("extweburl");
			boolean hasWebUrl = false;
			boolean hasExtWebUrl = false;
			try {
				hasWebUrl = Patterns.WEB_URL.matcher(webUrl).matches();
			} catch (Exception ex) {
			}
			try {
				hasExtWebUrl = Patterns.WEB_URL.matcher(extWebUrl).matches();
			} catch (Exception ex) {
			}
			// an external url opens in the browser, an internal one inside the app
			if (hasExtWebUrl) {
				// The id is the hash of the URL, so a repeated push for one URL replaces its
				// notification.
				final int id = PushUtils.webUrlId(extWebUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(extWebUrl));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// FLAG_IMMUTABLE keeps the receiving app from changing the intent, and NEW_TASK is
				// added because the activity is started from outside one.
				PendingIntent pi = PendingIntent.getActivity(App.INSTANCE, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				postIntent(builder, pi, id);
			}
			if (hasWebUrl) {
				final int id = PushUtils.webUrlId(webUrl);
				Bundle extras = new Bundle();
				extras.putString("message", pushInfo.getMessage());
				postIntent(builder, PushUtils.buildPendingIntent(extras, id, clickAction), id);
			}
		}
	}
}
