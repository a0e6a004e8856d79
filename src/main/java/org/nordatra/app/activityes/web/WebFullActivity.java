package org.nordatra.app.activityes.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

import org.nordatra.analytics.domain.model.AnalyticsEvent;
import org.nordatra.app.App;
import org.nordatra.app.activityes.subscription.ActivationActivity;
import org.nordatra.app.activityes.subscription.TransparentSubscription;
import org.nordatra.app.activityes.subscription.base.SubscriptionBaseActivity;
import org.nordatra.deeplink.Deeplink;

import ru.gdemoideti.parent.R;

import unnamed.AnalyticsSource;
import unnamed.AppsFlyerTracker;
import unnamed.ConfigRepository;
import unnamed.DeeplinkNavigator;
import unnamed.DeeplinkParser;
import unnamed.FaqNavigator;
import unnamed.FeatureFlags;
import unnamed.IntercomHelper;
import unnamed.OfferTracker;
import unnamed.PaymentFlow;
import unnamed.PaywallProduct;
import unnamed.PingoLinkHolder;
import unnamed.PriceInfo;
import unnamed.ProductCatalog;
import unnamed.ProgressBackground;
import unnamed.PurchaseFlow;
import unnamed.ServiceLocator;
import unnamed.UrlSchemes;
import unnamed.User;
import unnamed.UserDataProvider;
import unnamed.UserSession;
import unnamed.WebLinks;
import unnamed.mu6;
import unnamed.x8e;

public class WebFullActivity extends SubscriptionBaseActivity {
    private final mu6<ConfigRepository> configRepository = ServiceLocator.inject(ConfigRepository.class);
    private final mu6<UserSession> userSession = ServiceLocator.inject(UserSession.class);
    private final mu6<PingoLinkHolder> pingoLinkHolder = ServiceLocator.inject(PingoLinkHolder.class);
    private final mu6<PaymentFlow> paymentFlow = ServiceLocator.inject(PaymentFlow.class);
    private final mu6<FaqNavigator> faqNavigator = ServiceLocator.inject(FaqNavigator.class);
    private final mu6<PurchaseFlow> purchaseFlow = ServiceLocator.inject(PurchaseFlow.class);
    private final mu6<ProductCatalog> productCatalog = ServiceLocator.inject(ProductCatalog.class);
    private final DeeplinkNavigator deeplinkNavigator = ServiceLocator.get(DeeplinkNavigator.class);
    private final DeeplinkParser deeplinkParser = ServiceLocator.get(DeeplinkParser.class);
    private final mu6<AppsFlyerTracker> appsFlyerTracker = ServiceLocator.inject(AppsFlyerTracker.class);
    private final mu6<FeatureFlags> featureFlags = ServiceLocator.inject(FeatureFlags.class);
    private final mu6<OfferTracker> offerTracker = ServiceLocator.inject(OfferTracker.class);
    private final mu6<UserDataProvider> userDataProvider = ServiceLocator.inject(UserDataProvider.class);

    private WebView webView;
    private View progressView;
    private String arValue;
    private String functionName;
    private String reason;
    private String url;
    private boolean goBackActive = true;

