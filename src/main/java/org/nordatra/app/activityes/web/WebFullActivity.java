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
import androidx.lifecycle.Lifecycle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;
import org.nordatra.analytics.domain.model.AnalyticsEvent;
import org.nordatra.app.App;
import org.nordatra.app.R;
import org.nordatra.app.activityes.subscription.ActivationActivity;
import org.nordatra.app.activityes.subscription.TransparentSubscription;
import org.nordatra.app.activityes.subscription.base.SubscriptionBaseActivity;
import org.nordatra.app.classes.price_group.PriceGroupManager;
import org.nordatra.app.newarch.deeplink.mappers.WebScreenDeeplinkMapper;
import org.nordatra.auth.User;
import org.nordatra.auth.UserManager;
import org.nordatra.billing.domain.StoreInteractor;
import org.nordatra.billing.domain.external.AppSkuDetails;
import org.nordatra.config.ConfigProvider;
import org.nordatra.deeplink.Deeplink;
import org.nordatra.paywalls.starter.PaywallsStarter;
import org.nordatra.support.api.SupportStarter;
import org.nordatra.uikit.components.MagicProgressDrawable;

import timber.log.Timber;
import unnamed.AppsFlyerTracker;
import unnamed.DeepLinkRouter;
import unnamed.FeatureFlags;
import unnamed.OfferTracker;
import unnamed.PingoLinkHolder;
import unnamed.ProductIdsProvider;
import unnamed.SubscriptionProducts;
import unnamed.UserDataProvider;

public class WebFullActivity extends SubscriptionBaseActivity {
    // Requests with this scheme lose access to the JS bridge (the scheme is a guess: plain http).
    private static final String RESTRICTED_SCHEME = "http";
    /**
     * Koin's inject returns a Lazy, so each dependency is looked up only on its first getValue()
     * call, and services a visit never uses are never resolved.
     */
    private final Lazy<ConfigProvider> configRepository = KoinJavaComponent.inject(ConfigProvider.class);
    private final Lazy<UserManager> userSession = KoinJavaComponent.inject(UserManager.class);
    private final Lazy<PingoLinkHolder> pingoLinkHolder = KoinJavaComponent.inject(PingoLinkHolder.class);
    private final Lazy<PaywallsStarter> paymentFlow = KoinJavaComponent.inject(PaywallsStarter.class);
    private final Lazy<SupportStarter> faqNavigator = KoinJavaComponent.inject(SupportStarter.class);
    private final Lazy<StoreInteractor> purchaseFlow = KoinJavaComponent.inject(StoreInteractor.class);
    private final Lazy<ProductIdsProvider> productCatalog = KoinJavaComponent.inject(ProductIdsProvider.class);
    private final Lazy<DeepLinkRouter> deeplinkNavigator = KoinJavaComponent.inject(DeepLinkRouter.class);
    private final Lazy<WebScreenDeeplinkMapper> deeplinkParser = KoinJavaComponent.inject(WebScreenDeeplinkMapper.class);
    private final Lazy<AppsFlyerTracker> appsFlyerTracker = KoinJavaComponent.inject(AppsFlyerTracker.class);
    private final Lazy<FeatureFlags> featureFlags = KoinJavaComponent.inject(FeatureFlags.class);
    private final Lazy<OfferTracker> offerTracker = KoinJavaComponent.inject(OfferTracker.class);
    private final Lazy<UserDataProvider> userDataProvider = KoinJavaComponent.inject(UserDataProvider.class);
    /**
     * Holds every store price lookup started by requestPrice; onDestroy clears it so an answer
     * arriving later cannot run JavaScript on the destroyed WebView.
     */
    private final CompositeDisposable priceRequests = new CompositeDisposable();

    private WebView webView;
    private View progressView;
    /**
     * From the "ar" extra; passed on to the paywall, subscription, share, support, external
     * browser and offer tracker calls, and to analytics when not empty.
     */
    private String arValue;
    /**
     * functionName and reason come from the "function" and "reason" extras and are read only by
     * sendScreenAnalytics.
     */
    private String functionName;
    private String reason;
    /**
     * The start page; besides being loaded, its host decides in shouldOverrideUrlLoading which
     * links stay in this WebView, and it drives the watch and offer tracking.
     */
    private String url;
    /**
     * From go_back_active_on_webview, default true; when false, back leaves the screen even if the
     * page has history.
     */
    private boolean goBackActive = true;

