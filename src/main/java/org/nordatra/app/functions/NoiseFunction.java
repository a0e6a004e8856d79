/*
 * Opens SignalParentActivity for a child after recording an analytics event that carries the
 * analytics reference and a marketing event. Whether it needs activation is not fixed: it follows
 * ABUtils.isFunctionLimitsActive at each call. The payment check in Functions can therefore change
 * its result when that flag changes.
 */
package org.nordatra.app.functions;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;

import org.nordatra.analytics.domain.AnalyticsTracker;
import org.nordatra.analytics.domain.model.AnalyticsEvent;
import org.nordatra.app.R;
import org.nordatra.app.utils.ABUtils;
import org.nordatra.family.parent.Child;
import org.nordatra.marketingAnalytics.MarketingAnalytics;
import org.nordatra.marketingAnalytics.MarketingEvent;
import org.nordatra.signal.parent.SignalParentActivity;
import org.koin.java.KoinJavaComponent;

public class NoiseFunction extends BaseFunction implements IFunction {
    private Lazy<AnalyticsTracker> tracker = KoinJavaComponent.inject(AnalyticsTracker.class);
    private final Lazy<MarketingAnalytics> marketingAnalytics = KoinJavaComponent.inject(MarketingAnalytics.class);

    @Override
    public boolean isAvailableWithoutActivation() {
        // True means free. When function limits are active, Functions.checkPaymentForFunction
        // returns true for noise without checking the watch license or billing.
        return ABUtils.isFunctionLimitsActive();
    }

    @Override
    public void showFunction(final Context activity, final Child child, String analyticsRef) {
        trackAnalyticsEvent(analyticsRef);
        marketingAnalytics.getValue().track(new MarketingEvent.OpenFunction("open_noise"));
        // Only childId is passed on. A null child throws here, after both events were already
        // sent.
        SignalParentActivity.show(activity, child.childId, analyticsRef);
    }

    private void trackAnalyticsEvent(String analyticsRef) {
        Map<String, String> map = new HashMap<>();
        map.put("ar", analyticsRef);
        // The reference is sent under the key "ar", the same key the app statistics function uses.
        tracker.getValue().track(new AnalyticsEvent.Map("open_function_noise", map, false, false));
    }

    @Override
    public int getFunctionIcon(final Child child) {
        return R.drawable.ic_menu_send_signal;
    }

    @Override
    public int getFunctionTitle(final Child child) {
        return R.string.app_menu_send_signal;
    }

    @Override
    public String getFunctionId() {
        return Functions.FUNC_NOISE;
    }
}
