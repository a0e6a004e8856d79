/*
 * Shows a WebView in a full-screen dialog, using one of three layouts (pop-up, full screen or
 * bottom sheet) picked by the presentation in the view model's state. Each layout sits in a
 * ViewStub. updateWebView takes a WebView from the pool by id, or creates one that loads the
 * state's url, stores it, then makes the matching stub visible. That inflates the stub and fires
 * its inflate listener, which attaches the stored WebView. The view model drives the page
 * afterwards through events, and each dismissal posts the origin and the last payment result as
 * fragment results.
 */
package org.nordatra.support.webview.internal.presentation

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewStub
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.nordatra.styles.parent.R.style
import org.nordatra.support.webview.R.layout
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.BottomSheetWebViewBinding
import unnamed.CrashReporter
import unnamed.FullScreenWebViewBinding
import unnamed.PaymentResult
import unnamed.PopUpWebViewBinding
import unnamed.WebViewContainerFragmentBinding
import unnamed.WebViewEvent
import unnamed.WebViewHost
import unnamed.WebViewHostFactory
import unnamed.WebViewPool
import unnamed.WebViewPresentation
import unnamed.WebViewState
import unnamed.WebViewViewModel
import unnamed.WebViewViewModelImpl
import unnamed.WindowStyleHelper
import org.nordatra.app.newarch.permissions.argument
import unnamed.BottomSheetArguments
import unnamed.observe
import unnamed.viewBinding

internal class WebViewFragment : DialogFragment() {


    /**
     * Parent the WebView is added to in whichever layout was inflated; onDestroyView empties it so
     * the WebView is left without a parent.
     */
    private var container: ViewGroup? = null
    private var webView: WebView? = null

    private var contentView: View? = null

    /**
     * Set only when the bottom-sheet layout inflates; while it is null, collapseOrDismiss
     * dismisses the dialog directly.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * Last vertical scroll offset of the WebView, recorded only in bottom-sheet mode and read when
     * a drag starts.
     */
    private var scrollY: Int = 0

    /**
     * Stays Default unless a Dismiss event replaces it; onDismiss posts whatever value it holds at
     * that moment.
     */
    private var paymentResult: PaymentResult = PaymentResult.Default



    private val binding: WebViewContainerFragmentBinding? by viewBinding(WebViewContainerFragmentBinding::bind)

    /**
     * Read under the same key newInstance writes, then passed to the view model as its
     * construction parameter.
     */
    private val fragmentContext: BottomSheetArguments by argument("web_view_arguments")

    private val viewModel: WebViewViewModel by viewModel<WebViewViewModelImpl> {
        parametersOf(fragmentContext)
    }

    private val webViewPool: WebViewPool by inject()

    // ///////////////////////////////////////////////////////////////////////////
    // Public methods
    // ///////////////////////////////////////////////////////////////////////////
    companion object Factory {
        fun newInstance(
            fragmentContext: BottomSheetArguments
        ): WebViewFragment = WebViewFragment().apply {
            arguments = bundleOf("web_view_arguments" to fragmentContext)
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // Override methods
    // ///////////////////////////////////////////////////////////////////////////

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, style.FullScreenDialog)
    }

