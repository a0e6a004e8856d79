/*
 * Handles the free-minutes and sharing actions offered from web popups. It chooses between a
 * landing page, an in-app share popup and a separate gift screen, and it logs analytics events
 * before it launches share or browser intents. Both showFreeMinutesPopupIfNeed and share branch on
 * isRequirementUser. Every method and field is static. Dependencies come from Koin lazily, and a
 * fixed list of URL fragments drives isNeedRedirection.
 */
package org.nordatra.app.activityes.web;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;

import org.nordatra.analytics.domain.AnalyticsTracker;
import org.nordatra.analytics.domain.model.AnalyticsEvent;
import org.nordatra.app.App;
import org.nordatra.app.R;
import org.nordatra.app.classes.UserSettings;
import org.nordatra.app.controllers.PaywallHelper;
import org.nordatra.app.experiments.ShareMinutesExperiments;
import org.nordatra.app.experiments.minutesForShare.MinutesForSharePopup;
import org.nordatra.app.utils.SharingBroadcastReceiver;
import org.nordatra.auth.User;
import org.nordatra.base.utils.CrashUtils;
import org.nordatra.base.utils.MobileNetworksUtils;
import org.nordatra.child.api.ChildProvider;
import org.nordatra.urls.domain.UrlsProvider;
import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class WebPopupManager {

    private static final String TAG = "WebPopupManager";
    private static final String MINUTES_GIFT_CLASS = "org.nordatra.app.activityes.MinutesGiftActivity";
    public static final String EVENT_SHARE = "web_popup_share";
    private static final String EVENT_SHARE_COMMON = "web_popup_share_common";
    private static final String EVENT_OPEN_EXTERNAL = "web_popup_open_external";
    private static final String EVENT_SHARE_ACHIEVEMENT = "web_popup_share_achievement";
    private static final String CAMPAIGN_ACHIEVEMENT = "child_achievement";

    /**
     * URL fragments matched as plain substrings by isNeedRedirection. The static block below fills
     * the list once, and code in the same package can also reach it.
     */
    static ArrayList<String> redirectDestinations = new ArrayList<>();

    /**
     * Koin resolves these on the first getValue() call, not when the class loads, so the container
     * only has to be ready by the first call that uses them.
     */
    protected static Lazy<AnalyticsTracker> analytics = KoinJavaComponent.inject(AnalyticsTracker.class);
    private static Lazy<UrlsProvider> urlsProvider = KoinJavaComponent.inject(UrlsProvider.class);
    private static final Lazy<ChildProvider> childProvider = KoinJavaComponent.inject(ChildProvider.class);
    private static final Lazy<ShareMinutesExperiments> shareMinutesExperiments = KoinJavaComponent.inject(ShareMinutesExperiments.class);

    static {
        redirectDestinations.add("vk");
        redirectDestinations.add("youtube");
        redirectDestinations.add("twitter");
        redirectDestinations.add("facebook");
        redirectDestinations.add("whatsapp");
        redirectDestinations.add("telegram");
        redirectDestinations.add("instagram");
        redirectDestinations.add("megafon");
        redirectDestinations.add("market://");
        redirectDestinations.add("huawei");
        redirectDestinations.add("apple");
    }

    /**
     * For a user who passes isRequirementUser: if the landing experiment is off, this goes
     * straight to share. If it is on, the URL is non-empty and isShowLandingNotNeeded is false, it
     * logs the landing event and opens the URL. Otherwise it falls through to share. Other users
     * see the landing only when the URL is non-empty and isShowLandingNeeded is true; otherwise
     * share opens the gift screen.
     */
    public static void showFreeMinutesPopupIfNeed(Context context, User user) {

        String freeMinutesURL = UserSettings.getFreeMinutesPopupUrl(user);

        if ( isRequirementUser(context) ) {

            if (!shareMinutesExperiments.getValue().isShowLandingNeeded()) {
                share(context);
                return;
            }

            if (!TextUtils.isEmpty(freeMinutesURL) && !shareMinutesExperiments.getValue().isShowLandingNotNeeded()) {
                analytics.getValue().track(new AnalyticsEvent.Empty("free_minutes_landing", true, false));
                PaywallHelper.showPopupScreen(context, freeMinutesURL, "");
                return;
            }

        } else {

            if (!TextUtils.isEmpty(freeMinutesURL) && shareMinutesExperiments.getValue().isShowLandingNeeded()) {
                PaywallHelper.showPopupScreen(context, freeMinutesURL, "");
                return;
            }
        }
        share(context);
    }

    /**
     * For example, token "abc" and action "7" give
     * <apiUrl>/service/actionRedirect?method=service.actionRedirect&u=abc&actionId=7. Both values
     * are inserted exactly as given.
     */
    public static String getRedirectUrl(String userToken, String actionId) {
        return urlsProvider.getValue().getApiUrl() + "/service/actionRedirect?method=service.actionRedirect&u=" + userToken + "&actionId=" + actionId;
    }

    /**
     * For users who pass isRequirementUser, context must be a FragmentActivity, because the cast
     * throws otherwise. Other users get the gift activity, which is loaded by class name, so a
     * missing class is only logged.
     */
    public static void share(Context context) {
        if (isRequirementUser(context)) {
            MinutesForSharePopup.show((FragmentActivity) context);

        } else {
            try {
                context.startActivity(new Intent(context, Class.forName(MINUTES_GIFT_CLASS)));
            } catch (ClassNotFoundException e) {
                Timber.e(e.getLocalizedMessage(), TAG, "share()");
                CrashUtils.logException(e);
            }

        }
    }

    public static void shareAchievement(Context context, String text, String referralId) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("ar", referralId);
        payload.put("campaign", CAMPAIGN_ACHIEVEMENT);
        // The event is tracked before sharing, so it is recorded even if the chooser then fails to
        // start.
        analytics.getValue().track(new AnalyticsEvent.Map(EVENT_SHARE_ACHIEVEMENT, payload, true, false));
        shareWithMessage(context, text);
    }

    public static void shareCommon(Context context, String text, String referralId) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("ar", referralId);
        analytics.getValue().track(new AnalyticsEvent.Map(EVENT_SHARE_COMMON, payload, true, false));
        shareWithMessage(context, text);
    }

    public static void openExternalBrowser(Context context, String url, String referralId) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("ar", referralId);
        payload.put("url", url);
        analytics.getValue().track(new AnalyticsEvent.Map(EVENT_OPEN_EXTERNAL, payload, true, false));

        try {
            // Failures such as no app handling the URL are only logged here and are not passed to
            // CrashUtils.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Timber.e(e.getLocalizedMessage(), TAG, "openExternalBrowser()");
        }
    }

    public static boolean isNeedRedirection(String url) {

        boolean needRedirect = false;
        for (String item : redirectDestinations) {
            if (url.contains(item)) {
                needRedirect = true;
                break;
            }
        }

        return needRedirect;
    }

    public static boolean hasForm(String url) {
        return url.startsWith("https://forms");
    }

    private static void shareWithMessage(Context context, String text) {

        try {
            // The SharingBroadcastReceiver is told, through this IntentSender, which target the
            // user picked. Any exception while building or starting the chooser ends in the catch
            // below.
            PendingIntent pendingIntent = SharingBroadcastReceiver.Companion.createPendingIntent("web_popup_sharing_in_app", context, null, false, false);

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, App.CONTEXT.getString(R.string.parent_app_title));
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);

            // Если версия выше ЛМ, то исползуем свой шар для трекинга
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                context.startActivity(Intent.createChooser(sendIntent, "", pendingIntent.getIntentSender()));
            } else {
                context.startActivity(Intent.createChooser(sendIntent, ""));
            }

        } catch (Exception e) {
            CrashUtils.logException(e);
            Timber.e(e.getLocalizedMessage(), TAG, "shareWithMessage()");
        }
    }

    private static Boolean isRequirementUser(Context context) {
        // True only when isDE reports false and the current child is not a watch. A null current
        // child would throw here.
        return !MobileNetworksUtils.isDE(context) && !childProvider.getValue().getCurrent().isWatch();
    }

    /**
     * A javascript: URL that calls document.pageDisplayed(). If the page lacks that function, it
     * writes the error to the browser console instead of throwing.
     */
    public static String getJsPageDisplay() {
        return "javascript:try{document.pageDisplayed();}catch(error){console.error(error.message);}";
    }
}
