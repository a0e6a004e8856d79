/*
 * Shows a full-screen purchase dialog whose content is driven by a Koin-resolved view model, and
 * reports how the dialog ended back to its caller. The parameters travel in the arguments bundle
 * into the view model's construction. The view model's state stream toggles the loading indicator,
 * and its action stream delivers a Finished result that closes the dialog. The result starts as
 * Canceled and is published through FragmentResults under the key "PurchaseFragment" on every
 * dismissal, so closing without a Finished action still reports Canceled.
 */
@file:OptIn(KoinInternalApi::class)

package org.nordatra.sources.billing.purchase.internal.screens.main

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowInsetsController
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf
import org.nordatra.sources.billing.purchase.R
import org.nordatra.styles.parent.R as StylesR
import unnamed.ActivityHelper
import unnamed.FragmentResults
import unnamed.Outcome
import unnamed.PopupEvent2
import unnamed.PurchaseAction
import unnamed.PurchaseFragmentBinding
import unnamed.PurchaseParameters
import unnamed.PurchaseResult
import unnamed.PurchaseRouterImpl
import unnamed.PurchaseViewModel
import unnamed.PurchaseViewState
import unnamed.WatcherList
import unnamed.WindowStyleHelper
import unnamed.observe
import unnamed.viewBinding

/**
 * DialogFragment for displaying purchase screen.
 */
class PurchaseFragment : DialogFragment(R.layout.purchase_fragment) {

    companion object {

        private const val ARG_PARAMETERS = "ARG_PARAMETERS"

        /**
         * Creates a new instance of [PurchaseFragment] with the provided [parameters].
         *
         * @param parameters Parameters to configure the purchase screen.
         * @return A new instance of [PurchaseFragment].
         */
        fun newInstance(parameters: PurchaseParameters) = PurchaseFragment().apply {
            // getParcelable is used to read this back, so PurchaseParameters has to be Parcelable
            // for the round trip to work.
            arguments = bundleOf(ARG_PARAMETERS to parameters)
        }
    }

    private val binding by viewBinding(PurchaseFragmentBinding::bind)

    /**
     * The lambda runs again on every access rather than caching. It throws if the fragment was
     * built without newInstance or if the stored value is missing.
     */
    private val parameters: PurchaseParameters by ReadOnlyProperty<Fragment, PurchaseParameters> { thisRef, _ ->
        @Suppress("DEPRECATION")
        val value = thisRef.arguments?.let { args ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // API 33 and later use the typed overload; older versions fall back to the
                // deprecated untyped call.
                args.getParcelable(ARG_PARAMETERS, PurchaseParameters::class.java)
            } else {
                args.getParcelable(ARG_PARAMETERS)
            }
        }
        value ?: throw IllegalArgumentException("No arguments for key $ARG_PARAMETERS")
    }

    /**
     * Resolved from the fragment's Koin scope on first access. The first access happens in
     * onAttach, so the scope must be reachable by then.
     */
    private val router: ActivityHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get(
            clazz = ActivityHelper::class,
            qualifier = null,
            parameters = null,
        )
    }

    private val analytics: PurchaseRouterImpl by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get(
            clazz = PurchaseRouterImpl::class,
            qualifier = null,
            parameters = null,
        )
    }

    /**
     * Backed by the fragment's viewModelStore, so the same instance survives configuration
     * changes. The parametersOf block runs only when Koin creates the instance, which reads the
     * arguments at that moment.
     */
    private val viewModel: PurchaseViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            vmClass = PurchaseViewModel::class,
            viewModelStore = viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = { parametersOf(parameters) },
        )
    }

    /**
     * Only PurchaseAction.Finished overwrites this value, so any other way of closing the dialog
     * reports Canceled.
     */
    private var result: PurchaseResult = PurchaseResult.Canceled

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The router is handed the host activity before any view exists.
        router.attach(requireActivity())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The style has to be set here because the dialog itself is created after onCreate and
        // reads the style at that point.
        setStyle(STYLE_NO_TITLE, StylesR.style.FullScreenDialog)
        analytics.setFragment(this)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // The view model is notified before the result is published to the caller.
        viewModel.onEvent(PopupEvent2.OnDismiss)

        FragmentResults.put(
            fragment = this,
            key = "PurchaseFragment",
            result = bundleOf("ARG_RESULT" to result),
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.apply {
            statusBarColor = Color.TRANSPARENT
            // With isLight set to true, the light-appearance flags are cleared, which gives light
            // icons over the transparent status bar.
            applyStatusBarStyle(window = this, isLight = true)
            WindowStyleHelper.setAppearance(this, false)
        }

        // Consuming clicks on the root keeps taps from reaching views behind the full-screen
        // dialog.
        binding?.root?.setOnClickListener(::onRootClick)

        val watchers = WatcherList.build { watcher ->
            watcher.watch(
                PurchaseViewState::isLoading,
                action = { isLoading ->
                    binding?.loadingView?.visibility = if (isLoading) View.VISIBLE else View.GONE
                },
            )
        }
        // This value is local to each onViewCreated call, so a recreated view treats its first
        // emitted state as new and runs every watcher action again.
        var previousState: PurchaseViewState? = null
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            val previous = previousState
            // Each action runs on the first state, then only when its comparator accepts the old and new values
            for (wrap in watchers) {
                val selector = wrap.selector
                val selectValue = selector(state)
                if (previous != null && !wrap.comparator(selector(previous), selectValue)) {
                    continue
                }
                wrap.action(selectValue)
            }
            previousState = state
        }

        viewModel.actions.observe(viewLifecycleOwner) { actions ->
            actions.forEach { action ->
                when (action) {
                    is Outcome -> {
                        // Do nothing
                    }

                    is PurchaseAction -> when (action) {
                        is PurchaseAction.Finished -> {
                            // The result is stored before dismiss() so that onDismiss publishes it
                            // instead of Canceled.
                            result = action.result
                            dismiss()
                        }
                    }
                }
            }
        }
    }

    /**
     * The listener is only there to take the click; it does nothing itself.
     */
    private fun onRootClick(view: View) {
        // Do nothing, prevent clicking on the root view
    }

    /**
     * Makes system toolbars (status bar and navigation bar) have dark or light icon/content color
     *
     * @param window Window to set the appearance flags
     * @param isLight `true` for the light toolbar icons
     */
    private fun applyStatusBarStyle(window: Window, isLight: Boolean) {
        // API 30 and later use WindowInsetsController, where setSystemBarsAppearance(value, mask)
        // changes only the bits in the mask.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (isLight) {
                // Passing 0 as the value with the flag as the mask clears that flag, which gives
                // light icons on the bar.
                window.insetsController?.setSystemBarsAppearance(
                    0,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                )
                window.insetsController?.setSystemBarsAppearance(
                    0,
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                )
            } else {
                // Passing the flag as both value and mask sets it, which gives dark icons.
                window.insetsController?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                )
                window.insetsController?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                )
            }
        } else {
            @Suppress("DEPRECATION")
            val appearance = if (isLight) {
                // The code ANDs with the inverse of both light flags. For example, if
                // systemUiVisibility is LIGHT_STATUS_BAR plus some other flag, only that other
                // flag remains afterwards.
                window.decorView.systemUiVisibility and
                        (View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR).inv()
            } else {
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                        View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = appearance
        }
    }
}
