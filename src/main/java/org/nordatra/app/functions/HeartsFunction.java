/*
 * Opens the hearts screen for a child. showFunction records an analytics event and a marketing
 * event, then starts HeartsActivity with the child under the EXTRA_CHILD extra. It reports itself
 * available without activation, so the payment check in Functions always passes once the function
 * is available for the child.
 */
package org.nordatra.app.functions;

import android.content.Context;
import android.content.Intent;

import kotlin.Lazy;

import org.nordatra.analytics.domain.AnalyticsTracker;
import org.nordatra.analytics.domain.model.AnalyticsEvent;
import org.nordatra.app.R;
import org.nordatra.app.activityes.functions.HeartsActivity;
import org.nordatra.family.parent.Child;
import org.nordatra.marketingAnalytics.MarketingAnalytics;
import org.nordatra.marketingAnalytics.MarketingEvent;
import org.koin.java.KoinJavaComponent;

public class HeartsFunction extends BaseFunction implements IFunction {
    private final Lazy<AnalyticsTracker> analyticsTracker = KoinJavaComponent.inject(AnalyticsTracker.class);
    private final Lazy<MarketingAnalytics> marketingAnalytics = KoinJavaComponent.inject(MarketingAnalytics.class);

    @Override
    public void showFunction(Context activity, final Child child, String analyticsRef) {
        analyticsTracker.getValue().track(new AnalyticsEvent.Empty("open_function_hearts", false, false));
        marketingAnalytics.getValue().track(new MarketingEvent.OpenFunction("open_hearts"));
        Intent intent = new Intent(activity, HeartsActivity.class);
        // The EXTRA_CHILD key is the same one used by the app statistics and hidden photo
        // functions, and the child is put into the Intent as an extra.
        intent.putExtra("EXTRA_CHILD", child);
        activity.startActivity(intent);

    }

    @Override
    public int getFunctionIcon(Child child) {
        return R.drawable.ic_menu_heart;
    }

    @Override
    public int getFunctionTitle(Child child) {
        return R.string.app_menu_send_heart;
    }


    @Override
    public boolean isAvailableWithoutActivation() {
        return true;
    }

    @Override
    public String getFunctionId() {
        return Functions.FUNC_HEARTS;
    }
}
