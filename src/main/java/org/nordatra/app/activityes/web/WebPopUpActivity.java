package org.nordatra.app.activityes.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.nordatra.app.R;
import org.nordatra.app.databinding.ActivityWebPopupBinding;
import org.nordatra.base.mvp.MasterActivity;
import org.nordatra.uikit.components.MagicProgressDrawable;

/**
 * A web page shown as a pop-up over the current screen: it loads the url it is given, with the referrer
 * ("ar") that its analytics and shares carry. The page closes it through its "fmk" bridge, or back does;
 * links to outside apps and forms leave for the browser, as in WebFullActivity.
 */
public class WebPopUpActivity extends MasterActivity {
    private ActivityWebPopupBinding binding;
    private String arValue;

    public static void show(Context context, String url, String ar) {
        Intent intent = new Intent(context, WebPopUpActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("ar", ar);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            binding.progress.setVisibility(View.GONE);
            binding.webView.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (WebPopupManager.isNeedRedirection(url) || WebPopupManager.hasForm(url)) {
                view.stopLoading();
                close();
                WebPopupManager.openExternalBrowser(WebPopUpActivity.this, url, arValue);
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    };

    private final Object jsBridge = new Object() {
        @JavascriptInterface
        public void close() {
            WebPopUpActivity.this.close();
        }

        @JavascriptInterface
        public void share(String text) {
            runOnUiThread(() -> WebPopupManager.shareCommon(WebPopUpActivity.this, text, arValue));
        }

        @JavascriptInterface
        public void shareAchievement(String text) {
            runOnUiThread(() -> WebPopupManager.shareAchievement(WebPopUpActivity.this, text, arValue));
        }

        @JavascriptInterface
        public void openExternal(String url) {
            WebPopupManager.openExternalBrowser(WebPopUpActivity.this, url, arValue);
        }
    };

    public void close() {
        runOnUiThread(this::finish);
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebPopupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String url = getIntent().getStringExtra("url");
        arValue = getIntent().getStringExtra("ar");

        binding.progress.setBackground(new MagicProgressDrawable(this, getResources().getColor(R.color.primary_500)));
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.getSettings().setAllowFileAccess(false);
        binding.webView.setVisibility(View.INVISIBLE);
        binding.webView.setWebViewClient(webViewClient);
        binding.webView.addJavascriptInterface(jsBridge, "fmk");
        binding.webView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.webView.onResume();
        binding.webView.loadUrl(WebPopupManager.getJsPageDisplay());
    }

    @Override
    protected void onPause() {
        binding.webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        binding.webView.destroy();
        super.onDestroy();
    }
}
