/*
 * Hosts a WebView for a web sign-in and passes the authorization code it finds to the presenter.
 * The presenter is built from a context read from the fragment arguments, so instances must come
 * from newInstance. Once the view exists, the WebView is configured and page start and finish are
 * reported to the presenter. Its loadingState is collected to show or hide a progress overlay on
 * the host activity. Any navigation carrying a non-empty "code" query parameter stores the code
 * and starts token loading.
 */
package org.nordatra.support.operators.mts.presentation.webSso

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.support.operators.R
import org.nordatra.support.operators.databinding.MtsWebFragmentBinding
import org.nordatra.support.operators.mts.presentation.progress.MtsProgressFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJuniorPrefs
import timber.log.Timber
import unnamed.MtsWebSsoFragmentContext
import unnamed.MtsWebSsoPresenter
import unnamed.MtsWebSsoView
import unnamed.viewBinding

class MtsWebSsoFragment : BaseMvpFragment<MtsWebSsoView, MtsWebSsoPresenter>(), MtsWebSsoView {

    private val binding: MtsWebFragmentBinding? by viewBinding(MtsWebFragmentBinding::bind)

    private val router: MtsJuniorPrefs by inject()

    /**
     * The factory runs on first access to presenter and throws if the arguments lack the context,
     * so a fragment built without newInstance fails there.
     */
    override val presenter by viewModel<MtsWebSsoPresenter> {
        val fragmentContext = arguments?.getParcelable<MtsWebSsoFragmentContext>(ARG_FRAGMENT_CONTEXT)
            ?: throw IllegalArgumentException("You should add MtsWebSsoFragmentContext to arguments")
        parametersOf(fragmentContext)
    }

    companion object {

        private const val ARG_FRAGMENT_CONTEXT = "ARG_FRAGMENT_CONTEXT"

        fun newInstance(fragmentContext: MtsWebSsoFragmentContext): MtsWebSsoFragment = MtsWebSsoFragment().apply {
            arguments = bundleOf(ARG_FRAGMENT_CONTEXT to fragmentContext)
        }
    }

    private fun hideProgress() {
        MtsProgressFragment.hideProgress(requireActivity())
    }

    private fun showProgress() {
        MtsProgressFragment.showProgress(requireActivity())
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        CookieManager.getInstance().setAcceptCookie(true)
        // Applies to this fragment's WebView through binding, so setupWebView only takes effect
        // once the view is bound, as it is from onViewCreated.
        CookieManager.getInstance().setAcceptThirdPartyCookies(binding?.webView, true)
        binding?.webView?.settings?.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            domStorageEnabled = true
            builtInZoomControls = true
            displayZoomControls = false
            loadWithOverviewMode = true
            useWideViewPort = true
        }
        binding?.webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                presenter.hideLoading()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                presenter.showLoading()
            }

            // Every navigation request is checked for a code. Returning false always lets the
            // WebView load the URL itself, so the page keeps going after a code is captured. For
            // example, ".../callback?code=abc" stores "abc", while a URL without the parameter
            // yields "null" and is ignored.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                try {
                    // A missing "code" parameter becomes the string "null"
                    val url: String = request?.url?.getQueryParameter("code").toString()

                    Timber.tag("MtsJuniorWebView").d("Auth code received = ${url != "null" && url != ""}")
                    if (url != "null" && url != "") {
                        // Stored first because the presenter call reads the code back from router.
                        router.mtsJuniorAuthCode = url
                        presenter.getUserTokenAndLoadConfig(router.mtsJuniorAuthCode)
                    }
                } catch (e: java.lang.Exception) {
                    Timber.e(e)
                }
                return false
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.mts_web_fragment, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs whenever the view is torn down, not only when the user closes the screen.
        presenter.onCloseClicked()
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag is set on the whole activity window, not just this fragment.
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Tied to viewLifecycleOwner, so the callback goes away with the view. Back steps through
        // WebView history first and otherwise finishes the entire activity.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    when {
                        binding?.webView?.canGoBack() == true -> binding?.webView?.goBack()
                        else -> requireActivity().finish()
                    }
                }
            }
        )
        setupWebView()
        // Collection pauses while the view is below STARTED, so progress changes are not applied
        // off screen.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            presenter.loadingState.collect {
                if (it) showProgress() else hideProgress()
            }
        }
        // Runs after setupWebView, so any page the presenter loads goes through the configured
        // client.
        presenter.onViewCreated()
    }

    override fun loadUrl(url: String) {
        // If the view is already gone, binding is null and the URL is silently dropped.
        binding?.webView?.loadUrl(url)
    }
}
