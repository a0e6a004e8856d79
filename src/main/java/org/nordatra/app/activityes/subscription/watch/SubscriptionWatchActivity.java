/*
 * Shows a simpler full-screen watch subscription offer with four fixed slides, a hidden close
 * button and one buy button that also displays the loaded price. It logs only a screen-shown event
 * through MasterActivity.analytics. Cancel and failure are ignored, while a completed purchase
 * returns RESULT_OK, finishes and calls PurchaseResultHandler.
 */
package org.nordatra.app.activityes.subscription.watch;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Map;

import org.nordatra.analytics.domain.model.AnalyticsEvent;
import org.nordatra.app.R;
import org.nordatra.app.activityes.subscription.SubscriptionWithSliderActivity;
import org.nordatra.base.mvp.MasterActivity;

import org.nordatra.app.utils.Utils;
import org.nordatra.billing.domain.external.AppPurchase;
import org.nordatra.billing.domain.external.AppSkuDetails;

import unnamed.PurchaseResultHandler;

public class SubscriptionWatchActivity extends SubscriptionWithSliderActivity {

    TextView priceView;

    @Override
    protected void onSkuDetailsLoaded(Map<String, ? extends AppSkuDetails> products) {
        super.onSkuDetailsLoaded(products);
        if (this.monthOption != null) {
            String price = this.monthOption.getPrice();
            // The buy button's text becomes the formatted buy string with the month price.
            priceView.setText(getString(R.string.subscription_watch_buy, price));
        }
    }

    /**
     * Cancel and failure leave the screen open and log nothing.
     */
    @Override
    public void onPurchaseCancelled() {

    }

    @Override
    public void onPurchaseFailed() {

    }

    @Override
    protected void onPurchaseCompleted(AppPurchase purchase, boolean fromOurSide) {
        // The launching intent is returned as the result data.
        setResult(RESULT_OK, getIntent());
        finish();

        // This runs after finish() because finish only schedules the close.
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
        return R.layout.activity_subscription_watch;
    }

    @Override
    protected int getSlideLayoutId() {
        return R.layout.page_subscription_watch;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buy) {
            purchaseMonth(buildAnalyticsParams(ar, type, getMonthId()));
        } else if (v.getId() == R.id.close) {
            // This branch is reachable only if the hidden close view is shown again.
            setResult(RESULT_CANCELED, getIntent());
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.gravity = Gravity.TOP | Gravity.LEFT | Gravity.RIGHT | Gravity.BOTTOM;
        // The window is stretched to full screen before the base sets the content view.
        getWindow().setAttributes(windowParams);

        // The base builds five default slides and attaches the adapter, and the four below replace
        // them.
        super.onCreate(savedInstanceState);

        slideTitles = new String[]{getString(R.string.subscription_watch_slide_1), getString(R.string.subscription_watch_slide_2), getString(R.string.subscription_watch_slide_3), getString(R.string.subscription_watch_slide_4)};
        // These names are index-paired with the four titles, so slide_1 to slide_4 map to
        // w_slide_1 to w_slide_4.
        slideNames = new String[]{"w_slide_1", "w_slide_2", "w_slide_3", "w_slide_4"};
        // Four slides where the base set up five: the pager learns of the new count.
        viewPager.getAdapter().notifyDataSetChanged();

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

        View closeView = findViewById(R.id.close);
        closeView.setOnClickListener(this);
        // The close button keeps its listener but starts hidden.
        closeView.setVisibility(View.GONE);

        // The buy button itself is the price label filled in by onSkuDetailsLoaded.
        priceView = findViewById(R.id.buy);
        priceView.setOnClickListener(this);

        // Tracks the screen-shown event through the static tracker rather than an injected one.
        MasterActivity.analytics.track(new AnalyticsEvent.Empty("subscription_watch_screen", true, false));
    }
}
