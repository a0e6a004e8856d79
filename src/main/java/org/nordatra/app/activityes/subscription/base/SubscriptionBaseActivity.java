/*
 * Base screen for subscription paywalls that turns each plan type into a store product id through
 * the injected ids provider, lists those ids for the parent purchase activity and keeps the
 * returned details in one field per plan. The purchase methods record a period label and then
 * start the store purchase. The billing-unavailable, cancel and fail callbacks all go through
 * trackEventThenPurchase, which opens a paywall 300 ms later through the shared handler. A
 * completed purchase finishes the screen with RESULT_OK and hands the period and context fields to
 * the purchase controller, while onDestroy drops any paywall start still pending.
 */
package org.nordatra.app.activityes.subscription.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.nordatra.app.App;
import org.jetbrains.annotations.NotNull;

import io.reactivex.disposables.Disposable;
import kotlin.Lazy;
import org.koin.java.KoinJavaComponent;
import org.nordatra.billing.domain.BillingInteractor;
import org.nordatra.billing.domain.external.AppPurchase;
import org.nordatra.billing.domain.external.AppSkuDetails;
import org.nordatra.family.parent.ChildrenUtils;
import org.nordatra.paywalls.starter.PaywallsStarter;
import unnamed.ProductIdsProvider;
import unnamed.PurchaseController;
import unnamed.PurchaseParams;
import unnamed.SubscriptionProducts;

public abstract class SubscriptionBaseActivity extends AbsPurchaseActivity implements View.OnClickListener {

    private final Lazy<BillingInteractor> billingProvider = KoinJavaComponent.inject(BillingInteractor.class);
    private Lazy<ChildrenUtils> childProvider = KoinJavaComponent.inject(ChildrenUtils.class);
    private Lazy<ProductIdsProvider> productIdsProvider = KoinJavaComponent.inject(ProductIdsProvider.class);
    /**
     * Resolved lazily on the first getValue(); startPurchase uses it to open a paywall after a
     * cancel, fail or billing problem.
     */
    private Lazy<PaywallsStarter> purchaseProvider = KoinJavaComponent.inject(PaywallsStarter.class);
    /**
     * Only finishAndReport uses it, to pass a completed purchase on.
     */
    private Lazy<PurchaseController> analyticsProvider = KoinJavaComponent.inject(PurchaseController.class);

    /**
     * Each plan field is null until onSkuDetailsLoaded runs, and stays null when the loaded map
     * has no entry for that plan's id.
     */
    protected AppSkuDetails monthOption;
    protected AppSkuDetails foreverOption;
    protected AppSkuDetails weekOption;
    protected AppSkuDetails offerOption;
    protected AppSkuDetails trialOption;
    protected AppSkuDetails specialOption;
    protected AppSkuDetails yearOption;
    protected AppSkuDetails yearEightMonthOption;
    protected String url;
    protected String function;
    protected String type;
    protected String eventCategory;
    /**
     * Set only by the purchaseForever, purchaseMonth and purchaseYear methods, so callbacks that
     * fire before any of them report a null period.
     */
    protected String period;
    protected String ar;
    protected String extraProduct;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * delayed paywall starts run on that thread.
     */
    protected Handler handler = new Handler();

    private Disposable disposable = null;

    protected AppSkuDetails doubleYearOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @NotNull
    protected List<String> getRequiredSkuIds() {
        // The double-brace form builds an anonymous ArrayList subclass holding nine ids in this
        // order; two plan types that share an id add it twice.
        return new ArrayList<String>() {{
            add(getMonthId());
            add(getForeverId());
            add(getYearId());
            add(getYearEightMonthId());
            add(getWeekId());
            add(getOfferId());
            add(getTrialId());
            add(getSpecialId());
            add(getDoubleYearId());
        }};
    }

    @Override
    public void onBillingNotAvailable() {
        super.onBillingNotAvailable();
        trackEventThenPurchase("billing", "billingNotAvailable", period, eventCategory);
    }

    @Override
    protected void onSkuDetailsLoaded(@NotNull Map<String, ? extends AppSkuDetails> options) {
        // Map.get returns null for an id with no details, which leaves that plan field null.
        weekOption = options.get(getWeekId());
        monthOption = options.get(getMonthId());
        yearOption = options.get(getYearId());
        yearEightMonthOption = options.get(getYearEightMonthId());
        foreverOption = options.get(getForeverId());
        offerOption = options.get(getOfferId());
        specialOption = options.get(getSpecialId());
        trialOption = options.get(getTrialId());
        doubleYearOption = options.get(getDoubleYearId());
    }

    @Override
    public void onPurchaseCancelled() {
        super.onPurchaseCancelled();
        trackEventThenPurchase("subscription", "cancel", period, eventCategory);
    }

    @Override
    public void onPurchaseFailed() {
        super.onPurchaseFailed();
        trackEventThenPurchase("subscription", "fail", period, eventCategory);
    }

