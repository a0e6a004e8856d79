package org.nordatra.app.activityes.faq

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import org.koin.android.ext.android.inject
import org.nordatra.app.databinding.ActivityFaqDetailsBinding
import org.nordatra.app.support.Support
import org.nordatra.config.ConfigProvider
import unnamed.appendStringParams

/**
 * One help-centre article: the FAQ page of the article id, with a button to the support chat.
 */
class ArticleActivity : AppCompatActivity() {

    private val configProvider: ConfigProvider by inject()
    private val faqParamsProvider: FaqParamsProvider by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityFaqDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val tag = intent.getStringExtra(EXTRA_TAG)
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                binding.progress.visibility = View.GONE
            }
        }
        val params = faqParamsProvider.get(null, tag) + ("id" to intent.getIntExtra(EXTRA_ID, 0).toString())
        binding.webView.loadUrl(configProvider.config.faqLink.appendStringParams(params))
        binding.chatButton.setOnClickListener { Support.openIntercomChat(null, tag) }
    }

    companion object {
        private const val EXTRA_ID = "EXTRA_ID"
        private const val EXTRA_TAG = "EXTRA_TAG"

        fun show(activity: Activity, articleId: Int, tag: String?) {
            activity.startActivity(
                Intent(activity, ArticleActivity::class.java)
                    .putExtra(EXTRA_ID, articleId)
                    .putExtra(EXTRA_TAG, tag)
            )
        }
    }
}
