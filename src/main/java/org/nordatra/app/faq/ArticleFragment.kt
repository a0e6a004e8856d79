/*
 * Shows a help article in a WebView and decides where taps on its links go. The view model sends
 * view states and batches of one-off actions. onViewCreated wires the WebView, toolbar, back press
 * and action button to the view model. It then renders each state through a watcher list whose
 * entries fire only when their selected value differs from the previous state. Links matching the
 * FAQ pattern open another in-app article, other http(s) links open in an external activity, and
 * the rest load in the WebView.
 */
package org.nordatra.app.faq

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import java.util.regex.Pattern
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentArticleBinding
import org.nordatra.appconfig.common.R as AppConfigR
import org.nordatra.strings.R as StringsR
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.nordatra.support.api.SupportStarter
import unnamed.CodeDialog
import unnamed.Outcome
import unnamed.WatcherList
import unnamed.observe
import unnamed.report
import unnamed.setupInsets
import unnamed.viewBinding

internal class ArticleFragment : Fragment(R.layout.fragment_article) {

    private val viewModel by viewModel<ArticleViewModel>()

    private val binding: FragmentArticleBinding? by viewBinding(FragmentArticleBinding::bind)

    // нам не нужны ссылки на faq на сервере, переходим на faq приложения
    private val faqLinkPattern = Pattern.compile("support\\.example\\/faq\\.php\\?id=([0-9]+)")

    private val articleNavigator: SupportStarter by inject()

    /**
     * Given to the error dialog, so dismissing the dialog in any way closes the screen.
     */
    private val dismissListener = DialogInterface.OnDismissListener { viewModel.closeScreen() }

    private val webViewClient = object : WebViewClient() {
        // Returning true means the fragment handled the URL and the WebView does not load it.
        // Returning false lets the WebView load it. Example: a link containing
        // support.example/faq.php?id=42 gives group "42", which parses to 42 and opens article 42.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            try {
                val matcher = url?.let { faqLinkPattern.matcher(it) }
                if (matcher != null && matcher.find() && matcher.groupCount() == 1) {
                    val idString = matcher.group(1)!!
                    // The pattern admits only digits, but a run too long for Int throws
                    // NumberFormatException, which the catch reports before returning false.
                    val id = Integer.parseInt(idString)
                    articleNavigator.openArticle(requireActivity(), id, null)
                    return true
                } else if (url != null && isHttpUrl(url)) {
                    val uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        data = uri
                    }

                    // If no app can view the URI this throws, and the catch reports it and lets
                    // the WebView load the page itself.
                    startActivity(intent)

                    return true
                }
            } catch (e: Exception) {
                e.report()
                return false
            }
            return false
        }
    }

    private fun isHttpUrl(action: String) = action.startsWith("http://") ||
        action.startsWith("https://")

    /**
     * pauseTimers pauses timers for every WebView in the process, so it must be paired with
     * resumeTimers in onResume.
     */
    override fun onPause() {
        super.onPause()
        binding?.webView?.onPause()
        binding?.webView?.pauseTimers()
    }

    override fun onResume() {
        super.onResume()
        binding?.webView?.onResume()
        binding?.webView?.resumeTimers()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // binding is nullable, and when it is null none of this setup runs.
        binding?.apply {
            root.setupInsets()
            webView.settings.javaScriptEnabled = true
            webView.settings.allowFileAccess = false
            webView.webViewClient = this@ArticleFragment.webViewClient
            toolbar.setNavigationOnClickListener { viewModel.closeScreen() }
            // Registered with viewLifecycleOwner, so the callback is removed when the view is
            // destroyed and is not stacked again on recreation.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        viewModel.closeScreen()
                    }
                },
            )
            actionButton.setOnClickListener { viewModel.openSupportChat() }
        }

        val stateWatcher = WatcherList.create<ArticleViewState> {
            watch(ArticleViewState::isLoading) { showProgress ->
                binding?.progressBar?.isVisible = showProgress
            }
            // Only Content states load a page, and any other state leaves the current page shown.
            watch(ArticleViewState::loadingState) { state ->
                if (binding == null) return@watch

                if (state is LoadingState.Content) {
                    // Relative links and resources in the HTML resolve against baseUrl, and a null
                    // mime type is treated as text/html.
                    binding?.webView?.loadDataWithBaseURL(
                        state.baseUrl,
                        state.data,
                        null,
                        null,
                        null,
                    )
                }
            }
        }
        // Declared inside onViewCreated, so a recreated view starts from null and every watcher
        // entry fires again.
        var previousState: ArticleViewState? = null
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            val previous = previousState
            for (entry in stateWatcher) {
                val selector = entry.selector
                val value = selector(state)
                // an entry fires on the first state and afterwards only when its selected value changed
                if (previous != null && !entry.hasChanged(selector(previous), value)) continue
                entry.callback(value)
            }
            previousState = state
        }
        // Actions arrive in batches and are handled in the order received.
        viewModel.actions.observe(viewLifecycleOwner) { batch ->
            for (action in batch) {
                when (action) {
                    is Outcome -> when (action) {
                        // Success needs no UI reaction.
                        Outcome.Success -> Unit
                    }

                    is FaqEvent -> when (action) {
                        FaqEvent.ShowErrorPopup -> {
                            CodeDialog.show(
                                requireActivity(),
                                AppConfigR.string.parent_app_title,
                                StringsR.string.faq_error_2,
                                dismissListener,
                            )
                        }
                    }
                }
            }
        }
    }

    companion object {
        fun newInstance(
            id: Int,
            tag: String?,
            referrer: String?,
        ): ArticleFragment = ArticleFragment().apply {
            // Only the id is put into the arguments, under the key "EXTRA_ID".
            arguments = bundleOf("EXTRA_ID" to id)
        }
    }
}
