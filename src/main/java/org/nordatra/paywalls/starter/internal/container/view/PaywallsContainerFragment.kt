/*
 * Shows a paywall inside a dialog fragment whose layout is a pop-up, a fullscreen page or a bottom
 * sheet, as chosen by each state the view model emits. For every state it styles the window, may
 * build a ComposeView, inflates the matching view stub and, for fragment content, adds a child
 * fragment to that stub's container. The inflate listeners fill the shared `bottomSheetBehavior`
 * and `progressStub`, which later steps read, and `onDestroyView` clears them. A close event
 * records a result and hides the sheet or dismisses the dialog, and `onDestroy` then publishes any
 * result that is not undefined as a fragment result.
 */
package org.nordatra.paywalls.starter.internal.container.view

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.Window
import android.view.WindowManager
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.reflect.KProperty
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.base.utils.ext.BundleExtractorDelegate
import org.nordatra.paywalls.common.output.PaywallsModuleOutput
import org.nordatra.paywalls.common.output.PaywallsModuleOutputProvider
import org.nordatra.paywalls.starter.R
import org.nordatra.paywalls.starter.internal.container.PaywallsContainerContext
import org.nordatra.paywalls.starter.internal.container.fragments.PaywallFragmentFactory
import org.nordatra.paywalls.starter.internal.container.viewmodel.PaywallsContainerViewModel
import org.nordatra.paywalls.starter.internal.container.viewmodel.PaywallsContainerViewOutput
import org.nordatra.paywalls.starter.internal.domain.ActivityResultCallbackProvider
import org.nordatra.uikit.extensions.dpToPx
import unnamed.AppTheme
import unnamed.FirebaseScreenTracker
import unnamed.PaywallContent
import unnamed.PaywallResult
import unnamed.PaywallsBottomSheetBinding
import unnamed.PaywallsContainerFragmentBinding
import unnamed.PaywallsContainerState
import unnamed.PaywallsContainerType
import unnamed.PaywallsContentRenderer
import unnamed.PaywallsFullscreenBinding
import unnamed.PaywallsPopUpBinding
import unnamed.PaywallsProgressBarBinding
import unnamed.SystemBarsUtils
import unnamed.viewBinding

internal class PaywallsContainerFragment : DialogFragment(), PaywallsModuleOutputProvider {

    private val binding: PaywallsContainerFragmentBinding? by viewBinding(PaywallsContainerFragmentBinding::bind)
    /**
     * Reads the container context from the arguments that `newInstance` stores. A value of another
     * type throws `ClassCastException`, and a missing value fails at the cast to the non-null
     * type.
     */
    private val fragmentContext: PaywallsContainerContext by BundleExtractorDelegate { thisRef: Fragment, property: KProperty<*> ->
        val key = ARG_FRAGMENT_CONTEXT
        val value = thisRef.arguments?.get(key)
        if (value != null && value !is PaywallsContainerContext) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as PaywallsContainerContext
    }
    /**
     * The view model is created with the fragment context, so the arguments must be set before the
     * first access.
     */
    private val viewModel: PaywallsContainerViewOutput by viewModel<PaywallsContainerViewModel> {
        parametersOf(fragmentContext)
    }
    private val contentRenderer: PaywallsContentRenderer by inject()
    private val resultHandler: ActivityResultCallbackProvider by inject()
    private val fragmentFactory: PaywallFragmentFactory by inject()
    private val screenTracker: FirebaseScreenTracker by inject()
    /**
     * Set only when the bottom-sheet layout inflates, so `collapseSheet` uses it to tell the sheet
     * case from the pop-up and fullscreen cases.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * Progress stub of whichever container layout was inflated. It stays null until one is
     * inflated.
     */
    private var progressStub: View? = null
    /**
     * Replaced only by a Close event. While it stays Undefined, `onDestroy` sends no result.
     */
    private var resultState: PaywallResult = PaywallResult.Undefined

