/*
 * Collects device, install and user details and reports app opens, retention milestones,
 * registration steps, screen views and purchase starts to three sinks: the general tracker, the
 * marketing sink and the vendor sink. Every method is static and shares the sinks held in static
 * fields. init must run before any method that calls the vendor sink, because that field is
 * assigned only there. Once-only events are deduplicated by boolean flags kept in KeyValue or in
 * the app's settings preferences, so each fires at most once per install and flag key. Retention
 * works in two steps: trackOpen on first launch switches it on, and later calls to trackRetention
 * compare server times against a stored baseline.
 */
package org.nordatra.app.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.android.gms.common.GoogleApiAvailability;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;

import org.nordatra.analytics.domain.AnalyticsTracker;
import org.nordatra.analytics.domain.TrackableScreen;
import org.nordatra.analytics.domain.VendorAnalytics;
import org.nordatra.analytics.domain.model.AnalyticsEvent;
import org.nordatra.app.App;
import org.nordatra.app.newarch.service.Preferences;
import org.nordatra.app.utils.ADIDManager;
import org.nordatra.appsflyer.AppsFlyerPrefs;
import org.nordatra.auth.User;
import org.nordatra.auth.UserManagerHolder;
import org.nordatra.base.utils.MobileNetworksUtils;
import unnamed.UidProvider;
import org.nordatra.base.utils.ext.ThemeExtKt;
import org.nordatra.db.KeyValue;
import org.nordatra.family.parent.ChildrenInteractor;
import org.nordatra.marketingAnalytics.MarketingAnalytics;
import org.nordatra.marketingAnalytics.MarketingEvent;
import org.nordatra.referrer.InstallReferrer;
import org.nordatra.utils.Const;
import org.koin.java.KoinJavaComponent;

public class Analytics {

    /**
     * Lock for trackRetention, so that two concurrent calls cannot both read a flag as unset and
     * send the same milestone twice.
     */
    private static final Object trackRetentionSync = new Object();

    /**
     * Null until init runs; it is the only non-final sink because it is fetched and configured
     * there rather than at class load.
     */
    private static VendorAnalytics vendorAnalytics;
    /**
     * These get calls resolve when the class is first loaded, so the dependency container must
     * already be started by then.
     */
    private static final MarketingAnalytics marketingAnalytics = KoinJavaComponent.get(MarketingAnalytics.class);
    private static final ADIDManager adidManager = KoinJavaComponent.get(ADIDManager.class);
    private static final Preferences preferences = KoinJavaComponent.get(Preferences.class);
    private static final AnalyticsTracker tracker = KoinJavaComponent.get(AnalyticsTracker.class);
    /**
     * The Lazy fields are resolved only on their first getValue call, not at class load.
     */
    private static final Lazy<ChildrenInteractor> childrenInteractor = KoinJavaComponent.inject(ChildrenInteractor.class);
    private static final InstallReferrer installReferrer = KoinJavaComponent.get(InstallReferrer.class);
    private static final Lazy<AppsFlyerPrefs> appsflyerPrefs = KoinJavaComponent.inject(AppsFlyerPrefs.class);
    private static final Lazy<UidProvider> uidProvider = KoinJavaComponent.inject(UidProvider.class);

    private static final String ACI_DISPLAY = "ACI_Display";
    private static final String ACI_SEARCH = "ACI_Search";

    private static final String ACTION_REGISTER_WATCH = "register_watch";
    private static final String ACTION_SEND_CODE_BEFORE_FULL_REG = "send_code_before_full_reg";
    private static final String ACTION_FULL_REGISTER = "full_register";
    private static final String ACTION_FULL_REGISTER_TRUE = "full_register_true";
    private static final String ACTION_CREATE_CHILD = "create_child";
    private static final String ACTION_CREATE_WATCH = "create_watch";
    private static final String ACTION_FULL_REGISTER_PHONE = "full_register_phone";
    private static final String ACTION_FULL_REGISTER_WATCH = "full_register_watch";
    private static final String ACTION_FULL_REGISTER_IOS = "full_register_ios";
    private static final String ACTION_FULL_REGISTER_ANDROID = "full_register_android";

