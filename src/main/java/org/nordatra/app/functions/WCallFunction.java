/*
 * Opens the dialer with the child's device number filled in. showFunction logs analytics and
 * marketing events, builds an ACTION_DIAL intent with a tel: URI and starts it, and shows an alert
 * dialog instead if no app can handle the intent.
 */
package org.nordatra.app.functions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kotlin.Lazy;

import org.nordatra.analytics.domain.AnalyticsTracker;
import org.nordatra.analytics.domain.model.AnalyticsEvent;
import org.nordatra.app.R;
import org.nordatra.base.mvp.MasterActivity;
import org.nordatra.family.parent.Child;
import org.nordatra.marketingAnalytics.MarketingAnalytics;
import org.nordatra.marketingAnalytics.MarketingEvent;
import org.koin.java.KoinJavaComponent;

public class WCallFunction extends BaseFunction implements IFunction {
    private final Lazy<AnalyticsTracker> analyticsTracker = KoinJavaComponent.inject(AnalyticsTracker.class);
    private final Lazy<MarketingAnalytics> marketingAnalytics = KoinJavaComponent.inject(MarketingAnalytics.class);

    @Override
    public void showFunction(Context activity, Child child, String referer) {
        analyticsTracker.getValue().track(new AnalyticsEvent.Empty("open_function_wcall", false, false));
        marketingAnalytics.getValue().track(new MarketingEvent.OpenFunction("open_wcall"));

        try {
            // ACTION_DIAL only puts the number in the dialer and leaves placing the call to the
            // user, so this needs no call permission.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + child.getDevicePhoneNumber()));

            // startActivity throws ActivityNotFoundException when no installed app handles the
            // dial intent. The catch then casts the Context to MasterActivity to show the error
            // dialog, so that path works only for MasterActivity callers.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ((MasterActivity) activity).styleAlertDialog(R.string.parent_app_title, R.string.app_error_nophone);
        }
    }

    @Override
    public int getFunctionIcon(Child child) {
        return R.drawable.ic_menu_call_to_whatch;
    }

    @Override
    public String getFunctionId() {
        return "FUNC_WCALL";
    }

    @Override
    public int getFunctionTitle(Child child) {
        return R.string.app_menu_call_watch;
    }

    @Override
    public boolean isAvailableWithoutActivation() {
        return true;
    }

}