    @Override
    protected void onPurchaseCompleted(AppPurchase purchase, boolean fromOurSide) {
        // A null purchase is ignored, so the screen neither finishes nor reports.
        if (purchase == null) return;

        finishAndReport(purchase.getSku(), fromOurSide, purchase);
    }

    public void trackEventThenPurchase(String source, String reason, String product, String event) {
        // Once the activity is finishing, no params are collected and no paywall start is posted.
        if (isFinishing()) return;

        // The parameters are collected here but not passed on
        Map<String, String> params = new HashMap<>();
        params.put("source", source);
        params.put("type", type);
        params.put("ar", ar);
        params.put("reason", reason);
        params.put("function", function);

        if (product != null) {
            params.put("product", product);
        }

        if (url != null) {
            params.put("url", url);
        }

        // The 300 ms start is posted on the handler, so onDestroy can cancel it; the arguments are
        // reordered to match startPurchase(event, reason, source).
        handler.postDelayed(() -> startPurchase(event, reason, source), 300);
    }

    private void startPurchase(String event, String reason, String source) {
        // ar and type are read when the delayed runnable runs, not when it was posted, so later
        // changes to those fields reach the paywall.
        purchaseProvider.getValue().start(this, event, ar, reason, source, type, false, null);
    }

    public void purchaseWithParams(String productId, Map<String, Object> params) {
        purchase(productId, params);
    }

    public void purchaseForever(Map<String, Object> params) {
        // period is set before the purchase starts so that a later cancel or fail callback reports
        // this plan.
        period = "forever";
        purchaseWithParams(getForeverId(), params);
    }

    public void purchaseMonth(Map<String, Object> params) {
        period = "month";
        purchaseWithParams(getMonthId(), params);
    }

    public void purchaseYear(String oldProductId, Map<String, Object> params) {
        // Unlike month and forever, the year plan replaces the old subscription.
        period = "year";
        purchaseWithOld(getYearId(), oldProductId, params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, including a paywall start
        // posted by trackEventThenPurchase.
        handler.removeCallbacksAndMessages(null);
        if (disposable != null) {
            disposable.dispose();
        }

        disposable = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    protected String getYearId() {
        // Each id getter asks the provider again on every call, and getRequiredSkuIds and
        // onSkuDetailsLoaded rely on both calls returning the same id.
        return productIdsProvider.getValue().getProductId(SubscriptionProducts.Type.SUBSCRIPTION_YEAR);
    }

    protected String getWeekId() {
        return productIdsProvider.getValue().getProductId(SubscriptionProducts.Type.SUBSCRIPTION_WEEK);
    }

    protected String getOfferId() {
        return productIdsProvider.getValue().getProductId(SubscriptionProducts.Type.SUBSCRIPTION_OFFER);
    }

    protected String getTrialId() {
        return productIdsProvider.getValue().getProductId(SubscriptionProducts.Type.SUBSCRIPTION_TRIAL);
    }

    protected String getSpecialId() {
        return productIdsProvider.getValue().getProductId(SubscriptionProducts.Type.SUBSCRIPTION_SPECIAL);
    }

    protected String getForeverId() {
        return productIdsProvider.getValue().getProductId(SubscriptionProducts.Type.SUBSCRIPTION_FOREVER);
    }

    protected String getMonthId() {
        return productIdsProvider.getValue().getProductId(SubscriptionProducts.Type.SUBSCRIPTION_MONTH);
    }

    protected String getDoubleYearId() {
        return productIdsProvider.getValue().getProductId(SubscriptionProducts.Type.SUBSCRIPTION_DOUBLE_YEAR);
    }

    protected String getYearEightMonthId() {
        return productIdsProvider.getValue().getProductId(SubscriptionProducts.Type.SUBSCRIPTION_YEAR_8X_MONTH);
    }

    protected Map<String, Object> buildAnalyticsParams(String ar, String type, String product) {
        Map<String, Object> params = new HashMap<>();
        // ar, type and product are added only when non-null; the remaining keys are always
        // present.
        if (ar != null) params.put("ar", ar);
        if (type != null) params.put("type", type);
        if (product != null) params.put("product", product);
        // Takes the device type of the child that ChildrenUtils reports as selected.
        params.put("child", childProvider.getValue().getSelectedChild().deviceType);
        params.put("deviceUid", App.getUid());
        params.put("appVersion", 2007181);
        params.put("deviceType", "android");
        params.put("sessionNumber", App.getSessionNumber());
        return params;
    }

    public void finishAndReport(String skuId, boolean fromOurSide, AppPurchase purchase) {
        // The result is set before finish() so that the calling activity receives RESULT_OK; the
        // report still runs after the call because finish() only schedules the close.
        setResult(Activity.RESULT_OK);
        finish();
        // Period, ar and type come from the fields, while the sku comes from the completed
        // purchase.
        PurchaseParams eventParams = new PurchaseParams("subscription", ar, type, period);
        analyticsProvider.getValue().handlePurchase(eventParams, skuId, this);
    }
}
