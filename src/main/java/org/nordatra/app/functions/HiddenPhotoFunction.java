/*
 * Opens the hidden photo screen for a child: after recording an analytics event and a marketing
 * event, it starts HiddenPhotoActivity with the child under EXTRA_CHILD. It does not override
 * isAvailableWithoutActivation, so the payment check in Functions uses the value inherited from
 * BaseFunction. It is listed in WATCH_FUNCTIONS_MENU.
 */
package org.nordatra.app.functions;

import android.content.Context;
import android.content.Intent;

import kotlin.Lazy;

import org.nordatra.analytics.domain.AnalyticsTracker;
import org.nordatra.analytics.domain.model.AnalyticsEvent;
import org.nordatra.app.R;
import org.nordatra.app.activityes.functions.HiddenPhotoActivity;
import org.nordatra.family.parent.Child;
import org.nordatra.marketingAnalytics.MarketingAnalytics;
import org.nordatra.marketingAnalytics.MarketingEvent;
import org.koin.java.KoinJavaComponent;

public class HiddenPhotoFunction extends BaseFunction implements IFunction {
    private final Lazy<AnalyticsTracker> analyticsTracker = KoinJavaComponent.inject(AnalyticsTracker.class);
    private final Lazy<MarketingAnalytics> marketingAnalytics = KoinJavaComponent.inject(MarketingAnalytics.class);

    @Override
    public void showFunction(Context activity, Child child, String analyticsRef) {
        // Event names differ between the two trackers: open_function_hiddenphoto for analytics and
        // open_hiddenphoto for marketing.
        analyticsTracker.getValue().track(new AnalyticsEvent.Empty("open_function_hiddenphoto", false, false));
        marketingAnalytics.getValue().track(new MarketingEvent.OpenFunction("open_hiddenphoto"));
        Intent intent = new Intent(activity, HiddenPhotoActivity.class);
        intent.putExtra("EXTRA_CHILD", child);
        activity.startActivity(intent);
    }

    @Override
    public int getFunctionIcon(Child child) {
        return R.drawable.ic_menu_photo_whatch;
    }

    @Override
    public int getFunctionTitle(Child child) {
        return R.string.app_menu_photo_from_watch;
    }

    @Override
    public String getFunctionId() {
        return Functions.FUNC_HIDDEN_PHOTO;
    }
}