    private static final String ACTION_CHILD_PAIRED_SUCCESS = "child_paired_success";

    /**
     * Retention event names sent to the tracker and vendor sink once the stored baseline is at
     * least 1, 3, 7 or 14 whole days old.
     */
    private static final String ACTION_RET_1_DAY = "ret1";
    private static final String ACTION_RET_3_DAY = "ret3";
    private static final String ACTION_RET_7_DAY = "ret7";
    private static final String ACTION_RET_14_DAY = "ret14";

    /**
     * Prefix for the dedup keys of the Android, iOS and watch registration events; the action name
     * and an id are appended directly with no separator.
     */
    private static final String LOCAL_UNIQUE_KEY_PREFFIX = "event_was_tracked";

    // package name -> short key reported in the "open" events
    private static final HashMap<String, String> installedAppsCheckList = new HashMap<>();


    static {
        // Each key is a package name looked up with the package manager; its value becomes the
        // parameter name in the open events, with "true" or "false" as the value.
        installedAppsCheckList.put("com.life360.android.safetymapd", "l360");
        installedAppsCheckList.put("studio.wonlex.stepbystep", "sbs");
        installedAppsCheckList.put("org.zywx.wbpalmstar.widgetone.uexaaagg10003", "se1");
        installedAppsCheckList.put("com.tgelec.setracker", "se2");
        installedAppsCheckList.put("ru.kidcontrol.gpstracker", "kc1");
        installedAppsCheckList.put("app.gpsme", "kc2");
        installedAppsCheckList.put("com.tgelec.wonlexs", "wlx");
        installedAppsCheckList.put("app.geoloc", "glo");
        installedAppsCheckList.put("com.wokkalokka.wokkalokkanew", "wlk");
        installedAppsCheckList.put("ru.tmtka.mayak", "mak");
        installedAppsCheckList.put("com.family.tracker.kids.gps.locator.phone.free", "onl");
        installedAppsCheckList.put("prokopchuk.denis.watc", "mdk");
        installedAppsCheckList.put("com.family.safe.kids.tracker.gps.phone.locator.android.parent", "skt");
        installedAppsCheckList.put("ru.yandex.searchplugin", "ysp");
        installedAppsCheckList.put("com.yandex.browser", "ybr");
        installedAppsCheckList.put("ru.yandex.searchplugin.beta", "ysb");
        installedAppsCheckList.put("voiceapp.commands.alice", "alc");
        installedAppsCheckList.put("com.yandex.launcher", "yal");
        installedAppsCheckList.put("voiceapp.commands.alice.pro", "alp");
        installedAppsCheckList.put("ru.commands.voiceassistant.yandexalice", "vyl");
        installedAppsCheckList.put("com.olexapp.commandsforalice", "cfa");
        installedAppsCheckList.put("com.heysgames.commandsforalice", "hca");
    }

    /**
     * Configures the vendor sink with both calls given false; it has to run before trackOpen,
     * trackRetention or any unique-event method, since all of them call onEvent on this field.
     */
    public static void init(App context) {
        vendorAnalytics = KoinJavaComponent.get(VendorAnalytics.class);
        vendorAnalytics.initialize(context, false);
        vendorAnalytics.setEnabled(false);
    }

