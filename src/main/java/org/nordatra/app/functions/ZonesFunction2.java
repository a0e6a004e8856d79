/*
 * Shows the safe areas list for a child as a dialog fragment. After skipping a null child,
 * showFunction logs analytics and marketing events, then creates SafeAreasListFragment for the
 * child's id and shows it. The icon and title match ZonesFunction; only the id and the event names
 * differ.
 */
package org.nordatra.app.functions;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import kotlin.Lazy;

import org.nordatra.analytics.domain.AnalyticsTracker;
import org.nordatra.analytics.domain.model.AnalyticsEvent;
import org.nordatra.app.R;
import org.nordatra.places.old.safeareas.list.SafeAreasListFragment;
import org.nordatra.family.parent.Child;
import org.nordatra.marketingAnalytics.MarketingAnalytics;
import org.nordatra.marketingAnalytics.MarketingEvent;
import org.koin.java.KoinJavaComponent;

public class ZonesFunction2 extends BaseFunction implements IFunction {
    private final Lazy<MarketingAnalytics> marketingAnalytics = KoinJavaComponent.inject(MarketingAnalytics.class);

    @Override
    public void showFunction(Context activity, Child child, String referer) {
        // Returning early for a null child also keeps the child.childId read further down from
        // failing.
        if (child == null)
            return;

        ((AnalyticsTracker) KoinJavaComponent.get(AnalyticsTracker.class)).track(new AnalyticsEvent.Empty("open_function_zones_2", false, false));
        marketingAnalytics.getValue().track(new MarketingEvent.OpenFunction("open_zones_2"));

        // The Context must be a FragmentActivity for this cast to succeed. The fragment is shown
        // on its support fragment manager with a null tag, and "functions" is passed alongside the
        // child id.
        SafeAreasListFragment.newInstance(child.childId, "functions").show(((FragmentActivity) activity).getSupportFragmentManager(), null);
    }

    @Override
    public int getFunctionIcon(Child child) {
        return R.drawable.ic_menu_locations;
    }

    @Override
    public String getFunctionId() {
        return "FUNC_ZONES_2";
    }

    @Override
    public int getFunctionTitle(Child child) {
        return R.string.app_menu_locations;
    }

    @Override
    public boolean isAvailableWithoutActivation() {
        return true;
    }

}
