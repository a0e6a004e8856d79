/*
 * Shows a web page whose address comes from a presenter resolved from Koin with a purchase origin
 * taken from the fragment arguments. Page load events are reported to the presenter, and the
 * fragment shows or hides a progress overlay on the activity from the presenter's loading flow.
 * Links to other web hosts open in an external browser, page script can call back through a bridge
 * object, and back presses step through web history before finishing the activity.
 * configureWebView must run before the URL collector, so the client and bridge are set before the
 * first load.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package org.nordatra.support.operators.mts.presentation.externalWebView

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import org.nordatra.support.operators.R
import org.nordatra.support.operators.databinding.MtsWebFragmentBinding
import org.nordatra.support.operators.mts.presentation.progress.MtsProgressFragment
import unnamed.ArgumentDelegate
import unnamed.MtsJuniorPresenter
import unnamed.PurchaseOrigin
import unnamed.collectWhenStarted
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.parametersOf
import unnamed.viewBinding
import kotlin.reflect.KProperty

internal class MtsExternalWebViewFragment : Fragment(R.layout.mts_web_fragment) {

    companion object {

        fun newInstance(
            fragmentContext: PurchaseOrigin
        ): MtsExternalWebViewFragment {
            return MtsExternalWebViewFragment().apply {
                arguments = bundleOf(
                    EXTRA_MTS_EXTERNAL_WEB_FRAGMENT_CONTEXT to fragmentContext
                )
            }
        }
    }

    private val binding: MtsWebFragmentBinding? by viewBinding(BindingFactory)

    // Reads the context from the fragment arguments, failing on a missing value or a wrong type
    private val fragmentContext: PurchaseOrigin by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(EXTRA_MTS_EXTERNAL_WEB_FRAGMENT_CONTEXT)
        // A null value passes this check and then fails at the cast below, because the property
        // type is non-null.
        if (value != null && value !is PurchaseOrigin) {
            throw ClassCastException("Property for $EXTRA_MTS_EXTERNAL_WEB_FRAGMENT_CONTEXT has different class type")
        }
        value as PurchaseOrigin
    }

    // Resolves the view model on first use, passing the fragment context as its parameter
    private val viewModel: MtsJuniorPresenter by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            MtsJuniorPresenter::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            getKoinScope()
        ) {
            parametersOf(fragmentContext)
        }
    }

    /**
     * A load start shows progress. Both finish and commit-visible hide it, so whichever arrives
     * first ends the spinner.
     */
    private val webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            viewModel.hideProgress()
        }

        override fun onPageCommitVisible(view: WebView?, url: String?) {
            viewModel.hideProgress()
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            val url = request?.url
            // Only the loaded site's own pages open here, with the bridge; another web site opens in the browser.
            if ((url?.scheme == "https" || url?.scheme == "http") && url?.host != Uri.parse(viewModel.getUrl().value).host) {
                startActivity(Intent(Intent.ACTION_VIEW, url))
            } else {
                view?.loadUrl(request?.url.toString())
            }
            // Returning true cancels the WebView's own navigation in both branches, since each
            // branch handles the load itself.
            return true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            viewModel.showProgress()
        }
    }

    /**
     * The overlay belongs to the activity, so these calls need the fragment to be attached.
     */
    private fun showProgress() {
        MtsProgressFragment.showProgress(requireActivity())
    }

    private fun hideProgress() {
        MtsProgressFragment.hideProgress(requireActivity())
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView() {
        // With no binding, nothing is configured and the page later loads without the client or
        // bridge.
        binding?.apply {
            webView.webViewClient = this@MtsExternalWebViewFragment.webViewClient
            webView.settings.apply {
                javaScriptCanOpenWindowsAutomatically = true
                domStorageEnabled = true
                setBuiltInZoomControls(true)
                displayZoomControls = false
                loadWithOverviewMode = true
                useWideViewPort = true
                javaScriptEnabled = true
            }
            // Page script sees this object as fmk. Only methods marked with JavascriptInterface
            // are exposed, and the WebView calls them on its own thread, not the main thread.
            webView.addJavascriptInterface(
                object : Any() {
                    @JavascriptInterface
                    fun close() = viewModel.onRetry()

                    @JavascriptInterface
                    fun openDeeplink(deepLink: String, childId: String, jsonParams: String) {
                        viewModel.handleDeepLink(deepLink)
                    }
                },
                "fmk"
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on every view teardown, not just after a back press.
        viewModel.onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps the whole activity window awake; this class does not clear the flag.
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        configureWebView()

        // Each non-null emission loads that address; null values are skipped.
        viewModel.getUrl().collectWhenStarted(viewLifecycleOwner) { url ->
            if (url != null) {
                binding?.webView?.loadUrl(url)
            }
        }

        viewModel.getLoading().collectWhenStarted(viewLifecycleOwner) { loading ->
            if (loading) {
                showProgress()
            } else {
                hideProgress()
            }
        }

        // Called after both collectors are registered, so the URL and loading state it triggers
        // are observed.
        viewModel.onContinueClicked()

        // Tied to the view lifecycle, so the callback is removed with the view. It consumes every
        // back press. With no binding, the press does nothing; at the start of web history, the
        // whole activity finishes instead of the fragment being popped.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    binding?.webView?.apply {
                        if (canGoBack()) {
                            goBack()

                            viewModel.onResume()
                        } else {
                            requireActivity().finish()
                        }
                    }
                }
            }
        )
    }
}

private const val EXTRA_MTS_EXTERNAL_WEB_FRAGMENT_CONTEXT =
    "EXTRA_MTS_EXTERNAL_WEB_FRAGMENT_CONTEXT"