    /**
     * Callers of the module output get the view model itself.
     */
    override val moduleOutput: PaywallsModuleOutput get() = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.PaywallsContainerDialog)
        // The host activity must implement `ActivityResultCallback`, or this cast throws.
        resultHandler.attach(requireActivity() as ActivityResultCallback)
        screenTracker.track(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Only the back key's ACTION_UP is consumed, and it routes through `collapseSheet` so a
        // bottom sheet slides away before the dialog goes. Other keys, and the back key's
        // ACTION_DOWN, return false and are left to the dialog.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                collapseSheet()
                true
            } else false
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.paywalls_container_fragment, container, false)
    }

    override fun onDestroy() {
        // Listeners registered for RESULT_TAG hear nothing when the paywall closed without a Close
        // event.
        if (!resultState.isUndefined()) {
            setFragmentResult(RESULT_TAG, bundleOf(RESULT_KEY to resultState))
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both point into the destroyed view hierarchy, so they are dropped so they are not used
        // with a later view.
        bottomSheetBehavior = null
        progressStub = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal path: back key, outside click, sheet hide or a direct `dismiss`.
        viewModel.onDismissed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root is the area outside the paywall. The inner containers and progress bar set
        // empty click listeners so taps on them do not reach this handler.
        binding?.root?.setOnClickListener { viewModel.onOutsideClick() }
        viewModel.states().collectWithLifecycle(viewLifecycleOwner) { state ->
            val window = dialog?.window
            window?.let { applyWindowStyle(it, state.containerType) }
            // The view is only handed to the setup function. It is attached inside the stub's
            // inflate listener, which runs during the first inflation.
            val composeView = if (state.composeContent is PaywallContent.ComposeScreen) createComposeView(state) else null
            binding?.apply {
                // The setup call registers the inflate listener before `inflateRootView` runs, so
                // the listener fires during that inflation. It returns the id of the container
                // that holds a child fragment.
                val containerViewId = applyContainerType(state.containerType, composeView, this)
                if (state.composeContent is PaywallContent.FragmentScreen) {
                    val composeContext = fragmentFactory
                        .create(state, state.composeContent as PaywallContent.FragmentScreen)
                    val fragment = composeContext.first
                    val tag = composeContext.second
                    // Checking the tag keeps repeated states, or a re-created view with a restored
                    // child, from adding a second copy of the same fragment.
                    if (childFragmentManager.findFragmentByTag(tag) == null) {
                        childFragmentManager.beginTransaction()
                            .add(containerViewId, fragment, tag)
                            .commit()
                    }
                }
            }
        }

        // Light bars mean dark icons, so the night flag is the inverse.
        viewModel.lightSystemBars().collectWithLifecycle(viewLifecycleOwner) { isLight ->
            dialog?.window?.let { SystemBarsUtils.setSystemBarsAppearance(it, isNight = !isLight) }
        }

        viewModel.events.collectWithLifecycle(viewLifecycleOwner) { event ->
            if (event is PaywallsContainerEvent.Close) {
                // The result is stored first so that it is already set when the dismissal leads to
                // `onDestroy`.
                resultState = event.result
                collapseSheet()
            }
        }

        viewModel.progressVisible().collectWithLifecycle(viewLifecycleOwner) { visible ->
            binding?.let {
                // Animates the visibility change within the root. With no container inflated yet,
                // `progressStub` is null and nothing changes.
                TransitionManager.beginDelayedTransition(it.root, AutoTransition())
                // Making a ViewStub visible inflates it on first use, and after that the
                // visibility goes to the inflated progress bar.
                progressStub?.isVisible = visible
            }
        }
        // Called after every collector is launched. The view lifecycle scope starts each one at
        // once, so states triggered here are not missed.
        viewModel.onViewCreated()
    }

    private fun applyWindowStyle(
        window: Window,
        viewState: PaywallsContainerType
    ) {
        window.statusBarColor = Color.TRANSPARENT
        // Clears the dim flag only when the type asks for it. A dim that was cleared is not
        // restored by a later state.
        if (viewState.isDimDisabled()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        // Only an edge-to-edge fullscreen lets content draw behind the system bars.
        if (viewState is PaywallsContainerType.Fullscreen && viewState.isEdgeToEdge()) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }
    }

    private fun createComposeView(viewState: PaywallsContainerState): ComposeView {
        return ComposeView(requireActivity())
            .apply {
                setContent {
                    AppTheme {
                        Box(
                            modifier = Modifier
                                .nestedScroll(rememberNestedScrollInteropConnection())
                                .fillMaxWidth()
                        ) {
                            contentRenderer.Render(viewState, viewModel)
                        }
                    }
                }
            }
    }

    private fun collapseSheet() {
        // Example: a bottom sheet is set to hidden, and its callback then dismisses the dialog. A
        // pop-up or fullscreen container has no behavior, so the elvis branch dismisses at once.
        bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_HIDDEN) ?: dismiss()
    }

    private fun applyContainerType(
        containerType: PaywallsContainerType,
        composeView: ComposeView?,
        binding: PaywallsContainerFragmentBinding
    ) = when (containerType) {
        PaywallsContainerType.PopUp -> {
            setupPopUp(composeView)
            binding.paywallsPopUp.inflateRootView()
            R.id.paywallsPopUpFragmentContainer
        }

        is PaywallsContainerType.Fullscreen -> {
            setupFullscreen(composeView)
            binding.paywallsFullscreen.inflateRootView()
            R.id.paywallsFullscreenFragmentContainer
        }

        is PaywallsContainerType.BottomSheet -> {
            setupBottomSheet(containerType, composeView)
            binding.paywallsBottomSheet.inflateRootView()
            R.id.paywallsBottomSheetFragmentContainer
        }
    }

    // Inflates the stub only once, while it is still attached to its parent
    private fun ViewStub.inflateRootView() {
        if (this.parent != null) inflate()
    }

    private fun setupBottomSheet(
        containerType: PaywallsContainerType.BottomSheet,
        composeView: ComposeView?
    ) {
        binding?.paywallsBottomSheet?.setOnInflateListener { _, view ->
            PaywallsBottomSheetBinding.bind(view)
                .apply {
                    if (composeView != null) {
                        paywallsBottomSheetFragmentContainer.addView(composeView)
                    }
                    // This empty listener consumes taps inside the sheet so they do not count as
                    // outside clicks on the fragment root.
                    paywallsBottomSheetFragmentContainer.setOnClickListener {}
                    val behavior = BottomSheetBehavior.from<View>(root)
                    bottomSheetBehavior = behavior
                    behavior.also {
                        bindProgressStub(paywallsBottomSheetProgressBar)
                        it.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                            override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
                            override fun onStateChanged(bottomSheet: View, newState: Int) {
                                // Because `skipCollapsed` is set, hidden is the usual path here.
                                // The state check keeps dismissal from running after state is
                                // saved or once the fragment is detached.
                                if (newState == BottomSheetBehavior.STATE_HIDDEN ||
                                    newState == BottomSheetBehavior.STATE_COLLAPSED
                                ) {
                                    if (!isStateSaved && isAdded) dismissAllowingStateLoss()
                                }
                            }
                        })

                        // A highlighted handle is fully opaque with its highlight tint. Otherwise
                        // alpha is 0.3 with the default tint.
                        val (alpha, tintColor) = if (containerType.isHandleHighlighted()) {
                            1f to R.color.paywalls_handle_highlighted
                        } else {
                            .3f to R.color.paywalls_handle_default
                        }
                        paywallsBottomSheetHandle.alpha = alpha
                        paywallsBottomSheetHandle.imageTintList =
                            ContextCompat.getColorStateList(requireContext(), tintColor)

                        // A full-height sheet keeps a 20 dp gap at the top. Any other sheet wraps
                        // its content's height.
                        if (containerType.isFullHeight()) {
                            (root.layoutParams as ViewGroup.MarginLayoutParams)
                                .also { params ->
                                    params.topMargin = 20.dpToPx
                                    root.layoutParams = params
                                }
                        } else {
                            root.updateLayoutParams<ViewGroup.LayoutParams> {
                                height = ViewGroup.LayoutParams.WRAP_CONTENT
                            }
                        }

                        // Hiding must be allowed for the back key, the hide in `collapseSheet` and
                        // the entry step below to work.
                        it.isHideable = true
                        it.skipCollapsed = true
                        // The sheet is set hidden, then expanded after 100 ms, so it moves up into
                        // view. The job is tied to the view lifecycle, so it stops if the view is
                        // destroyed.
                        viewLifecycleOwner.lifecycleScope.launch {
                            it.setState(BottomSheetBehavior.STATE_HIDDEN)
                            delay(100)
                            it.setState(BottomSheetBehavior.STATE_EXPANDED)
                        }
                    }
                }
        }
    }

    private fun setupFullscreen(composeView: ComposeView?) {
        binding?.paywallsFullscreen?.setOnInflateListener { _, view ->
            PaywallsFullscreenBinding.bind(view)
                .apply {
                    if (composeView != null) {
                        paywallsFullscreenFragmentContainer.addView(composeView)
                    }

                    // Registers this layout's progress stub for the `progressVisible` collector.
                    bindProgressStub(paywallsFullscreenProgressBar)
                    // Swallows taps on the fullscreen page so they never count as outside clicks.
                    root.setOnClickListener {}
                }
        }
    }

    private fun setupPopUp(composeView: ComposeView?) {
        binding?.paywallsPopUp?.setOnInflateListener { _, view ->
            PaywallsPopUpBinding.bind(view).apply {
                if (composeView != null) {
                    paywallsPopUpFragmentContainer.addView(composeView)
                }

                bindProgressStub(paywallsPopUpProgressBar)
                // Only the content container swallows taps, so a tap on the pop-up's surrounding
                // area still reaches the root's outside-click handler.
                paywallsPopUpFragmentContainer.setOnClickListener {}
            }
        }
    }

    private fun bindProgressStub(stub: ViewStub) {
        // A later inflation of another container replaces this reference.
        this.progressStub = stub
        stub.setOnInflateListener { _, inflated ->
            PaywallsProgressBarBinding.bind(inflated)
                .apply {
                    // While visible, the progress bar eats taps so the content beneath it cannot
                    // be clicked.
                    root.setOnClickListener {}
                }
        }
    }

    // Collects while the view exists (the view lifecycle's scope), from the first emission on.
    private fun <T> Flow<T>.collectWithLifecycle(owner: LifecycleOwner, collector: FlowCollector<T>) {
        owner.lifecycleScope.launch { collect(collector) }
    }

    companion object {

        private const val ARG_FRAGMENT_CONTEXT = "ARG_FRAGMENT_CONTEXT"
        /**
         * Callers listen on this tag and read the `PaywallResult` under RESULT_KEY.
         */
        internal const val RESULT_TAG = "PaywallResultTag"
        internal const val RESULT_KEY = "PaywallResult"

        fun newInstance(
            context: PaywallsContainerContext
        ): PaywallsContainerFragment {
            // The context travels in the arguments, so it is restored with the fragment and read
            // by the delegate above.
            return PaywallsContainerFragment().apply {
                arguments = bundleOf(ARG_FRAGMENT_CONTEXT to context)
            }
        }
    }
}
