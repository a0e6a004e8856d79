/*
 * Shows a full-screen watch subscription offer in two variants chosen by EXTRA_WATCH_SECOND_DAY,
 * each with its own first slide and title. Intent extras are read before the base onCreate, and
 * then the base's default slide arrays are replaced. Every analytics event carries product,
 * connection flag, day, install source and, when present, ar. Loaded SKU details fill the price
 * label. A successful purchase logs an event, returns RESULT_OK, finishes and calls
 * PurchaseResultHandler.
 */
package org.nordatra.app.activityes.subscription.watch;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.nordatra.analytics.domain.model.AnalyticsEvent;
import org.nordatra.app.R;
import org.nordatra.app.activityes.subscription.SubscriptionWithSliderActivity;

import kotlin.Lazy;
import org.koin.java.KoinJavaComponent;
import org.nordatra.analytics.domain.AnalyticsTracker;
import org.nordatra.app.InstallationFromSeTrackerDetector;
import org.nordatra.app.utils.Utils;
import org.nordatra.billing.domain.external.AppPurchase;
import org.nordatra.billing.domain.external.AppSkuDetails;

import unnamed.PriceFormatter;
import unnamed.PurchaseResultHandler;

public class SubscriptionWatch24Activity extends SubscriptionWithSliderActivity {

    /**
     * The analytics tracker is resolved lazily on the first logged event.
     */
    private Lazy<AnalyticsTracker> analyticsProvider = KoinJavaComponent.inject(AnalyticsTracker.class);
    /**
     * This field is separate from the base class's private injection of the same formatter.
     */
    private Lazy<PriceFormatter> priceProvider = KoinJavaComponent.inject(PriceFormatter.class);
    private TextView priceView;

    private boolean fromConnection;
    private boolean isSecondDay;
    private boolean fromSeTracker;
    /**
     * Unlike the lazy fields, this is resolved when the activity object is created.
     */
    private InstallationFromSeTrackerDetector seTrackerChecker = KoinJavaComponent.get(InstallationFromSeTrackerDetector.class);

    private void logEvent(String event) {
        // For a first-day screen opened without the connect extra from a non-SeTracker install,
        // the map has day "1", fromConnection "false" and source "Others".
        Map<String, String> map = new HashMap<>();
        map.put("product", getMonthId());
        map.put("fromConnection", String.valueOf(fromConnection));
        map.put("day", isSecondDay ? "2" : "1");
        map.put("source", fromSeTracker ? "SeTracker" : "Others");
        if (!TextUtils.isEmpty(ar)) {
            map.put("ar", ar);
        }
        analyticsProvider.getValue().track(new AnalyticsEvent.Map(event, map, true, false));
    }

    @Override
    public void onBillingNotAvailable() {
        logEvent("subscription_watch_24_screen_buy_billing_error");
    }

    @Override
    protected void onSkuDetailsLoaded(Map<String, ? extends AppSkuDetails> products) {
        super.onSkuDetailsLoaded(products);
        // The price text is set only when the base has a monthOption, and otherwise stays as the
        // layout gives it.
        if (this.monthOption != null) {
            String price = this.monthOption.getPrice();
            // The month price is followed directly by the per-month suffix string.
            priceView.setText(String.format("%s%s", price, getString(R.string.subscription_watch24_per_month)));
        }
    }

    @Override
    public void onPurchaseCancelled() {
        logEvent("subscription_watch_24_screen_buy_canceled");
    }

    @Override
    public void onPurchaseFailed() {
        logEvent("subscription_watch_24_screen_buy_failed");
    }

    @Override
    protected void onPurchaseCompleted(AppPurchase purchase, boolean fromOurSide) {
        logEvent("subscription_watch_24_screen_buy_success");
        // The launching intent is returned as the result data.
        setResult(RESULT_OK, getIntent());
        finish();

        // This runs after finish() because finish only schedules the close, so the handler still
        // gets this activity.
        PurchaseResultHandler.onPurchased(this, "subscription", this.ar, type, getMonthId());
    }

