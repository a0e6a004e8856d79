/*
 * Opens the app statistics feature for a child from the functions menu. showFunction sends watch
 * children to a stub screen first. If the child's statistics setting is off, it shows an access
 * popup. Otherwise it records analytics and marketing events and starts AppStatisticsActivity with
 * the child as an extra. Collaborators are resolved lazily through Koin, so the first getValue
 * call on each field performs the lookup. The getters return fixed values, and the id ties this
 * class to its entry in the Functions registry.
 */
package org.nordatra.app.functions;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;

import org.nordatra.analytics.domain.AnalyticsTracker;
import org.nordatra.analytics.domain.model.AnalyticsEvent;
import org.nordatra.app.R;
import org.nordatra.app.activityes.functions.appStat.AppStatisticsActivity;
import org.nordatra.app.classes.UserSettings;
import org.nordatra.app.newarch.screen.parent_accesspopup.Access;
import org.nordatra.app.newarch.screen.parent_accesspopup.AccessFragment;
import org.nordatra.app.newarch.screen.stubFunctionsForWatch.StubForWatchFragment;
import org.nordatra.app.utils.Utils;
import org.nordatra.family.parent.Child;
import org.nordatra.family.parent.ChildrenUtils;
import org.nordatra.marketingAnalytics.MarketingAnalytics;
import org.nordatra.marketingAnalytics.MarketingEvent;
import org.koin.java.KoinJavaComponent;

public class AppStatFunction extends BaseFunction implements IFunction {
    /**
     * Read only by isStubNeeded, which asks for the selected child held by ChildrenUtils rather
     * than the child passed to showFunction.
     */
    private final Lazy<ChildrenUtils> children = KoinJavaComponent.inject(ChildrenUtils.class);
    private final Lazy<AnalyticsTracker> analyticsTracker = KoinJavaComponent.inject(AnalyticsTracker.class);
    private final Lazy<MarketingAnalytics> marketingAnalytics = KoinJavaComponent.inject(MarketingAnalytics.class);

    @Override
    public void showFunction(final Context context, final Child child, final String analyticsRef) {
        // The watch check runs before the settings check, so a watch child gets the stub even when
        // statistics are disabled for it.
        if (isStubNeeded()) {
            StubForWatchFragment.Launcher.showAppStatisticsStub((FragmentActivity) context, child);
            return;
        }
        final FragmentActivity activity = Utils.getActivityFromContext(context);
        // If no activity can be derived from the context, the settings check is skipped and the
        // statistics screen opens anyway.
        if (activity != null && !UserSettings.isChildStatEnabled(child)) {
            AccessFragment.Companion.show(activity, Access.STAT);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("ar", analyticsRef);
        // Two events go out under the same name: this one carries the analytics reference under
        // the key "ar", and the next has no parameters and different flags.
        analyticsTracker.getValue().track(new AnalyticsEvent.Map("open_function_appstat", map, true, true));
        analyticsTracker.getValue().track(new AnalyticsEvent.Empty("open_function_appstat", false, false));
        marketingAnalytics.getValue().track(new MarketingEvent.OpenFunction("open_appstat"));
        final Intent intent = new Intent(context, AppStatisticsActivity.class);
        intent.putExtra("EXTRA_CHILD", child);
        context.startActivity(intent);
    }

    private boolean isStubNeeded() {
        return children.getValue().getSelectedChild().isWatch();
    }

    @Override
    public int getFunctionIcon(final Child child) {
        return R.drawable.ic_menu_child_statistics;
    }

    @Override
    public int getFunctionTitle(final Child child) {
        return R.string.quiz_function_option_app_stat;
    }

    @Override
    public boolean isAvailableWithoutActivation() {
        return true;
    }

    @Override
    public String getFunctionId() {
        return Functions.FUNC_APPS;
    }
}