    /**
     * Builds one parameter map from Play services availability, SIM and network codes, UI theme
     * and checklist installs. On first launch it adds installer and device data and sends the
     * open_first events from the advertising-id callback. On later launches it adds the user and
     * approved children and sends open right away. In both cases the marketing and vendor app-open
     * events follow.
     */
    public static void trackOpen(Activity activity, boolean isFirstLaunch) {
        Map<String, Object> params = new HashMap<>();
        Context context = activity.getApplicationContext();
        User user = UserManagerHolder.getInstance().getUser();

        final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        // The raw Play services status code is sent as a string, for example "0" when the services
        // are available.
        final int code = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        params.put("gpsa", String.valueOf(code));

        params.put("mcc", String.valueOf(MobileNetworksUtils.getSimMCC(context)));
        params.put("network_mcc", String.valueOf(MobileNetworksUtils.getNetworkMCC(context)));
        params.put("mnc", String.valueOf(MobileNetworksUtils.getSimMNC(context)));
        params.put("onm", MobileNetworksUtils.getSimOperator(context));
        params.put("device_theme", ThemeExtKt.getCurrentUIThemeMode(context));

        // Any failure while scanning the checklist is printed and ignored, so the open event is
        // still sent without those keys.
        try {
            Set<String> installedApps = getInstalledAppsFromChecklist();

            for (String key : installedAppsCheckList.keySet()) {
                boolean installed = installedApps.contains(key);
                params.put(installedAppsCheckList.get(key), String.valueOf(installed));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isFirstLaunch) {
            // Turns on retention tracking. trackRetention does nothing until this flag is set, and
            // only a first launch sets it.
            App.SP_EDITOR.putBoolean("analytics_retention_enabled", true).apply();

            try {
                preferences.setPackageInstaller(installReferrer.getPackageInstaller());
                params.put("pi", installReferrer.getPackageInstaller());

                // Both times come from the app's own package info in milliseconds and are sent in
                // whole seconds, so 5,500 ms becomes "5". A lookup failure skips the rest of this
                // block, including the time keys.
                long firstInstallTime = App.PM.getPackageInfo(App.CONTEXT.getPackageName(), 0).firstInstallTime;
                long lastUpdateTime = App.PM.getPackageInfo(App.CONTEXT.getPackageName(), 0).lastUpdateTime;

                params.put(Const.SETTING_FIRST_INSTALL_TIME, String.valueOf(firstInstallTime / 1000));
                params.put(Const.SETTING_LAST_UPDATE_TIME, String.valueOf(lastUpdateTime / 1000));
            } catch (Exception ignore) {
            }

            params.put("MANUFACTURER", android.os.Build.MANUFACTURER);
            params.put("MODEL", android.os.Build.MODEL);
            params.put("DEVICE", android.os.Build.DEVICE);
            params.put("PRODUCT", android.os.Build.PRODUCT);
            params.put("BRAND", android.os.Build.BRAND);
            params.put("android_sdk_int", String.valueOf(Build.VERSION.SDK_INT));
            params.put("debug", String.valueOf(false));

            // The map is shared with the callback, which adds the two ids and then sends
            // open_first and open_first_2 with the same parameters. The code after this block does
            // not wait for the callback, so the marketing app-open and vendor events are not
            // ordered against it.
            adidManager.getId((gaid, appGalleryId) -> {
                params.put("gaid", gaid);
                params.put("appGalleryId", appGalleryId);

                tracker.track(new AnalyticsEvent.Map("open_first", params, true, true));

                tracker.track(new AnalyticsEvent.Map("open_first_2", params, true, true));

                // The marketing first-open event carries the uid from the lazily resolved
                // provider, not the account id.
                marketingAnalytics.track(new MarketingEvent.OpenFirst(uidProvider.getValue().getUid()));
                return null;
            });
        } else {
            // Without a signed-in user the open event is sent with no userId or children keys.
            if (user != null) {
                params.put("userId", user.getId());
                // The approved child ids are sent as their string form with every double quote
                // removed.
                params.put("children", childrenInteractor.getValue().getApprovedChildrenIds().toString().replace("\"", ""));
            }

            tracker.track(new AnalyticsEvent.Map("open", params, true, true));
        }

        marketingAnalytics.track(MarketingEvent.AppOpen.INSTANCE);

        vendorAnalytics.onEvent("app_open");
    }

    /**
     * Asks the package manager for each checklist package and keeps those it finds; a
     * NameNotFoundException means not installed and is only printed. The result is a subset of the
     * checklist keys.
     */
    private static Set<String> getInstalledAppsFromChecklist() {
        Set<String> installedApps = new HashSet<>();

        for (String app : installedAppsCheckList.keySet()) {
            try {
                App.PM.getPackageInfo(app, 0);
                installedApps.add(app);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return installedApps;
    }

    /**
     * Measures whole days from the first server time seen after retention was enabled and sends
     * each milestone at most once. The first call with a baseline of 0 only stores serverTime and
     * sends nothing. Example: a later call 3.5 days on gives diffMillis 302,400,000, and toDays
     * truncates that to 3, so days 1, 2 and 3 all fire in this one call if their flags are unset.
     * A negative difference truncates to 0 or less and fires nothing.
     */
    public static void trackRetention(long serverTime) {
        if (!App.SP_SETTINGS.getBoolean("analytics_retention_enabled", false))
            return;

        synchronized (trackRetentionSync) {
            long openFirstServerTime = App.SP_SETTINGS.getLong("analytics_open_first_server_time", 0);
            if (openFirstServerTime == 0) {
                // A serverTime of 0 stored here leaves the baseline unset, so the next call stores
                // a new one.
                App.SP_EDITOR.putLong("analytics_open_first_server_time", serverTime).apply();
            } else {
                long diffMillis = serverTime - openFirstServerTime;
                final long days = TimeUnit.MILLISECONDS.toDays(diffMillis);

                if (days >= 1) {
                    if (!App.SP_SETTINGS.getBoolean("analytics_ret1_tracked", false)) {
                        marketingAnalytics.track(MarketingEvent.ReturnFirstDay.INSTANCE);
                        tracker.track(new AnalyticsEvent.Empty(ACTION_RET_1_DAY, false, false));
                        vendorAnalytics.onEvent(ACTION_RET_1_DAY);
                        App.SP_EDITOR.putBoolean("analytics_ret1_tracked", true).apply();
                    }
                }
                // Day 2 goes only to the marketing sink and has no tracker or vendor event.
                if (days >= 2) {
                    if (!App.SP_SETTINGS.getBoolean("analytics_ret2_tracked", false)) {
                        marketingAnalytics.track(MarketingEvent.ReturnSecondDay.INSTANCE);
                        App.SP_EDITOR.putBoolean("analytics_ret2_tracked", true).apply();
                    }
                }
                if (days >= 3) {
                    if (!App.SP_SETTINGS.getBoolean("analytics_ret3_tracked", false)) {
                        marketingAnalytics.track(MarketingEvent.ReturnThirdDay.INSTANCE);

                        tracker.track(new AnalyticsEvent.Empty(ACTION_RET_3_DAY, false, false));
                        vendorAnalytics.onEvent(ACTION_RET_3_DAY);
                        App.SP_EDITOR.putBoolean("analytics_ret3_tracked", true).apply();
                    }
                }
                if (days >= 7) {
                    if (!App.SP_SETTINGS.getBoolean("analytics_ret7_tracked", false)) {
                        marketingAnalytics.track(MarketingEvent.ReturnSeventhDay.INSTANCE);
                        vendorAnalytics.onEvent(ACTION_RET_7_DAY);

                        tracker.track(new AnalyticsEvent.Empty(ACTION_RET_7_DAY, false, false));
                        App.SP_EDITOR.putBoolean("analytics_ret7_tracked", true).apply();
                    }
                }
                if (days >= 14) {
                    if (!App.SP_SETTINGS.getBoolean("analytics_ret14_tracked", false)) {
                        marketingAnalytics.track(MarketingEvent.ReturnFourteenthDay.INSTANCE);
                        vendorAnalytics.onEvent(ACTION_RET_14_DAY);

                        tracker.track(new AnalyticsEvent.Empty(ACTION_RET_14_DAY, false, false));
                        App.SP_EDITOR.putBoolean("analytics_ret14_tracked", true).apply();
                    }
                }
            }
        }
    }

    /**
     * Once per install, keyed by a fixed string, and without parameters.
     */
    public static void trackSendCodeBeforeFullReg() {
        trackUniqueEvent(ACTION_SEND_CODE_BEFORE_FULL_REG,
                MarketingEvent.ActionSendCodeBeforeFullReg.INSTANCE,
                "analytics_trackSendCodeBeforeFullReg",
                null);
    }

    public static void trackChildCreate() {
        trackUniqueEvent(ACTION_CREATE_CHILD,
                MarketingEvent.CreateChild.INSTANCE,
                "analytics_trackChildCreate",
                null);
    }

    public static void trackWatchCreate() {
        trackUniqueEvent(ACTION_CREATE_WATCH,
                MarketingEvent.CreateWatch.INSTANCE,
                "analytics_trackWatchCreate",
                null);
    }

    /**
     * Reads the current user's id before the unique send, so a user must be signed in. The extra
     * marketing events below go out only on the first successful call, when trackUniqueEvent
     * returns true.
     */
    public static void trackFullChildCreate() {
        String uid = UserManagerHolder.getInstance().getUser().getId();
        boolean trackSuccess = trackUniqueEvent(ACTION_FULL_REGISTER,
                MarketingEvent.FullRegisterTrue.INSTANCE,
                "analytics_trackFullChildCreate",
                null);

        if (trackSuccess) {
            marketingAnalytics.track(new MarketingEvent.FullRegister(uid, uidProvider.getValue().getUid()));
            marketingAnalytics.track(MarketingEvent.RegistrationCompleted.INSTANCE);
            marketingAnalytics.track(MarketingEvent.Subscribe.INSTANCE);
            marketingAnalytics.track(MarketingEvent.CompleteCustomReg.INSTANCE);
            marketingAnalytics.track(MarketingEvent.FullRegisterUac.INSTANCE);

            String deviceChannelTag = appsflyerPrefs.getValue().getChannelValue();

            // ACI_Display and ACI_Search both trigger this event; only ACI_Search also triggers
            // the one below.
            if (deviceChannelTag.equals(ACI_DISPLAY) || deviceChannelTag.equals(ACI_SEARCH)) {
                marketingAnalytics.track(MarketingEvent.FullRegisterWithoutYouTube.INSTANCE);
            }

            if (deviceChannelTag.equals(ACI_SEARCH)) {
                marketingAnalytics.track(MarketingEvent.FullRegWithGoogleSearch.INSTANCE);
            }
        }
    }

    /**
     * Adding childId to the key makes this once per child rather than once per install; for child
     * "42" the key is "analytics_trackFullChildCreate_true_42".
     */
    public static void trackFullChildCreateTRUE(String childId, Map<String, Object> params) {
        trackUniqueEvent(ACTION_FULL_REGISTER_TRUE,
                MarketingEvent.FullRegisterTrue.INSTANCE,
                "analytics_trackFullChildCreate_true_" + childId,
                params);
    }

    public static void trackFullChildCreatePhone(String childId, Map<String, Object> params) {
        trackUniqueEvent(ACTION_FULL_REGISTER_PHONE,
                MarketingEvent.FullRegisterPhone.INSTANCE,
                "analytics_trackFullChildCreatePhone_" + childId,
                params);
    }

    public static void trackFullChildCreateWatch(String childId, Map<String, Object> params) {
        trackUniqueEvent(ACTION_FULL_REGISTER_WATCH,
                MarketingEvent.FullRegisterWatch.INSTANCE,
                "analytics_trackFullChildCreateWatch_" + childId,
                params);
    }

    public static void trackChildPairedSuccess() {
        trackUniqueEvent(ACTION_CHILD_PAIRED_SUCCESS,
                MarketingEvent.ChildPairedSuccess.INSTANCE,
                "analytics_trackChildPairedSuccess",
                null);
    }

    /**
     * For child "42" the key becomes "event_was_trackedfull_register_android42", because the parts
     * are joined without separators.
     */
    public static void trackFullChildCreateAndroid(String childId, Map<String, Object> params) {
        trackUniqueEvent(ACTION_FULL_REGISTER_ANDROID,
                MarketingEvent.FullRegisterAndroid.INSTANCE,
                LOCAL_UNIQUE_KEY_PREFFIX + ACTION_FULL_REGISTER_ANDROID + childId,
                params);
    }

    public static void trackFullChildCreateIOS(String childId, Map<String, Object> params) {
        trackUniqueEvent(ACTION_FULL_REGISTER_IOS,
                MarketingEvent.FullRegisterIos.INSTANCE,
                LOCAL_UNIQUE_KEY_PREFFIX + ACTION_FULL_REGISTER_IOS + childId,
                params);
    }

    /**
     * Returns false and sends nothing if uniqueKey is already true in KeyValue. Otherwise it sends
     * action to the tracker, with params or as an empty event, then sends the optional marketing
     * event and the vendor event, and only then stores the flag. If any send throws, the flag is
     * never written, so a later call tries again.
     */
    private static boolean trackUniqueEvent(String action, MarketingEvent marketingAnalyticsEvent, String uniqueKey, Map<String, Object> params) {
        if (KeyValue.instance().getBoolean(uniqueKey, false)) {
            return false;
        }

        if (params != null) {
            tracker.track(new AnalyticsEvent.Map(action, params, true, true));
        } else {
            tracker.track(new AnalyticsEvent.Empty(action, true, true));
        }

        if (marketingAnalyticsEvent != null) {
            marketingAnalytics.track(marketingAnalyticsEvent);
        }

        vendorAnalytics.onEvent(action);
        KeyValue.instance().put(uniqueKey, true);
        return true;
    }

    /**
     * Deduplicates by device id with its own key, and sends only a tracker event, with no
     * marketing or vendor event.
     */
    public static void trackFullChildCreateWatchID(String id, boolean willSwitchToSeTracker) {
        String key = LOCAL_UNIQUE_KEY_PREFFIX + ACTION_REGISTER_WATCH + id;
        if (KeyValue.instance().getBoolean(key, false))
            return;

        Map<String, Object> params = new HashMap<>();

        params.put("deviceId", id);
        params.put("willSwitchToSeTracker", willSwitchToSeTracker);

        tracker.track(new AnalyticsEvent.Map(ACTION_REGISTER_WATCH, params, true, true));

        KeyValue.instance().put(key, true);
    }

    /**
     * The screen is cast to Activity, so only activities may be passed here; screens without a
     * title send nothing.
     */
    public static void trackScreenResumed(TrackableScreen screen) {
        if (screen.getScreenTitle() != null) {
            marketingAnalytics.track(new MarketingEvent.CurrentScreen((Activity) screen, screen.getScreenTitle()));
        }
    }

    /**
     * Sends buy_ plus the sku, for example "buy_premium" for sku "premium", to the tracker only.
     * The SIM codes go in as raw values, unlike the string forms in trackOpen.
     */
    public static void logStartBuy(final String sku, final Map<String, String> params) {
        Map<String, Object> localParams = new HashMap<>();
        localParams.put("mcc", MobileNetworksUtils.getSimMCC(App.CONTEXT));
        localParams.put("mnc", MobileNetworksUtils.getSimMNC(App.CONTEXT));
        localParams.put("onm", MobileNetworksUtils.getSimOperator(App.CONTEXT));

        // Caller parameters are copied after the SIM fields, so a caller key such as "mcc"
        // replaces the value read here.
        if (params != null) {
            for (String key : params.keySet()) {
                localParams.put(key, params.get(key));
            }
        }

        tracker.track(new AnalyticsEvent.Map("buy_" + sku, localParams, true, false));
    }
}
