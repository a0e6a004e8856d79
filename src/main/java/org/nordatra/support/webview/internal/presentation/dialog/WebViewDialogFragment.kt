/*
 * Hosts a WebView in a dialog shown as a pop-up, full-screen page or bottom sheet, picked by the
 * state the view model emits. onViewCreated sets inflate listeners on three ViewStubs and then
 * observes the view model. Each state reaches updateWebView, which takes a pooled holder or builds
 * one, stores its WebView and makes one stub visible. That stub inflates and its listener moves
 * the stored WebView into the new container. View-model events drive navigation, script calls and
 * dismissal, and on dismiss the stored result goes back to the caller as fragment results.
 */
package org.nordatra.support.webview.internal.presentation.dialog

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.webkit.WebView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.nordatra.styles.parent.R
import org.nordatra.support.webview.R as WebViewR
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.BottomSheetArguments as DialogWebViewContext
import unnamed.BottomSheetWebViewBinding as BottomSheetBinding
import unnamed.CrashReporter
import unnamed.FullScreenWebViewBinding as FullScreenBinding
import unnamed.PaymentResult as WebViewPosition
import unnamed.PopUpWebViewBinding as PopUpBinding
import unnamed.WebViewContainerFragmentBinding as WebViewContainerDialogFragmentBinding
import unnamed.WebViewEvent
import unnamed.WebViewHost as WebViewHolder
import unnamed.WebViewHostFactory as WebViewFactory
import unnamed.WebViewPool as WebViewService
import unnamed.WebViewPresentation as WebViewMode
import unnamed.WebViewState
import unnamed.WebViewViewModel as WebViewModel
import unnamed.WindowStyleHelper
import unnamed.observe
import unnamed.setupInsets
import unnamed.viewBinding

internal class WebViewDialogFragment: DialogFragment() {

    companion object {

        /**
         * Stores the arguments under the same key that the fragmentContext getter reads.
         */
        fun newInstance(fragmentContext: DialogWebViewContext): WebViewDialogFragment {
            return WebViewDialogFragment().apply {
                arguments = bundleOf("web_view_arguments" to fragmentContext)
            }
        }

    }

    private val binding: WebViewContainerDialogFragmentBinding? by viewBinding(WebViewContainerDialogFragmentBinding::bind)

    /**
     * Read from arguments on each access: a value of another type throws ClassCastException, and a
     * missing value also fails at the final cast.
     */
    private val fragmentContext: DialogWebViewContext
        get() {
            val key = "web_view_arguments"
            val value = arguments?.get(key)
            if (value != null && value !is DialogWebViewContext) {
                throw ClassCastException("Property for $key has different class type")
            }
            return value as DialogWebViewContext
        }

    /**
     * The view model gets the arguments through parametersOf, so they must be set before the view
     * model is first used.
     */
    private val webViewModel: WebViewModel by viewModel<WebViewModel> { parametersOf(fragmentContext) }

    private val webViewService: WebViewService by inject()

    private var contentContainer: ViewGroup? = null
    private var webView: WebView? = null
    private var webViewPosition: WebViewPosition = WebViewPosition.Default
    private var contentView: View? = null
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * Last vertical scroll offset of the WebView, kept by setupBottomSheet so the sheet knows
     * whether the page is scrolled.
     */
    private var scrollY: Int = 0

