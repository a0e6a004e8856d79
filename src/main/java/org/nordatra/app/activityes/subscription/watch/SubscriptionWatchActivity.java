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

import unnamed.BillingProduct;
import unnamed.PurchaseInfo;
import unnamed.PurchaseResultHandler;
import unnamed.Utils;

/**
 * Full-screen watch offer with four slides and no visible close button. The buy button also shows
 * the price.
 */
public class SubscriptionWatchActivity extends SubscriptionWithSliderActivity {

    TextView priceView;

    @Override
    public void onProductsLoaded(Map<String, ? extends BillingProduct> products) {
        super.onProductsLoaded(products);
        if (this.product != null) {
            String price = Utils.formatPrice(this.product.getPriceAmount());
            priceView.setText(getString(2132020956, price));
        }
    }

    @Override
    public void onBuyCanceled() {

    }

    @Override
    public void onBuyFailed() {

    }

    @Override
    public void onBuySuccess(String i, boolean b1, PurchaseInfo purchase) {
        setResult(RESULT_OK, getIntent());
        finish();

        PurchaseResultHandler.onPurchased(this, "subscription", this.referrer, productType, productId);
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayoutId() {
        return 2131624004;
    }

    @Override
    protected int getSlideLayoutId() {
        return 2131624689;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buy) {
            startPurchase(createPurchaseRequest(referrer, productType, productId));
        } else if (v.getId() == R.id.close) {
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
        // The window is sized to fill the screen before super.onCreate sets the content view.
        getWindow().setAttributes(windowParams);

        super.onCreate(savedInstanceState);

        // None of these slide names matches a special case in the base adapter, so their details
        // text stays hidden.
        slideTitles = new String[]{getString(2132020925), getString(2132020926), getString(2132020927), getString(2132020928)};
        slideNames = new String[]{"w_slide_1", "w_slide_2", "w_slide_3", "w_slide_4"};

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

        View closeView = findViewById(R.id.close);
        closeView.setOnClickListener(this);
        // The listener is attached, but the button stays hidden.
        closeView.setVisibility(View.GONE);

        priceView = findViewById(R.id.buy);
        priceView.setOnClickListener(this);

        MasterActivity.analytics.track(new AnalyticsEvent.Empty("subscription_watch_screen", true, false));
    }
}