    private String getSourceName() {
        return "WebScreen";
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            if (url.startsWith("fmk://cd/")) {
                return;
            }
            progressView.setVisibility(View.GONE);
            webView.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.deep_050));
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (url.startsWith("fmk://cd/")) {
                view.stopLoading();
                close();
                Intent intent = new Intent(WebFullActivity.this, ActivationActivity.class);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Requests with this scheme lose access to the JS bridge
            if (request.getUrl().getScheme().equals(UrlSchemes.RESTRICTED)) {
                webView.removeJavascriptInterface("fmk");
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (WebLinks.isExternalLink(url) || WebLinks.isExternalScheme(url)) {
                view.stopLoading();
                close();
                WebLinks.openExternal(WebFullActivity.this, url, arValue);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

    };

    private x8e callJsFunction(String functionName, PriceInfo priceInfo) {
        String value = String.format("\"%s\"", priceInfo.getPrice());
        webView.evaluateJavascript(String.format("%s(%s)", functionName, value), null);
        return x8e.a;
    }

    private void openTokenLink() {
        finish();

        User user = userSession.getValue().getUser();
        String userToken = user != null ? Uri.encode(user.getToken()) : "";
        String actionId = getIntent().hasExtra("EXTRA_ACTION_ID") ? getIntent().getStringExtra("EXTRA_ACTION_ID") : "";

        String url = WebLinks.buildTokenUrl(userToken, actionId);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void openPaymentFlow() {
        finish();
        paymentFlow.getValue().start(this, arValue, null, null, null, null, null, false, null, false, null, null, null);
    }

    private void openSubscriptionWithSku(String sku) {
        finish();
        TransparentSubscription.startWithAr(this, sku, arValue);
    }

    private void openForeverSubscription() {
        finish();
        TransparentSubscription.startWithAr(this, productCatalog.getValue().getSku(PaywallProduct.PaywallProductType.SUBSCRIPTION_FOREVER), arValue);
    }

    private void openMonthSubscription() {
        finish();
        TransparentSubscription.startWithAr(this, productCatalog.getValue().getSku(PaywallProduct.PaywallProductType.SUBSCRIPTION_MONTH), arValue);
    }

    private void openOfferSubscription() {
        finish();
        TransparentSubscription.startWithAr(this, productCatalog.getValue().getSku(PaywallProduct.PaywallProductType.SUBSCRIPTION_OFFER), arValue);
    }

    private void openDefaultSubscription() {
        finish();
        TransparentSubscription.startWithAr(this, null, arValue);
    }

    private void openYearSubscription() {
        finish();
        TransparentSubscription.startWithAr(this, productCatalog.getValue().getSku(PaywallProduct.PaywallProductType.SUBSCRIPTION_YEAR), arValue);
    }

    private void shareText(String text) {
        WebLinks.share(this, text, arValue);
    }

    private void requestPrice(String functionName, PaywallProduct product) {
        purchaseFlow.getValue().loadPrice(this, product, priceInfo -> callJsFunction(functionName, priceInfo));
    }

    private void closeWithAnalytics() {
        analytics.track(new AnalyticsEvent.Empty("web_screen_closed", false, false));
        finish();
    }

    public static void start(Activity activity, String url, String ar) {
        Intent intent = new Intent(activity, WebFullActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("ar", ar);
        activity.startActivity(intent);
    }

    private void sendScreenAnalytics() {
        Map<String, Object> params = new HashMap<>();

        if (!TextUtils.isEmpty(arValue)) {
            params.put("ar", arValue);
        }

        if (!TextUtils.isEmpty(functionName)) {
            params.put("function", functionName);
        }

        if (!TextUtils.isEmpty(url)) {
            params.put("url", url);
        }

        if (!TextUtils.isEmpty(reason)) {
            params.put("reason", reason);
        }
        analytics.track(new AnalyticsEvent.Map("web_screen", params, true, false));
    }

    private Object jsBridge = new Object() {

        @JavascriptInterface
        public void open() {
            openWebLink();
        }

        @JavascriptInterface
        public String getUserId() {
            User user = userSession.getValue().getUser();
            return user != null ? user.getId() : null;
        }

        @JavascriptInterface
        public String getUserToken() {
            User user = userSession.getValue().getUser();
            return user != null ? user.getToken() : null;
        }

        @JavascriptInterface
        public String getUserData() {
            return userDataProvider.getValue().getUserData();
        }

        @JavascriptInterface
        public void openExternal(String url) {
            openExternalUrl(url);
        }

        @JavascriptInterface
        public void openFaq(int articleId) {
            openFaq2(articleId);
        }

        @JavascriptInterface
        public void openIntercom(int articleId) {
            openIntercom2(articleId);
        }

        @JavascriptInterface
        public void openSupportChat(String message) {
            openSupportChat2(message);
        }

        @JavascriptInterface
        public void updateUserSettings() {
            userSession.getValue().updateSettings("WebFullActivity");
        }

        @JavascriptInterface
        public void changePingoLink(String pingoLink) {
            pingoLinkHolder.getValue().setLink(pingoLink);
        }

        @JavascriptInterface
        public void pay(String sku) {
            paySku(sku);
        }

        @JavascriptInterface
        public void payMonth() {
            payMonth2();
        }

        @JavascriptInterface
        public void payOffer() {
            payOffer2();
        }

        @JavascriptInterface
        public void payForever() {
            payForever2();
        }

        @JavascriptInterface
        public void paySelect() {
            paySelect2();
        }

        @JavascriptInterface
        public void pay() {
            payDefault();
        }

        @JavascriptInterface
        public void payYear() {
            payYear2();
        }

        @JavascriptInterface
        public void close() {
            WebFullActivity.this.close();
        }

        @JavascriptInterface
        public void taskSuccess() {
            close();
        }

        @JavascriptInterface
        public void share(String text) {
            share2(text);
        }

        @JavascriptInterface
        public void getPrice(String sku) {
            PaywallProduct.ProductRequest request = new PaywallProduct.ProductRequest(sku, true);
            requestPrice("getPrice", request);
        }

        @JavascriptInterface
        public void getMonthPrice() {
            String functionName = "getMonthPrice";
            requestPrice(functionName, PaywallProduct.PaywallProductType.SUBSCRIPTION_MONTH);
        }

        @JavascriptInterface
        public void getYearPrice() {
            String functionName = "getYearPrice";
            requestPrice(functionName, PaywallProduct.PaywallProductType.SUBSCRIPTION_YEAR);
        }

        @JavascriptInterface
        public void getForeverPrice() {
            String functionName = "getForeverPrice";
            requestPrice(functionName, PaywallProduct.PaywallProductType.SUBSCRIPTION_FOREVER);
        }

        @JavascriptInterface
        public void getDefaultForeverPrice() {
            String functionName = "getDefaultForeverPrice";
            requestPrice(functionName, PaywallProduct.PaywallProductType.SUBSCRIPTION_FOREVER);
        }

        @JavascriptInterface
        public void getOfferPrice() {
            String functionName = "getOfferPrice";
            requestPrice(functionName, PaywallProduct.PaywallProductType.SUBSCRIPTION_OFFER);
        }

        @JavascriptInterface
        public void getMinutesLargePrice() {
            requestPrice("getMinutesLargePrice", PaywallProduct.PaywallProductType.MINUTES_PACKAGE_LARGE);
        }

        @JavascriptInterface
        public void getMinutesLargeOfferPrice() {
            requestPrice("getMinutesLargeOfferPrice", PaywallProduct.PaywallProductType.MINUTES_PACKAGE_LARGE_OFFER);
        }

        @JavascriptInterface
        public void getMinutesSmallPrice() {
            requestPrice("getMinutesSmallPrice", PaywallProduct.PaywallProductType.MINUTES_PACKAGE_SMALL);
        }

        @JavascriptInterface
        public void getMinutesMonthPrice() {
            requestPrice("getMinutesMonthPrice", PaywallProduct.PaywallProductType.MINUTES_UNLIMITED_MONTH);
        }

        @JavascriptInterface
        public void goToScreen(String screenName) {
            WebPopUpActivity.openScreen(WebFullActivity.this, screenName);
        }

        @JavascriptInterface
        public String getUid() {
            return App.getUid();
        }

        @JavascriptInterface
        public void trackAppsFlyerAnalytics(String url) {
            appsFlyerTracker.getValue().track();
        }

        @JavascriptInterface
        public void openDeeplink(String url, String query, String text) {
            Deeplink deeplink = deeplinkParser.parse(url, query);
            if (deeplink != null) {
                deeplinkNavigator.navigate(deeplink, getSourceName());
            }
            close();
        }

    };

    public void openWebLink() {
        runOnUiThread(WebFullActivity.this::openTokenLink);
    }

    public void openExternalUrl(String url) {
        WebLinks.openExternal(this, url, arValue);
    }

    public void openFaq2(int articleId) {
        if (!resumed) {
            return;
        }
        faqNavigator.getValue().openArticle(this, articleId, AnalyticsSource.WEB_SCREEN.getKey(), null);
    }

    public void openIntercom2(int articleId) {
        Map<String, Object> extra = null;

        if (articleId != -1) {
            extra = new HashMap<>();
            extra.put("article_id", articleId);
        }

        IntercomHelper.open(extra, arValue);
    }

    public void openSupportChat2(String message) {
        IntercomHelper.openChat(null, arValue, message);
    }

    public void payDefault() {
        runOnUiThread(WebFullActivity.this::openPaymentFlow);
    }

    public void paySku(String sku) {
        runOnUiThread(() -> openSubscriptionWithSku(sku));
    }

    public void payForever2() {
        runOnUiThread(WebFullActivity.this::openForeverSubscription);
    }

    public void payMonth2() {
        runOnUiThread(WebFullActivity.this::openMonthSubscription);
    }

    public void payOffer2() {
        runOnUiThread(WebFullActivity.this::openOfferSubscription);
    }

    public void paySelect2() {
        runOnUiThread(WebFullActivity.this::openDefaultSubscription);
    }

    public void close() {
        runOnUiThread(WebFullActivity.this::closeWithAnalytics);
    }

    public void payYear2() {
        runOnUiThread(WebFullActivity.this::openYearSubscription);
    }

    public void share2(String text) {
        runOnUiThread(() -> shareText(text));
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_web);
        } catch (Exception e) {
            finish();
            return;
        }
        url = getIntent().getStringExtra("url");
        reason = getIntent().getStringExtra("reason");
        functionName = getIntent().getStringExtra("function");
        arValue = getIntent().getStringExtra("ar");
        goBackActive = getIntent().getBooleanExtra("go_back_active_on_webview", true);

        progressView = findViewById(R.id.progress);
        progressView.setBackground(new ProgressBackground(this, getResources().getColor(R.color.primary_500)));
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.setVisibility(View.INVISIBLE);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient());
        webView.addJavascriptInterface(jsBridge, "fmk");
        webView.loadUrl(url);

        if (featureFlags.getValue().isEnabled() && url.contains("watch")) {
            appsFlyerTracker.getValue().trackUrl(url);
        }

        if (url.contains("https://offer.kidtracker.example/")) {
            offerTracker.getValue().onOfferShown(arValue);
        }

        sendScreenAnalytics();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }

        if (url != null && url.contains("https://offer.kidtracker.example/")) {
            offerTracker.getValue().onOfferClosed(arValue);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        webView.loadUrl(WebLinks.getResumeUrl());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        webView.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        analytics.track(new AnalyticsEvent.Empty("web_screen_back_pressed", false, false));

        if (!goBackActive) {
            super.onBackPressed();
            return;
        }

        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