    /**
     * Registered as a property initializer, because registerForActivityResult must be called
     * before the fragment is created.
     */
    private val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        onPermissionResult(granted)
    }

    private fun onPermissionResult(granted: Boolean) {
        //nothing
    }

    private fun setupBottomSheet(bottomSheetBehavior: BottomSheetBehavior<View>) {
        webView?.setOnScrollChangeListener { _, _, newY, _,  _ ->
            scrollY = newY
        }

        this.bottomSheetBehavior = bottomSheetBehavior
        bottomSheetBehavior.addBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(view: View, progress: Float) { /* no impl */ }

                override fun onStateChanged(view: View, state: Int) {
                    // A drag while the page is scrolled, say scrollY 240, snaps the sheet back to
                    // expanded, so the drag scrolls the content instead of pulling the sheet down.
                    if(state == BottomSheetBehavior.STATE_DRAGGING && scrollY > 0) {
                        this@WebViewDialogFragment.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                    } else if (
                        (  state == BottomSheetBehavior.STATE_HIDDEN
                                || state == BottomSheetBehavior.STATE_COLLAPSED)

                        && !this@WebViewDialogFragment.isStateSaved
                        && this@WebViewDialogFragment.isAdded) {
                            // Any hidden or collapsed state closes the dialog, but only while the
                            // fragment is added and its state is not yet saved.
                            this@WebViewDialogFragment.dismissAllowingStateLoss()
                        }
                    }
                }
            )
        bottomSheetBehavior.isHideable = true
        // With collapsing skipped, a swipe down goes straight to hidden, which the callback above
        // turns into a dismissal.
        bottomSheetBehavior.skipCollapsed = true
        // Starts hidden and expands after 100 ms so the sheet slides up; the coroutine runs in the
        // view lifecycle scope and is cancelled with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            delay(100)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun updateWebView(state: WebViewState) {
        val b = this.binding ?: return

        // A ViewStub made visible keeps reporting visible, so once one presentation is shown,
        // later states are ignored.
        if(b.vPopUpWebView.isVisible) return
        if(b.vFullScreenWebView.isVisible) return
        if(b.vBottomSheetWebView.isVisible) return

        // An inflated stub removes itself from its parent; all three must still be attached before
        // one is chosen.
        val hasStubParents = b.vPopUpWebView.parent != null
                && b.vFullScreenWebView.parent != null
                && b.vBottomSheetWebView.parent != null

        if (!hasStubParents) {
            val s = "WebView view stub has not parent vPopUpWebView=${b.vPopUpWebView.parent} vFullScreenWebView=${b.vFullScreenWebView.parent} vBottomSheetWebView =${b.vBottomSheetWebView.parent}"
            val exception = IllegalStateException(s)
            CrashReporter.recordNonFatal(exception)
            dismiss()
            return
        }

        // Reuses the pooled holder for this state's id; only a new holder loads the state's URL.
        val holder = webViewService.get(state.id) ?: createHolder(state.url)

        // A WebView still attached to another parent cannot be added to a container here, so the
        // dialog is closed instead.
        if (holder.getWebView().parent != null) {
            this.dismiss()
            return
        }

        holder.dispatch(webViewModel)

        // Must be set before the visibility lines below, since the inflate listeners return early
        // when webView is null.
        webView = holder.getWebView()
        webView?.setupInsets()

        dialog?.window?.let { WindowStyleHelper.setAppearance(it, state.windowStyle) }

        // Exactly one flag is true: for BOTTOM_SHEET only vBottomSheetWebView becomes visible,
        // inflates, and runs onBottomSheetInflated.
        b.vPopUpWebView.isVisible = state.presentation == WebViewMode.POP_UP
        b.vFullScreenWebView.isVisible = state.presentation == WebViewMode.FULL_SCREEN
        b.vBottomSheetWebView.isVisible = state.presentation == WebViewMode.BOTTOM_SHEET
    }

    private fun removeJsInterfaces() {
        webView?.removeJavascriptInterface("fmk")
        webView?.removeJavascriptInterface("PaymentInterface")
    }

    /**
     * For a bottom sheet, hiding it lets the sheet callback dismiss after the slide-out; other
     * presentations close at once.
     */
    private fun dismissBottomSheet() {
        val b = this.bottomSheetBehavior
        if(b != null){
            b.state = BottomSheetBehavior.STATE_HIDDEN
        } else {
            dismiss()
        }
    }

    /**
     * The new WebView starts loading the URL before it is attached to any container.
     */
    private fun createHolder(url: String): WebViewHolder {
        val holder = WebViewFactory.create(requireContext())
        holder.getWebView().loadUrl(url)
        return holder
    }

    private fun requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions return
        // early.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return
        }

        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            return
        }

        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    /**
     * These must be in place before any stub is made visible, which is why onViewCreated calls
     * this before observeViewModel.
     */
    private fun setupInflateListeners() {
        binding?.vPopUpWebView?.setOnInflateListener { stub, view -> onPopUpInflated(stub, view) }
        binding?.vFullScreenWebView?.setOnInflateListener { stub, view -> onFullScreenInflated(stub, view) }
        binding?.vBottomSheetWebView?.setOnInflateListener { stub, view -> onBottomSheetInflated(stub, view) }
    }

    private fun observeViewModel() {
        webViewModel.events.observe(viewLifecycleOwner) { this.obtainEvent(it) }
        webViewModel.items.observe(viewLifecycleOwner) { this.updateWebView(it) }
        // canGoBack shows or hides the content view that each layout binds as vWebViewContent.
        webViewModel.canGoBack.observe(viewLifecycleOwner) { this.contentView?.isVisible = it }
    }

    private fun obtainEvent(e: WebViewEvent) {

        when (e) {

            is WebViewEvent.Dismiss -> {
                // Kept so onDismiss can send it as the payment result.
                this.webViewPosition = e.result
                dismissBottomSheet()
            }

            WebViewEvent.Back -> {
                webView?.goBack()
            }

            is WebViewEvent.Url -> {
                webView?.loadUrl(e.url)
            }

            WebViewEvent.RemoveJavascriptInterfaces -> {
                removeJsInterfaces()
            }

            is WebViewEvent.EvaluateJavascript -> {
                webView?.evaluateJavascript(e.script, null)
            }
        }

    }

    private fun onPopUpInflated(stub: ViewStub, view: View) {
        // Without a WebView the inflated layout stays empty.
        val w = this.webView ?: return

        val b = PopUpBinding.bind(view)
        b.vClose.setOnClickListener { onCloseClicked(it) }
        // Intentionally empty
        b.vContainer.setOnClickListener { }

        // Color 0 makes the status bar fully transparent.
        this.dialog?.window?.setStatusBarColor(0)

        // Fills the container, replacing whatever layout params the WebView had.
        w.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        b.vContainer.addView(w)

        this.contentContainer = b.vContainer
        this.contentView = b.vWebViewContent
    }

    private fun onFullScreenInflated(stub: ViewStub, view: View) {
        val w = this.webView ?: return

        val b = FullScreenBinding.bind(view)

        w.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        b.vContainer.addView(w)

        this.contentContainer = b.vContainer
        this.contentView = b.vWebViewContent
    }

    private fun onBottomSheetInflated(stub: ViewStub, view: View) {
        val w = this.webView ?: return

        val b = BottomSheetBinding.bind(view)

        w.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        b.vContainer.addView(w)

        // BottomSheetBehavior.from needs the inflated root to be a CoordinatorLayout child that
        // has this behavior, or it throws.
        val bottomSheetBehavior = BottomSheetBehavior.from<View>(b.root)
        setupBottomSheet(bottomSheetBehavior)

        this.contentContainer = b.vContainer
        this.contentView = b.vWebViewContent

        this.dialog?.window?.setStatusBarColor(0)
    }

    private fun onCloseClicked(view: View) {
        close()
    }

    private fun close() {
        webViewModel.close()
    }

    /**
     * Back does not navigate here; on key-up it reports to the view model whether the WebView has
     * history, and returning true keeps the dialog's default back dismissal from running.
     */
    private fun onKey(di: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            val canGoBack = webView?.canGoBack() ?: false
            webViewModel.setCanGoBack(canGoBack)
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses a full-screen dialog theme with no title bar.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The key listener is installed on the dialog, so it sees the back key before the
            // dialog handles it.
            setOnKeyListener { dialog, keyCode, event -> onKey(dialog, keyCode, event) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(WebViewR.layout.web_view_container_fragment, container, false)
    }

    override fun onDestroy() {
        // Sends an empty result under this key each time the fragment is destroyed.
        setFragmentResult("web_view_fragment_result", bundleOf())
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Detaching the WebView lets a pooled instance be added to a parent again later, which the
        // parent check in updateWebView relies on.
        contentContainer?.removeAllViews()
        this.contentContainer = null
        this.webView = null
        this.contentView = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        setFragmentResult("sound_around_web_view_dismissed", bundleOf("from" to fragmentContext.from))
        // Carries the result from the last Dismiss event, or Default when none arrived.
        setFragmentResult("WebViewFragment.PAYMENT_RESULT", bundleOf("ARG_RESULT" to webViewPosition))
        // Cleared so dismissBottomSheet falls back to dismiss() after this point.
        bottomSheetBehavior = null
        super.onDismiss(dialog)
    }

    override fun onPause() {
        super.onPause()
        // Pauses the WebView together with the fragment.
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
        // Calls the page's pageDisplayed function on each resume; if the page lacks it, the error
        // goes to the console only.
        webView?.loadUrl("javascript:try{document.pageDisplayed();}catch(error){console.error(error.message);}")
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        webViewModel.dismiss()

        setupInflateListeners()

        observeViewModel()
    }
}
