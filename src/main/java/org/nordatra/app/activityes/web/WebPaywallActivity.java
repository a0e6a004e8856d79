/*
 * Shows a WebView taken from the static webViewCache by the id in the intent, moved into a
 * full-screen window with a translucent status bar. While resumed it listens, through a receiver
 * registered on App.INSTANCE, for broadcasts carrying the same EXTRA_WVID; a matching close
 * finishes the screen, and the other actions finish it and then open the token link, the paywall
 * or TransparentSubscription. formCompleted, marked as a JavaScript interface, finishes with
 * RESULT_OK. onDestroy destroys the view and drops its cache entry if that entry still holds it.
 */
package org.nordatra.app.activityes.web;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.koin.java.KoinJavaComponent;
import org.nordatra.app.App;
import org.nordatra.app.R;
import org.nordatra.app.activityes.subscription.TransparentSubscription;
import org.nordatra.app.utils.Utils;
import org.nordatra.auth.User;
import org.nordatra.auth.UserManager;
import org.nordatra.base.mvp.MasterActivity;
import org.nordatra.paywalls.starter.PaywallsStarter;

import unnamed.ProductIdsProvider;
import unnamed.SubscriptionProducts;

public class WebPaywallActivity extends MasterActivity {
    /**
     * KoinJavaComponent.get resolves both services when the class is first initialized, not on
     * first use.
     */
    private static final PaywallsStarter paymentFlow = KoinJavaComponent.get(PaywallsStarter.class);
    private static final ProductIdsProvider productCatalog = KoinJavaComponent.get(ProductIdsProvider.class);
    /**
     * Shared by all instances; onDestroy removes an entry only if it still holds this screen's
     * view, so a newer view stored under the same id survives.
     */
    static final SparseArray<WebView> webViewCache = new SparseArray<>();
    /**
     * The receiver matches these action strings exactly, so senders must use the same values.
     */
    static String actionOpen = "WebPopUpActivity.ACTION_OPEN";
    static String actionClose = "WebPopUpActivity.ACTION_CLOSE";
    static String actionPay = "WebPopUpActivity.ACTION_PAY";
    static String actionPayForever = "WebPopUpActivity.ACTION_PAY_FOREVER";
    static String actionPayMonth = "WebPopUpActivity.ACTION_PAY_MONTH";
    static String actionPaySelect = "WebPopUpActivity.ACTION_PAY_SELECT";
    static String extraWebViewId = "EXTRA_WVID";
    static String extraSkuId = "EXTRA_SKU_ID";
    /**
     * 0 when the launch intent has no EXTRA_WVID; a broadcast without the extra also reads 0 and
     * then matches.
     */
    int webViewId;
    WebView webView;

    private void openSubscriptionWithSku(String sku) {
        finish();
        TransparentSubscription.start(this, sku);
    }

    private void openForeverSubscription() {
        finish();
        TransparentSubscription.start(this, WebPaywallActivity.productCatalog.getProductId(SubscriptionProducts.Type.SUBSCRIPTION_FOREVER));
    }

    private void openMonthSubscription() {
        finish();
        TransparentSubscription.start(this, WebPaywallActivity.productCatalog.getProductId(SubscriptionProducts.Type.SUBSCRIPTION_MONTH));
    }

    private void openDefaultSubscription() {
        finish();
        TransparentSubscription.start(this, null);
    }

    //region broadcast

    BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For example, a screen for id 7 ignores a broadcast for id 3.
            if (intent.getIntExtra(WebPaywallActivity.extraWebViewId, 0) != WebPaywallActivity.this.webViewId) {
                return;
            }

