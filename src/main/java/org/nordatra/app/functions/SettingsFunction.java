/*
 * Opens the settings screen for a child's phone from a function menu entry. showFunction records
 * an analytics event and a marketing event, then starts ChildPhoneSettingsActivity with the child
 * attached. The other overrides supply this entry's icon, title and id, and allow it before
 * activation.
 */
package org.nordatra.app.functions;

import android.content.Context;
import android.content.Intent;

import kotlin.Lazy;

import org.nordatra.analytics.domain.AnalyticsTracker;
import org.nordatra.analytics.domain.model.AnalyticsEvent;
import org.nordatra.app.R;
import org.nordatra.app.activityes.settings.ChildPhoneSettingsActivity;
import org.nordatra.family.parent.Child;
import org.nordatra.marketingAnalytics.MarketingAnalytics;
import org.nordatra.marketingAnalytics.MarketingEvent;
import org.koin.java.KoinJavaComponent;

public class SettingsFunction extends BaseFunction implements IFunction {
    /**
     * Koin resolves this only on the first getValue call, so creating the function object does not
     * touch the dependency graph.
     */
    private final Lazy<AnalyticsTracker> analyticsTracker = KoinJavaComponent.inject(AnalyticsTracker.class);
    private final Lazy<MarketingAnalytics> marketingAnalytics = KoinJavaComponent.inject(MarketingAnalytics.class);

    @Override
    public void showFunction(Context activity, Child child, String referer) {
        analyticsTracker.getValue().track(new AnalyticsEvent.Empty("open_function_settings", false, false));
        marketingAnalytics.getValue().track(new MarketingEvent.OpenFunction("open_settings"));

        Intent intent = new Intent(activity, ChildPhoneSettingsActivity.class);
        // The child travels under the key "EXTRA_CHILD", and the target activity must read it with
        // the same key; the referer argument is not forwarded.
        intent.putExtra("EXTRA_CHILD", child);
        activity.startActivity(intent);
    }

    @Override
    public int getFunctionIcon(Child child) {
        return R.drawable.ic_menu_child_settings;
    }

    @Override
    public String getFunctionId() {
        return "FUNC_SETTINGS";
    }

    @Override
    public int getFunctionTitle(Child child) {
        return R.string.app_menu_child_settings;
    }

    @Override
    public boolean isAvailableWithoutActivation() {
        return true;
    }

}