    @Override
    public void finish() {
        super.finish();
        // Removes the closing transition animation.
        this.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subscription_watch_24;
    }

    @Override
    protected int getSlideLayoutId() {
        return R.layout.page_subscription_watch_24;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Buy and close log their own events first, and all other views fall through to the base
        // handler.
        if (v.getId() == R.id.buy) {
            logEvent("subscription_watch_24_screen_buy_month");
            purchaseMonth(buildAnalyticsParams(ar, type, getMonthId()));
        } else if (v.getId() == R.id.close) {
            logEvent("subscription_watch_24_screen_close");
            setResult(RESULT_CANCELED, getIntent());
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window is stretched to full screen before the base sets the content view.
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.gravity = Gravity.TOP | Gravity.LEFT | Gravity.RIGHT | Gravity.BOTTOM;
        getWindow().setAttributes(windowParams);

        // The flags and ar are read before the base onCreate so that everything it triggers sees
        // them.
        fromSeTracker = seTrackerChecker.isInstalledFromSeTracker();
        isSecondDay = getIntent().getBooleanExtra("EXTRA_WATCH_SECOND_DAY", false);
        fromConnection = getIntent().getBooleanExtra("EXTRA_WATCH_CONNECT", false);
        if (getIntent().hasExtra("ar")) {
            ar = getIntent().getStringExtra("ar");
        }

        // The base builds five default slides and attaches the adapter, and both variants below
        // keep five entries.
        super.onCreate(savedInstanceState);

        // The first slide differs by variant: w_new_slide_1 shows the child's remaining time, and
        // w_new_slide_7 shows second-day details.
        if (!isSecondDay) {
            slideTitles = new String[]{
                    getString(R.string.subscription_watch24_first_day, priceProvider.getValue().getFormattedPrice()),
                    getString(R.string.subscription_watch24_slide_4),
                    getString(R.string.subscription_watch24_slide_2),
                    getString(R.string.subscription_watch24_slide_3),
                    getString(R.string.subscription_watch24_slide_5)

            };
            slideNames = new String[]{
                    "w_new_slide_1",
                    "w_new_slide_4",
                    "w_new_slide_2",
                    "w_new_slide_3",
                    "w_new_slide_5",
            };
        } else {
            slideTitles = new String[]{
                    getString(fromSeTracker ? R.string.subscription_watch24_second_day_setracker : R.string.subscription_watch24_second_day),
                    getString(R.string.subscription_watch24_slide_4),
                    getString(R.string.subscription_watch24_slide_2),
                    getString(R.string.subscription_watch24_slide_3),
                    getString(R.string.subscription_watch24_slide_5),
            };
            slideNames = new String[]{
                    "w_new_slide_7",
                    "w_new_slide_4",
                    "w_new_slide_2",
                    "w_new_slide_3",
                    "w_new_slide_5",
            };
        }
        // Keeps the same offscreen limit the base already set.
        viewPager.setOffscreenPageLimit(3);

        // With a translucent status bar the content sits under it, so the root is padded by the
        // status bar height.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        );
        View rootView = findViewById(R.id.root);
        rootView.setPadding(
                rootView.getPaddingLeft(), rootView.getPaddingTop() + Utils.getStatusBarHeight(),
                rootView.getPaddingRight(), rootView.getPaddingBottom()
        );

        // Both buttons route to this activity's onClick.
        findViewById(R.id.close).setOnClickListener(this);

        findViewById(R.id.buy).setOnClickListener(this);

        // The price description uses the injected formatter's price, not the loaded SKU price.
        TextView priceDescription = findViewById(R.id.price_description);
        priceDescription.setText(getString(R.string.subscription_watch24_price_description, priceProvider.getValue().getFormattedPrice()));

        priceView = findViewById(R.id.price);

        // The screen-shown event is logged last, once all the fields it reports are set.
        logEvent("subscription_watch_24_screen");
    }
}
