/*
 * Shows a full-screen web page whose URL comes from the launching intent and lets that page end
 * the screen through a JavaScript bridge named Android. onCreate inflates the binding, calls
 * setupWebView and then loads the URL, and pause, resume and destroy are passed on to the WebView.
 * When the page calls taskSuccess, the screen sets RESULT_OK before finishing; when it calls
 * close, the screen finishes without setting a result.
 */
package org.nordatra.app.newarch.screen.finishtaskscreen

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.webkit.JavascriptInterface
import androidx.appcompat.app.AppCompatActivity
import org.nordatra.app.databinding.ActivityJustWebviewBinding

class WebTaskActivity : AppCompatActivity() {
    /**
     * Non-null only from onCreate until onDestroy, and the lifecycle overrides use safe calls, so
     * they do nothing once it is cleared.
     */
    private var binding: ActivityJustWebviewBinding? = null

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun setupWebView() {
        val binding = binding ?: return

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.javaScriptCanOpenWindowsAutomatically = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.allowFileAccess = false
        // Page script can reach only the methods marked with JavascriptInterface, as
        // window.Android.close() and window.Android.taskSuccess().
        binding.webView.addJavascriptInterface(object {

            @JavascriptInterface
            fun close() {
                this@WebTaskActivity.finish()
            }

            @JavascriptInterface
            fun taskSuccess() {
                this@WebTaskActivity.finishWithSuccess()
            }
        }, "Android")

        binding.webView.webViewClient = WebTaskClient(binding)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityJustWebviewBinding.inflate(layoutInflater).also {
            this.binding = it
        }

        setContentView(binding.root)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val url = intent.getStringExtra(EXTRA_URL).orEmpty()
        // The bridge and client are installed before loadUrl, so the first page load already has
        // them; a missing extra gives an empty string through orEmpty.
        setupWebView()
        binding.webView.loadUrl(url)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The cache is cleared before destroy because the WebView must not be used after it is
        // destroyed.
        binding?.webView?.clearCache(true)
        binding?.webView?.destroy()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        binding?.webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding?.webView?.onResume()
    }

    fun finishWithSuccess() {
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        private const val EXTRA_URL = "EXTRA_URL"

        fun start(context: Context, url: String) {
            val intent = Intent(context, WebTaskActivity::class.java).apply {
                putExtra(EXTRA_URL, url)
            }

            context.startActivity(intent)
        }
    }

}
