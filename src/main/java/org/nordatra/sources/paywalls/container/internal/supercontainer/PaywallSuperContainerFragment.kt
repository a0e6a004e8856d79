/*
 * Shows a paywall as a full-screen, edge-to-edge dialog whose content is drawn with Compose. The
 * caller builds it through create, which stores the parameters in the arguments; the view model is
 * created lazily from those parameters on first use, so the arguments must be in place before the
 * view is built. The dialog window is styled when it is created, and the composed screen links the
 * navigator to the container state. After the view exists, event batches from the view model close
 * the dialog, publish a fragment result or restyle the status bar.
 */
package org.nordatra.sources.paywalls.container.internal.supercontainer

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import kotlin.reflect.KProperty
import org.nordatra.sources.paywalls.container.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.ArgumentDelegate
import unnamed.AppTheme
import unnamed.Outcome
import unnamed.PaywallDependencies
import unnamed.PaywallScreensNavigator
import unnamed.ScreenSizeHolder
import unnamed.StatusBarStyles
import unnamed.WatchConnectionParams
import unnamed.WindowStyles
import unnamed.collectWhenStarted as collect
import unnamed.rememberPaywallContainer

internal class PaywallSuperContainerFragment : DialogFragment() {

    private val paywallViewModel: PaywallScreensNavigator by inject()
    private val windowStyler: ScreenSizeHolder by inject()

    // Reads the parameters from the fragment arguments, failing on a missing or mistyped value
    private val parametersDelegate = ArgumentDelegate<WatchConnectionParams> { thisRef: Fragment, _: KProperty<*> ->
        val key = "ARG_PARAMETERS"
        val value = thisRef.arguments?.get(key)
        // A value of the wrong type is rejected here with a message naming the key, while a
        // missing key reaches the cast below and fails there.
        if (value != null && value !is WatchConnectionParams) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as WatchConnectionParams
    }

    /**
     * The parameters are read only when the view model is first needed, which happens during
     * composition or in onViewCreated.
     */
    private val superContainerViewModelLazy = viewModel<PaywallSuperContainerViewModel> {
        parametersOf(parameters)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val theme = R.style.PaywallFullScreenDialog
        // The style has to be set here, before onCreateDialog builds the dialog, or the
        // full-screen theme would not apply.
        setStyle(STYLE_NO_TITLE, theme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // If the dialog has no window, all of the window styling below is skipped.
        dialog.window?.run {
            attributes?.windowAnimations = R.style.PaywallDialogAnimation

            setStatusBarColor(Color.TRANSPARENT)
            // The content draws behind the transparent status bar.
            WindowStyles.setDecorFitsSystemWindows(this, false)

            windowStyler.measureScreen(this, requireContext())

            // The dim is cleared, so whatever is behind the dialog is not darkened.
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    val bottomSheetContainerState = rememberPaywallContainer()
                    // Because this is a plain call inside composable content, it runs again on
                    // each recomposition of this block, not just once.
                    paywallViewModel.attach(this@PaywallSuperContainerFragment, bottomSheetContainerState)
                    PaywallScreen(
                        presenter = presenter,
                        paywallState = bottomSheetContainerState,
                        localization = superContainerViewModel.title,
                    )
                    SnackbarScreen(superContainerViewModel)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each emission carries a batch of events that are handled in order
        superContainerViewModel.actions.collect(viewLifecycleOwner) { events ->
            for (event in events) {
                // Events of any other type match no branch and are ignored.
                when (event) {
                    is Outcome -> {
                        // Only a successful outcome closes the dialog, and every other outcome
                        // leaves it open.
                        if (event == Outcome.Success) {
                            dismiss()
                        }
                    }

                    is SuperContainerEvent.ResultEvent -> {
                        // A listener must use this request key and read the "ARG_RESULT" entry to
                        // receive the close result.
                        setFragmentResult(
                            "PaywallSuperContainerFragment",
                            bundleOf("ARG_RESULT" to event.result),
                        )
                    }

                    is SuperContainerEvent.StatusBarStyleEvent -> {
                        // If no dialog or window exists, the status bar change is dropped.
                        dialog?.window?.run {
                            StatusBarStyles.setLightStatusBar(this, event.toLight)
                        }
                    }
                }
            }
        }
    }

    fun notifyPaywallOpened() {
        // This reads the view model, so the fragment must already carry its arguments.
        superContainerViewModel.onEvent(PaywallUiAction.PaywallOpenedAction)
    }

    /**
     * Each time this getter is read, it builds a new dependencies object.
     */
    private val presenter get() = PaywallDependencies(paywallViewModel, superContainerViewModel, windowStyler)
    private val parameters: WatchConnectionParams by parametersDelegate
    private val superContainerViewModel: PaywallSuperContainerViewModel get() = superContainerViewModelLazy.value

    companion object Factory {

        fun create(
            parameters: WatchConnectionParams,
        ): PaywallSuperContainerFragment {
            return PaywallSuperContainerFragment().apply {
                // The key must match the one the parameters delegate reads.
                arguments = bundleOf("ARG_PARAMETERS" to parameters)
            }
        }
    }
}