            if (WebPaywallActivity.actionOpen.equals(intent.getAction())) {
                openTokenLinkOnUi();

            } else if (WebPaywallActivity.actionClose.equals(intent.getAction())) {
                close();

            } else if (WebPaywallActivity.actionPay.equals(intent.getAction())) {
                // ACTION_PAY with EXTRA_SKU_ID opens that sku; without it, the paywall opens
                // instead.
                if (intent.getStringExtra(WebPaywallActivity.extraSkuId) != null) {
                    openSubscriptionWithSkuOnUi(intent.getStringExtra(WebPaywallActivity.extraSkuId));
                } else {
                    openPaymentFlowOnUi();
                }

            } else if (WebPaywallActivity.actionPayMonth.equals(intent.getAction())) {
                openMonthOnUi();

            } else if (WebPaywallActivity.actionPayForever.equals(intent.getAction())) {
                openForeverOnUi();

            } else if (WebPaywallActivity.actionPaySelect.equals(intent.getAction())) {
                openDefaultOnUi();

            }
        }
    };

    //endregion

    //region static

    public static void launch(Context context, int webViewId) {
        // A null context is ignored and nothing starts.
        if (context == null) return;

        Intent i = new Intent(context, WebPaywallActivity.class);
        i.putExtra(WebPaywallActivity.extraWebViewId, webViewId);
        context.startActivity(i);
    }

    //endregion

    private void closeScreen() {
        finish();
    }

    private void openTokenLink() {
        finish();

        // UserManager is fetched from Koin on each call; with no user the token is empty, as is a
        // missing EXTRA_ACTION_ID.
        User user = KoinJavaComponent.<UserManager>get(UserManager.class).getUser();
        String userToken = user != null ? Uri.encode(user.getToken()) : "";
        String actionId = getIntent().hasExtra("EXTRA_ACTION_ID") ? getIntent().getStringExtra("EXTRA_ACTION_ID") : "";

        String url = WebPopupManager.getRedirectUrl(userToken, actionId);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void openPaymentFlow() {
        finish();
        WebPaywallActivity.paymentFlow.start(this, "webpaywall", null, null, null, null, null, false, null, false, null, null, null);
    }

    /**
     * onReceive already runs on the main thread, where runOnUiThread runs the action at once.
     */
    public void openTokenLinkOnUi() {
        runOnUiThread(this::openTokenLink);
    }

    public void openPaymentFlowOnUi() {
        runOnUiThread(this::openPaymentFlow);
    }

    public void openSubscriptionWithSkuOnUi(String sku) {
        runOnUiThread(() -> openSubscriptionWithSku(sku));
    }

    public void openForeverOnUi() {
        runOnUiThread(this::openForeverSubscription);
    }

    public void openMonthOnUi() {
        runOnUiThread(this::openMonthSubscription);
    }

    public void openDefaultOnUi() {
        runOnUiThread(this::openDefaultSubscription);
    }

    public void close() {
        runOnUiThread(this::closeScreen);
    }

    //region web view events
    @JavascriptInterface
    public void formCompleted(final int status) {
        // Only Activity.RESULT_OK (-1) counts; any other status leaves the screen open.
        if (status != Activity.RESULT_OK) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.setWebViewClient(null);
                // The result is set before finish so the calling activity receives RESULT_OK.
                setResult(Activity.RESULT_OK);
                WebPaywallActivity.this.finish();
            }
        });
    }

    //endregion

    //region master methods

    @Override
    public void finish() {
        super.finish();

        // Every finish here, including the ones before the subscription screens, skips the closing
        // animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window is sized to fill the screen before the layout is set.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.FILL;
        getWindow().setAttributes(params);
        setContentView(R.layout.activity_web_paywall);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        View root = findViewById(R.id.root);
        // With a translucent status bar the layout draws under it, so the root is padded down by
        // the bar's height.
        root.setPadding(root.getPaddingLeft(), root.getPaddingTop() + Utils.getStatusBarHeight(),
                root.getPaddingRight(), root.getPaddingBottom());

        ViewGroup container = findViewById(R.id.container);
        webViewId = getIntent().getIntExtra(extraWebViewId, 0);

        // A missing cache entry leaves webView null and the container empty; the lifecycle methods
        // check for null.
        webView = webViewCache.get(webViewId);
        if (webView != null) {
            // A view can have only one parent, so addView would throw while it is still attached
            // elsewhere.
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Sent once when the view is attached, not on each resume.
            webView.loadUrl(WebPopupManager.getJsPageDisplay());
        }

    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            if (webViewCache.get(webViewId) == webView) {
                webViewCache.remove(webViewId);
            }
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Paired with the registration in onResume, so commands are heard only while this screen
        // is in the foreground.
        App.INSTANCE.unregisterReceiver(actionReceiver);

        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (webView != null) {
            webView.onResume();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(actionOpen);
        filter.addAction(actionClose);
        filter.addAction(actionPay);
        filter.addAction(actionPayMonth);
        filter.addAction(actionPayForever);
        filter.addAction(actionPaySelect);
        App.INSTANCE.registerReceiver(actionReceiver, filter);
    }

    //endregion
}