    override fun onCreateDialog(
        savedInstanceState: Bundle?
    ): Dialog = super.onCreateDialog(savedInstanceState).apply {
        // Only the release of the back key is consumed and routed to collapseOrDismiss; the press
        // returns false and passes through.
        setOnKeyListener { _, keyCode: Int, event: KeyEvent ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                collapseOrDismiss()
                true
            } else {
                false
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(layout.web_view_container_fragment, container, false)
    }

    override fun onDestroy() {
        // Posted with an empty bundle on every destroy, separately from the two results posted on
        // dismissal.
        setFragmentResult("web_view_fragment_result", bundleOf())
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Detaching the WebView here lets it outlive this view; the parent check in updateWebView
        // dismisses instead of reusing a WebView that is still attached somewhere.
        container?.removeAllViews()
        container = null
        webView = null
        contentView = null
        super.onDestroyView()
    }

    override fun onDismiss(
        dialog: DialogInterface
    ) {
        // Two results go out on each dismissal: where the sheet was opened from, and the payment
        // result.
        setFragmentResult(
            requestKey = "sound_around_web_view_dismissed",
            result = bundleOf("from" to fragmentContext.from)
        )

        setFragmentResult(
            requestKey = "WebViewFragment.PAYMENT_RESULT",
            result = bundleOf("ARG_RESULT" to paymentResult)
        )

        // Cleared so a later back press cannot act on a sheet whose dialog is gone.
        bottomSheetBehavior = null
        super.onDismiss(dialog)
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
        // Notifies the page it is shown again; the try/catch keeps pages without
        // document.pageDisplayed from throwing, logging to the console instead.
        webView?.loadUrl("javascript:try{document.pageDisplayed();}catch(error){console.error(error.message);}")
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.dismiss()

        // Inflate listeners must be registered before observeState, because the first state can
        // make a stub visible and inflate it immediately.
        setupViews()
        observeState()
    }

    // ///////////////////////////////////////////////////////////////////////////
    // Private methods
    // ///////////////////////////////////////////////////////////////////////////

    private fun createWebView(url: String): WebViewHost {
        // Used only when the pool has no WebView for the state's id; the url starts loading before
        // the view is attached.
        return WebViewHostFactory.create(requireContext())
            .also {  webView ->
                webView.getWebView().loadUrl(url)
            }
    }

    private fun collapseOrDismiss() {
        // apply returns the behavior itself, so result is null only when no bottom sheet exists.
        // Hiding a sheet leads to dismissal through its STATE_HIDDEN callback.
        val result = bottomSheetBehavior?.apply {
            state = BottomSheetBehavior.STATE_HIDDEN
        }

        if (result == null) {
            dismiss()
        }
    }

    private fun setupViews() {
        binding?.vPopUpWebView?.setOnInflateListener(createPopUpInflateListener())
        binding?.vFullScreenWebView?.setOnInflateListener(createFullScreenInflateListener())
        binding?.vBottomSheetWebView?.setOnInflateListener(createBottomSheetInflateListener())

        // Bound to the view lifecycle so the callback goes away with the view; it only reports to
        // the view model whether the WebView can go back, and reports false when there is no
        // WebView.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.setCanGoBack(webView?.canGoBack() ?: false)
            }
        })
    }

    private fun observeState() {
        viewModel.events.observe(viewLifecycleOwner, ::obtainEvent)

        viewModel.items.observe(viewLifecycleOwner, ::updateWebView)

        viewModel.canGoBack.observe(viewLifecycleOwner) { canShowLoading ->
            contentView?.isVisible = canShowLoading
        }
    }

    private fun obtainEvent(event: WebViewEvent) {
        when (event) {
            is WebViewEvent.Dismiss -> {
                paymentResult = event.result
                collapseOrDismiss()
            }
            WebViewEvent.RemoveJavascriptInterfaces -> {
                removeJavascriptInterfaces()
            }
            // The elvis returns only when no WebView is attached, so events arriving before a
            // WebView is attached are dropped.
            WebViewEvent.Back -> {
                webView?.goBack() ?: return
            }
            is WebViewEvent.EvaluateJavascript -> {
                webView?.evaluateJavascript(event.script, null) ?: return
            }

            is WebViewEvent.Url -> {
                webView?.loadUrl(event.url) ?: return
            }
        }
    }

    private fun createBottomSheetInflateListener(): ViewStub.OnInflateListener {
        return ViewStub.OnInflateListener { _, inflated ->
            val webView = webView ?: return@OnInflateListener

            val view = BottomSheetWebViewBinding.bind(inflated)

            webView.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            view.vContainer.addView(webView)

            // The inflated root must carry BottomSheetBehavior in its layout params, otherwise
            // BottomSheetBehavior.from throws.
            val behavior = BottomSheetBehavior.from<View>(view.root)
            setupBottomSheet(behavior)

            container = view.vContainer
            contentView = view.vWebViewContent

            // The bottom-sheet and pop-up layouts make the status bar transparent; the full-screen
            // layout leaves it unchanged.
            dialog?.window?.statusBarColor = Color.TRANSPARENT
        }
    }

    private fun createFullScreenInflateListener(): ViewStub.OnInflateListener {
        return ViewStub.OnInflateListener { _, inflated ->
            val webView = webView ?: return@OnInflateListener

            val view = FullScreenWebViewBinding.bind(inflated)

            webView.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            view.vContainer.addView(webView)

            container = view.vContainer
            contentView = view.vWebViewContent
        }
    }

    private fun createPopUpInflateListener(): ViewStub.OnInflateListener {
        return ViewStub.OnInflateListener { _, inflated ->
            val webView = webView ?: return@OnInflateListener

            val view = PopUpWebViewBinding.bind(inflated)

            // Closing goes through the view model rather than dismissing here.
            view.vClose.setOnClickListener { viewModel.close() }

            // swallows clicks on the container
            view.vContainer.setOnClickListener { }

            dialog?.window?.statusBarColor = Color.TRANSPARENT

            webView.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            view.vContainer.addView(webView)

            container = view.vContainer
            contentView = view.vWebViewContent
        }
    }

    private fun removeJavascriptInterfaces() {
        webView?.removeJavascriptInterface("fmk")
        webView?.removeJavascriptInterface("PaymentInterface")
    }

    private fun setupBottomSheet(behavior: BottomSheetBehavior<View>) {
        // The listener's scrollY shadows the field, hence the explicit this.
        webView?.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            this.scrollY = scrollY
        }

        this.bottomSheetBehavior = behavior

        behavior.addBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // no code
                }

                override fun onStateChanged(view: View, newState: Int) {
                    when {
                        // With the page scrolled down by, say, 200px, a downward drag forces the
                        // sheet back to expanded so the gesture stays with the page; at scrollY 0
                        // the drag moves the sheet.
                        newState == BottomSheetBehavior.STATE_DRAGGING && scrollY > 0 -> {
                            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                        (
                            newState == BottomSheetBehavior.STATE_HIDDEN ||
                                newState == BottomSheetBehavior.STATE_COLLAPSED
                            ) && !isStateSaved && isAdded -> {
                            // Reached after a swipe-down or collapseOrDismiss; the isStateSaved
                            // and isAdded checks skip dismissal once state is saved or the
                            // fragment is detached.
                            dismissAllowingStateLoss()
                        }
                    }
                }
            }
        )
        behavior.isHideable = true
        // With collapsing skipped, a downward swipe goes straight to hidden, which the callback
        // turns into a dismissal.
        behavior.skipCollapsed = true

        // Starting hidden and expanding after 100 ms makes the sheet slide up into view; the view
        // lifecycle scope cancels the step if the view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            behavior.state = BottomSheetBehavior.STATE_HIDDEN

            delay(100)

            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun updateWebView(state: WebViewState) {
        val binding = binding ?: return

        val vPopUpWebView = binding.vPopUpWebView
        val vFullScreenWebView = binding.vFullScreenWebView
        val vBottomSheetWebView = binding.vBottomSheetWebView

        // The state is applied once per view: once any stub is visible, later emissions change
        // neither the layout nor the WebView.
        if (vPopUpWebView.isVisible || vFullScreenWebView.isVisible || vBottomSheetWebView.isVisible) return

        // An inflated ViewStub removes itself from its parent, so a null parent on a hidden stub
        // means the view is not in its expected state; it is recorded and the dialog is closed.
        if (binding.vPopUpWebView.parent == null || binding.vFullScreenWebView.parent == null || binding.vBottomSheetWebView.parent == null) {
            CrashReporter.recordNonFatal(
                IllegalStateException(
                    "WebView view stub has not parent vPopUpWebView=${binding.vPopUpWebView.parent}" +
                        " vFullScreenWebView=${binding.vFullScreenWebView.parent}" +
                        " vBottomSheetWebView =${binding.vBottomSheetWebView.parent}"
                )
            )

            dismiss()

            return
        }

        val webView = webViewPool.get(state.id) ?: createWebView(state.url)

        // A WebView still attached to another parent cannot be added to this layout, so the dialog
        // is dismissed instead.
        if (webView.getWebView().parent != null) {
            dismiss()
            return
        }

        webView.dispatch(viewModel)

        // Stored before any stub is made visible, since the inflate listeners read this field.
        this.webView = webView.getWebView()

        dialog?.window?.let { window ->
            WindowStyleHelper.setAppearance(window, state.windowStyle)
        }

        // Making a stub visible inflates it at once and runs its listener; for BOTTOM_SHEET only
        // vBottomSheetWebView inflates and the other two stay stubs.
        vPopUpWebView.isVisible = state.presentation == WebViewPresentation.POP_UP
        vFullScreenWebView.isVisible = state.presentation == WebViewPresentation.FULL_SCREEN
        vBottomSheetWebView.isVisible = state.presentation == WebViewPresentation.BOTTOM_SHEET
    }
}