    /**
     * Source tag given to the FAQ article opener and the deeplink router.
     */
    private String getSourceName() {
        return "WebScreen";
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            if (url.startsWith("fmk://cd/")) {
                return;
            }
            // The WebView starts invisible and transparent; the first page that finishes replaces
            // the progress view with the page on the deep_050 background.
            progressView.setVisibility(View.GONE);
            webView.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.deep_050));
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (url.startsWith("fmk://cd/")) {
                // Stops the load, closes this screen through close(), which also tracks the close
                // event, and hands the whole URL to ActivationActivity as intent data.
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
            if (RESTRICTED_SCHEME.equals(request.getUrl().getScheme())) {
                // This callback runs off the UI thread, so the removal is posted there; nothing
                // adds the bridge back, so it stays gone for the rest of this screen's life, and a
                // WebView applies the removal from the next page load on.
                runOnUiThread(() -> webView.removeJavascriptInterface("fmk"));
            }
            // The default result is null, so the WebView still loads the request itself.
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links that WebPopupManager marks as redirect or form close this screen and open in
            // the external browser with the ar value.
            if (WebPopupManager.isNeedRedirection(url) || WebPopupManager.hasForm(url)) {
                view.stopLoading();
                close();
                WebPopupManager.openExternalBrowser(WebFullActivity.this, url, arValue);
            } else if (url.startsWith("http") && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(WebFullActivity.this.url).getHost())) {
                // Only the opened site's own pages load here, with the bridge; another web site opens in the browser.
                openExternalUrl(url);
            } else {
                // Non-http URLs land here whatever their host, and an http link loads in place
                // when its host equals the start page's host, for example both on host A.
                view.loadUrl(url);
            }
            // Returning true tells the WebView this method has handled every URL, including the
            // ones it loads itself above.
            return true;
        }

    };

    private void callJsFunction(String functionName, AppSkuDetails priceInfo) {
        // Quotes the price as a JavaScript string, so a month price of 4.99 sent to getMonthPrice
        // runs getMonthPrice("4.99") in the page; the returned value is ignored.
        String value = String.format("\"%s\"", priceInfo.getPrice());
        webView.evaluateJavascript(String.format("%s(%s)", functionName, value), null);
    }

    /**
     * Finishes first, then opens WebPopupManager's redirect URL in an ACTION_VIEW intent built
     * from the signed-in user's URL-encoded token and the EXTRA_ACTION_ID extra; each is an empty
     * string when there is no user or no such extra.
     */
    private void openTokenLink() {
        finish();

        User user = userSession.getValue().getUser();
        String userToken = user != null ? Uri.encode(user.getToken()) : "";
        String actionId = getIntent().hasExtra("EXTRA_ACTION_ID") ? getIntent().getStringExtra("EXTRA_ACTION_ID") : "";

        String url = WebPopupManager.getRedirectUrl(userToken, actionId);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void openPaymentFlow() {
        finish();
        // Opens the paywall passing only this activity and the ar value; every other argument is
        // null or false.
        paymentFlow.getValue().start(this, arValue, null, null, null, null, null, false, null, false, null, null, null);
    }

    /**
     * Each subscription opener finishes this screen first and then starts TransparentSubscription
     * with the ar value and a product id: the one given, or the forever, month, offer or year id
     * from productCatalog.
     */
    private void openSubscriptionWithSku(String sku) {
        finish();
        TransparentSubscription.startWithAr(this, sku, arValue);
    }

    private void openForeverSubscription() {
        finish();
        TransparentSubscription.startWithAr(this, productCatalog.getValue().getProductId(SubscriptionProducts.Type.SUBSCRIPTION_FOREVER), arValue);
    }

    private void openMonthSubscription() {
        finish();
        TransparentSubscription.startWithAr(this, productCatalog.getValue().getProductId(SubscriptionProducts.Type.SUBSCRIPTION_MONTH), arValue);
    }

    private void openOfferSubscription() {
        finish();
        TransparentSubscription.startWithAr(this, productCatalog.getValue().getProductId(SubscriptionProducts.Type.SUBSCRIPTION_OFFER), arValue);
    }

    private void openDefaultSubscription() {
        finish();
        // No sku is passed here, unlike the other openers.
        TransparentSubscription.startWithAr(this, null, arValue);
    }

    private void openYearSubscription() {
        finish();
        TransparentSubscription.startWithAr(this, productCatalog.getValue().getProductId(SubscriptionProducts.Type.SUBSCRIPTION_YEAR), arValue);
    }

    private void shareText(String text) {
        WebPopupManager.shareCommon(this, text, arValue);
    }

    /**
     * Bridge calls arrive off the UI thread; the store answer is moved to the main thread because
     * evaluateJavascript must run there.
     */
    private void requestPrice(String functionName, String sku) {
        // The page gets the store's price of the sku; a product the store does not know gets no answer.
        priceRequests.add(purchaseFlow.getValue().getSkuDetails(Collections.singletonList(sku))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(products -> {
                    // One sku was asked for, so only the first entry is used; an empty list, an
                    // answer after finishing, or an error, which is only logged, leaves the page
                    // without a reply.
                    if (!products.isEmpty() && !isFinishing()) callJsFunction(functionName, products.get(0));
                }, throwable -> Timber.e(throwable, "could not load the price of %s", sku)));
    }

    private void closeWithAnalytics() {
        // Tracked before finish so each close through close() is counted.
        analytics.track(new AnalyticsEvent.Empty("web_screen_closed", false, false));
        finish();
    }

    /**
     * Sets only url and ar, so a screen opened this way has no reason or function in its analytics
     * and keeps back navigation through the page history.
     */
    public static void start(Activity activity, String url, String ar) {
        Intent intent = new Intent(activity, WebFullActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("ar", ar);
        activity.startActivity(intent);
    }

    /**
     * Each of ar, function, url and reason goes into the web_screen event only when not empty; a
     * screen from start() with both extras set sends just ar and url.
     */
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
            // The page receives null for the id and token when nobody is signed in.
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
            userSession.getValue().reloadUserDataInBackground("WebFullActivity");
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

        // The page picks between this pay() and pay(sku) by argument count: no argument opens the
        // paywall, one opens TransparentSubscription for that sku.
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
            // Inside the bridge a bare close() would call this method itself, so the activity's
            // close() is named explicitly.
            WebFullActivity.this.close();
        }

        @JavascriptInterface
        public void taskSuccess() {
            // Calls the bridge's close() above, which reaches the activity's close().
            close();
        }

        @JavascriptInterface
        public void share(String text) {
            share2(text);
        }

        @JavascriptInterface
        public void getPrice(String sku) {
            // The answer comes back by calling a page function named getPrice, the same name as
            // this method, as with every price getter below.
            requestPrice("getPrice", sku);
        }

        @JavascriptInterface
        public void getMonthPrice() {
            String functionName = "getMonthPrice";
            requestPrice(functionName, productCatalog.getValue().getProductId(SubscriptionProducts.Type.SUBSCRIPTION_MONTH));
        }

        @JavascriptInterface
        public void getYearPrice() {
            String functionName = "getYearPrice";
            requestPrice(functionName, productCatalog.getValue().getProductId(SubscriptionProducts.Type.SUBSCRIPTION_YEAR));
        }

        @JavascriptInterface
        public void getForeverPrice() {
            String functionName = "getForeverPrice";
            requestPrice(functionName, productCatalog.getValue().getProductId(SubscriptionProducts.Type.SUBSCRIPTION_FOREVER));
        }

        @JavascriptInterface
        public void getDefaultForeverPrice() {
            String functionName = "getDefaultForeverPrice";
            // Asks for the same forever product as getForeverPrice but answers through
            // getDefaultForeverPrice.
            requestPrice(functionName, productCatalog.getValue().getProductId(SubscriptionProducts.Type.SUBSCRIPTION_FOREVER));
        }

        @JavascriptInterface
        public void getOfferPrice() {
            String functionName = "getOfferPrice";
            requestPrice(functionName, productCatalog.getValue().getProductId(SubscriptionProducts.Type.SUBSCRIPTION_OFFER));
        }

        @JavascriptInterface
        public void getMinutesLargePrice() {
            // The minutes products come from PriceGroupManager's current price group, not from
            // productCatalog.
            requestPrice("getMinutesLargePrice", PriceGroupManager.getPriceGroup().getLiveMinutesLarge());
        }

        @JavascriptInterface
        public void getMinutesLargeOfferPrice() {
            requestPrice("getMinutesLargeOfferPrice", PriceGroupManager.getPriceGroup().getLiveMinutesLargeDiscount());
        }

        @JavascriptInterface
        public void getMinutesSmallPrice() {
            requestPrice("getMinutesSmallPrice", PriceGroupManager.getPriceGroup().getLiveMinutesSmall());
        }

        @JavascriptInterface
        public void getMinutesMonthPrice() {
            requestPrice("getMinutesMonthPrice", PriceGroupManager.getPriceGroup().getLiveMinutesMonth());
        }

        @JavascriptInterface
        public void goToScreen(String screenName) {
            // WebPopUpActivity (not in the first commit) opened the screen: the name goes to the deeplink router as an action.
            Deeplink deeplink = deeplinkParser.getValue().map(screenName, null);
            // A name the mapper cannot turn into a deeplink is ignored and the screen stays open,
            // unlike openDeeplink, which closes either way.
            if (deeplink != null) {
                deeplinkNavigator.getValue().route(deeplink, getSourceName());
            }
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
            Deeplink deeplink = deeplinkParser.getValue().map(url, null);
            if (deeplink != null) {
                deeplinkNavigator.getValue().route(deeplink, getSourceName());
            }
            // Runs whether or not the URL mapped to a deeplink.
            close();
        }

    };

    public void openWebLink() {
        runOnUiThread(WebFullActivity.this::openTokenLink);
    }

    public void openExternalUrl(String url) {
        // Leaves this screen open, unlike the redirect and form branch of
        // shouldOverrideUrlLoading.
        WebPopupManager.openExternalBrowser(this, url, arValue);
    }

    public void openFaq2(int articleId) {
        // Does nothing unless the activity is at least RESUMED, so a call while paused behind
        // another screen is dropped; the article gets "WebScreen" as source where openIntercom2
        // passes the ar value.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }
        faqNavigator.getValue().openArticle(this, articleId, getSourceName());
    }

    public void openIntercom2(int articleId) {
        // -1 selects the chat; any other id, 0 included, opens that article.
        if (articleId != -1) {
            faqNavigator.getValue().openArticle(this, articleId, arValue);
            return;
        }
        // The support chat without the page's message is a guess.
        faqNavigator.getValue().openChat(arValue);
    }

    public void openSupportChat2(String message) {
        faqNavigator.getValue().openChat(arValue);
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
        // Both the bridge and the WebViewClient call this, so finishing is posted to the UI
        // thread.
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
        // If the layout cannot be set, the screen finishes before reading any extra, leaving
        // webView and url null; onDestroy checks for both.
        try {
            setContentView(R.layout.activity_web);
        } catch (Exception e) {
            finish();
            return;
        }
        // The url extra must be present: it is loaded and then searched with contains below.
        url = getIntent().getStringExtra("url");
        reason = getIntent().getStringExtra("reason");
        functionName = getIntent().getStringExtra("function");
        arValue = getIntent().getStringExtra("ar");
        goBackActive = getIntent().getBooleanExtra("go_back_active_on_webview", true);

        progressView = findViewById(R.id.progress);
        progressView.setBackground(new MagicProgressDrawable(this, getResources().getColor(R.color.primary_500)));
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        // Hidden and transparent until onPageFinished shows it, while the progress view stays
        // visible.
        webView.setVisibility(View.INVISIBLE);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient());
        // Added before the first loadUrl so the first page already sees the bridge.
        webView.addJavascriptInterface(jsBridge, "fmk");
        webView.loadUrl(url);

        // The tracker gets the start URL only when the feature flag is on and the URL contains
        // watch.
        if (featureFlags.getValue().isEnabled() && url.contains("watch")) {
            appsFlyerTracker.getValue().trackUrl(url);
        }

        // Offer pages report shown here and closed in onDestroy, both with the same ar value.
        if (url.contains("https://offer.kidtracker.example/")) {
            offerTracker.getValue().onOfferShown(arValue);
        }

        sendScreenAnalytics();
    }

    @Override
    protected void onDestroy() {
        // Disposing pending price lookups first keeps them from reaching the WebView destroyed
        // next.
        priceRequests.clear();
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
        // Runs on every resume, the first one after onCreate included, so the page is sent
        // WebPopupManager.getJsPageDisplay() each time it comes back into view.
        webView.loadUrl(WebPopupManager.getJsPageDisplay());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        webView.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        // Every back press is tracked, whichever branch follows.
        analytics.track(new AnalyticsEvent.Empty("web_screen_back_pressed", false, false));

        if (!goBackActive) {
            super.onBackPressed();
            return;
        }

        // Steps back through page history; only with none left does back leave the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
