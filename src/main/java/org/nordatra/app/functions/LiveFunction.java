/*
 * Starts the live sound feature through the LiveStarter module, passing only the context and the
 * analytics reference; the child argument is not forwarded. A marketing event is recorded
 * afterwards. Functions registers instances of this class as LIVE_FUNCTION and under FUNC_RECORDS.
 */
package org.nordatra.app.functions;

import android.content.Context;

import kotlin.Lazy;

import org.nordatra.app.R;
import org.nordatra.family.parent.Child;
import org.nordatra.marketingAnalytics.MarketingAnalytics;
import org.nordatra.marketingAnalytics.MarketingEvent;
import org.nordatra.sound_around.parent.api.LiveStarter;
import org.koin.java.KoinJavaComponent;

public class LiveFunction extends BaseFunction implements IFunction {
    private final Lazy<LiveStarter> liveNavigator = KoinJavaComponent.inject(LiveStarter.class);
    private final Lazy<MarketingAnalytics> marketingAnalytics = KoinJavaComponent.inject(MarketingAnalytics.class);

    @Override
    public void showFunction(Context context, Child child, String analyticsRef) {
        // Navigation happens before the marketing event, so if startFunction throws, no event is
        // recorded.
        liveNavigator.getValue().startFunction(context, analyticsRef);
        marketingAnalytics.getValue().track(new MarketingEvent.OpenFunction("open_records"));
    }

    @Override
    public int getFunctionIcon(Child child) {
        return R.drawable.ic_func_record;
    }

    @Override
    public int getFunctionTitle(Child child) {
        return R.string.childdetails_25;
    }

    @Override
    public boolean isAvailableWithoutActivation() {
        return true;
    }

    @Override
    public String getFunctionId() {
        return Functions.FUNC_RECORDS;
    }
}
