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

import unnamed.AnalyticsTracker;
import unnamed.BillingProduct;
import unnamed.LazyValue;
import unnamed.PriceProvider;
import unnamed.PurchaseInfo;
import unnamed.PurchaseResultHandler;
import unnamed.SeTrackerChecker;
import unnamed.ServiceLocator;
import unnamed.Utils;

/**
 * Full-screen watch offer with five slides. The first slide depends on whether this is the second
 * day. Every step of the flow is logged to analytics.
 */
public class SubscriptionWatch24Activity extends SubscriptionWithSliderActivity {

    private LazyValue<AnalyticsTracker> analyticsProvider = ServiceLocator.inject(AnalyticsTracker.class);
    private LazyValue<PriceProvider> priceProvider = ServiceLocator.inject(PriceProvider.class);
    private TextView priceView;

    private boolean fromConnection;
    private boolean isSecondDay;
    private boolean fromSeTracker;
    private SeTrackerChecker seTrackerChecker = ServiceLocator.get(SeTrackerChecker.class);

    /**
     * The "ar" key is sent only when a referrer exists.
     */
    private void logEvent(String event) {
        Map<String, String> map = new HashMap<>();
        map.put("product", productId);
        map.put("fromConnection", String.valueOf(fromConnection));
        map.put("day", isSecondDay ? "2" : "1");
        map.put("source", fromSeTracker ? "SeTracker" : "Others");
        if (!TextUtils.isEmpty(referrer)) {
            map.put("ar", referrer);
        }
        analyticsProvider.getValue().track(new AnalyticsEvent.Map(event, map, true, false));
    }

    @Override
    public void onBuyBillingError() {
        logEvent("subscription_watch_24_screen_buy_billing_error");
    }

    @Override
    public void onProductsLoaded(Map<String, ? extends BillingProduct> products) {
        super.onProductsLoaded(products);
        if (this.product != null) {
            String price = Utils.formatPrice(this.product.getPriceAmount());
            // Nothing changes when no product was resolved.
            priceView.setText(String.format("%s%s", price, getString(2132020945)));
        }
    }

    @Override
    public void onBuyCanceled() {
        logEvent("subscription_watch_24_screen_buy_canceled");
    }

    @Override
    public void onBuyFailed() {
        logEvent("subscription_watch_24_screen_buy_failed");
    }

    @Override
    public void onBuySuccess(String i, boolean b1, PurchaseInfo purchase) {
        logEvent("subscription_watch_24_screen_buy_success");
        // finish() does not end this method, so the purchase handler below still runs.
        setResult(RESULT_OK, getIntent());
        finish();

        PurchaseResultHandler.onPurchased(this, "subscription", this.referrer, productType, productId);
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish to turn off the exit animation.
        this.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayoutId() {
        return 2131624005;
    }

    @Override
    protected int getSlideLayoutId() {
        return 2131624690;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Close is handled fully here without calling super, so this screen returns the launching
        // intent with the cancel result.
        if (v.getId() == R.id.buy) {
            logEvent("subscription_watch_24_screen_buy_month");
            startPurchase(createPurchaseRequest(referrer, productType, productId));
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
        // The window is sized to fill the screen before super.onCreate sets the content view.
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.gravity = Gravity.TOP | Gravity.LEFT | Gravity.RIGHT | Gravity.BOTTOM;
        getWindow().setAttributes(windowParams);

        // Read before super.onCreate so the flags and referrer are ready before the base setup
        // runs.
        fromSeTracker = seTrackerChecker.isSeTracker();
        isSecondDay = getIntent().getBooleanExtra("EXTRA_WATCH_SECOND_DAY", false);
        fromConnection = getIntent().getBooleanExtra("EXTRA_WATCH_CONNECT", false);
        if (getIntent().hasExtra("ar")) {
            referrer = getIntent().getStringExtra("ar");
        }

        super.onCreate(savedInstanceState);

        // Titles and names replace the base arrays after super.onCreate but before pages are
        // built. Each array keeps five entries.
        if (!isSecondDay) {
            slideTitles = new String[]{
                    getString(2132020932, priceProvider.getValue().getPrice()),
                    getString(2132020935),
                    getString(2132020933),
                    getString(2132020934),
                    getString(2132020936)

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
                    getString(fromSeTracker ? 2132020940 : 2132020937),
                    getString(2132020935),
                    getString(2132020933),
                    getString(2132020934),
                    getString(2132020936),
            };
            slideNames = new String[]{
                    "w_new_slide_7",
                    "w_new_slide_4",
                    "w_new_slide_2",
                    "w_new_slide_3",
                    "w_new_slide_5",
            };
        }
        viewPager.setOffscreenPageLimit(3);

        // Content draws under a translucent status bar, so the root gets the bar's height as extra
        // top padding.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        );
        View rootView = findViewById(R.id.root);
        rootView.setPadding(
                rootView.getPaddingLeft(), rootView.getPaddingTop() + Utils.getStatusBarHeight(),
                rootView.getPaddingRight(), rootView.getPaddingBottom()
        );

        findViewById(R.id.close).setOnClickListener(this);

        findViewById(R.id.buy).setOnClickListener(this);

        TextView priceDescription = findViewById(R.id.price_description);
        priceDescription.setText(getString(2132020944, priceProvider.getValue().getPrice()));

        priceView = findViewById(R.id.price);

        logEvent("subscription_watch_24_screen");
    }
}
