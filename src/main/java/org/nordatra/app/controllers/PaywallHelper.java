/*
 * Sends users to a paywall or offer page. showScreen opens the web paywall page when preferences
 * ask for it; otherwise it starts a function-specific activation, or general activation through
 * the ActivationStarter that the context must implement. showOfferScreen dispatches on the offer's
 * action: an in-app full web page, a popup, or the external browser with an analytics event and a
 * clipboard fallback. Preferences and analytics are injected lazily, so Koin resolves them only on
 * first getValue.
 */
package org.nordatra.app.controllers;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;

import org.nordatra.analytics.domain.AnalyticsTracker;
import org.nordatra.analytics.domain.model.AnalyticsEvent;
import org.nordatra.app.R;
import org.nordatra.app.activityes.web.WebFullActivity;
import org.nordatra.app.activityes.web.WebPaywallActivity;
import org.nordatra.app.activityes.web.WebPopUpActivity;
import org.nordatra.app.classes.ActivationStarter;
import unnamed.Offer;
import org.nordatra.app.functions.Functions;
import org.nordatra.app.newarch.service.Preferences;
import org.nordatra.base.mvp.MasterActivity;
import org.nordatra.family.parent.Child;
import org.koin.java.KoinJavaComponent;

public class PaywallHelper {

    private static Lazy<Preferences> preferences = KoinJavaComponent.inject(Preferences.class);
    private static Lazy<AnalyticsTracker> analytics = KoinJavaComponent.inject(AnalyticsTracker.class);

    public static void showScreen(Context context, Child child, String functionData) {
        if (preferences.getValue().isTildaPaywall()) {
            WebPaywallActivity.launch(context, preferences.getValue().getPaywallPageId());
        } else {
            // TextUtils.isEmpty treats null and "" alike; in both cases the context is cast to
            // ActivationStarter, so callers without function data must pass a context that
            // implements it.
            if (!TextUtils.isEmpty(functionData))
                Functions.openActivationStarter(context, child, functionData);
            else
                ((ActivationStarter) context).startActivation(child, null);
        }
    }

    public static void showOfferScreen(Context context, Offer currentOffer, String referralAnalytics) {

        // A null offer does nothing; an action other than the three below also does nothing.
        if (currentOffer == null)
            return;

        switch (currentOffer.getAction()) {
            case WEB:
                // The context is cast to Activity here, so this branch needs an Activity caller.
                WebFullActivity.start((Activity) context, currentOffer.getLink(), referralAnalytics);
                break;
            case POPUP:
                showPopupScreen(context, currentOffer.getLink(), referralAnalytics);
                break;
            case EXTWEB:
                Map<String, Object> data = new HashMap<>();
                data.put("ar", referralAnalytics);
                data.put("url", currentOffer.getLink());
                // The event is tracked before launch, so it is logged even when no browser can
                // open the link.
                analytics.getValue().track(new AnalyticsEvent.Map("open_external_browser", data, true, false));

                // If no app handles the link, startActivity throws; the catch casts the context to
                // MasterActivity to show an error toast, then copies the link to the clipboard
                // under the label "help" so the user can paste it by hand.
                try {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW);
                    myIntent.setData(Uri.parse(currentOffer.getLink()));
                    context.startActivity(myIntent);
                } catch (Exception e) {
                    ((MasterActivity) context).styleToast(R.string.error_15, Toast.LENGTH_LONG).show();

                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("help", currentOffer.getLink());
                    clipboard.setPrimaryClip(clip);
                }
                break;
        }
    }

    public static void showPopupScreen(Context context, String url, String referralAnalytics) {
        WebPopUpActivity.show(context, url, referralAnalytics);
    }
}
