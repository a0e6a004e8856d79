/*
 * Shows a full-screen dialog that hosts the purchase-restore flow in Compose, with a navigation
 * graph of error, mail and code screens. Screen callbacks only forward RestoreEvent values to the
 * view model, and the NavController is handed to store, so screen changes are not decided in this
 * class. The view model is built with the sort flag read from the fragment arguments. Its state
 * stream of effect lists is collected against the view lifecycle, and a Finished effect is turned
 * into a fragment result for the caller. Arguments must be set through create before any of these
 * properties are read.
 */
package org.nordatra.sources.billing.purchase.internal.screens.restore.container

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
import android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
import android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import kotlin.reflect.KProperty
import org.nordatra.styles.parent.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.AppTheme
import unnamed.CodeScreen
import unnamed.CodeScreenContract.MailItem
import unnamed.CommonEffect
import unnamed.ErrorRestoreScreen
import unnamed.MailScreen
import unnamed.RestoreStore
import unnamed.collectWhenStarted as collectIn

class PurchaseRestoreContainerFragment : DialogFragment() {

    private val store: RestoreStore by inject()

    /**
     * The lambda runs only when the view model is first created, so isNeedSortByMinutes is read
     * from the arguments at that moment; changing the arguments later does not reach an existing
     * view model.
     */
    private val viewModel: PurchaseRestoreContainerViewModel by viewModel { parametersOf(isNeedSortByMinutes) }

    /**
     * Read from the arguments on each access: a missing key gives false, and a non-Boolean value
     * makes BooleanArgumentDelegate throw ClassCastException.
     */
    private val isNeedSortByMinutes: Boolean by BooleanArgumentDelegate(
        argumentName = "ARG_FOR_IS_NEED_SORT_BY_MINUTES",
        defaultValue = false
    )

    private val isFromBeforePersonalization: Boolean by BooleanArgumentDelegate(
        argumentName  = "ARG_FOR_IS_FROM_BEFORE_PERSONALIZATION",
        defaultValue = false
    )

    // region [ Compose UI ]

    @Composable
    private fun composeRoot() {
        AppTheme {
            composeNavHost()
        }
    }

    @Composable
    private fun composeNavHost() {
        val navController = rememberNavController()
        // remember keyed on the controller calls setController once per controller instance;
        // rememberNavController keeps the same instance across recompositions, so recomposing does
        // not call it again.
        remember(navController) { store.setController(navController) }

        Box(Modifier.fillMaxWidth()) {
            NavHost(
                navController = navController,
                startDestination = "/container",
                builder = { buildNavGraph() }
            )
        }

        // This runs once when this function enters the composition, not on every recomposition,
        // so the view model receives Start once and store gets the controller once.
        LaunchedEffect(Unit) {
            viewModel.onEvent(RestoreEvent.Start)
        }
    }

    private fun NavGraphBuilder.buildNavGraph() {
        // The start destination draws nothing, so the dialog stays blank until something navigates
        // through the controller held by store.
        composable("/container") {}
        composable(
            "/errorrestore",
            content = { entry -> composeRestoreError() }
        )
        composable(
            "/mail",
            content = { entry -> composeMail() }
        )
        // Both arguments are optional query parameters with defaults, so a plain /code route opens
        // the screen with an empty email and isAuthenticationFlow false.
        composable(
            "/code?email={email}&isAuthenticationFlow={isAuthenticationFlow}",
            arguments = listOf(
                navArgument("email") { configureEmailArg() },
                navArgument("isAuthenticationFlow") { configureAuthFlowArg() }
            ),
            content = { entry -> composeCode(entry) }
        )
    }

    @Composable
    private fun composeRestoreError() {
        ErrorRestoreScreen(
            onRetry = ::onErrorRetry
        )
    }

    /**
     * Like the other screen handlers, this only sends an event; the view model decides what
     * happens next.
     */
    private fun onErrorRetry() {
        viewModel.onEvent(RestoreEvent.Retry)
    }

    @Composable
    private fun composeMail() {
        MailScreen(
            onBack = ::onMailBack
        )
    }

    private fun onMailBack() {
        viewModel.onEvent(RestoreEvent.MailBack)
    }

    private fun NavArgumentBuilder.configureEmailArg() {
        defaultValue = ""
        type = NavType.StringType
    }

    private fun NavArgumentBuilder.configureAuthFlowArg() {
        defaultValue = false
        type = NavType.BoolType
    }

    @Composable
    private fun composeCode(entry: NavBackStackEntry) {
        // arguments can be null when the entry has none, and both reads then fall back to the same
        // defaults the route declares.
        val email = entry.arguments?.getString("email").orEmpty()
        val isAuthenticationFlow = entry.arguments?.getBoolean("isAuthenticationFlow", false) ?: false

        // The two fragment-level flags come from the dialog's arguments, not from the route, so
        // every visit to /code sees the same values.
        CodeScreen(
            email = email,
            isAuthenticationFlow = isAuthenticationFlow,
            needSortByMinutes = isNeedSortByMinutes,
            fromBeforePersonalization = isFromBeforePersonalization,
            onBack = ::onBackClick,
            onCancel = ::onRestoreCancelled,
            onMailItemSelected = ::onMailItemSelected,
        )
    }

    private fun onBackClick() {
        viewModel.onEvent(RestoreEvent.Back)
    }

    private fun onRestoreCancelled() {
        viewModel.onEvent(RestoreEvent.Cancel)
    }

    private fun onMailItemSelected(item: MailItem) {
        viewModel.onEvent(RestoreEvent.MailItemSelected(item))
    }

    // endregion [ Compose UI ]

    // region [ Fragment lifecycle ]

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        // The view is built in code with no layout file; composition starts once the ComposeView
        // is attached to a window.
        return ComposeView(requireContext()).apply { setContent { composeRoot() } }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, which happens after onCreate; a later
        // call would not affect the dialog that is already built.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // dialog is null when the fragment is shown as a plain embedded fragment, and the window
        // changes are then skipped.
        dialog?.window?.let { window ->
            window.statusBarColor = Color.TRANSPARENT
            // Passing false takes the else branch, which sets the light appearance flags, giving
            // dark bar icons over the transparent status bar.
            window.setSystemBarsLight(isLight = false)
            // With false, content is drawn behind the status and navigation bars instead of being
            // inset by the window.
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }

        // Each emission is a list handled in order, and collection is tied to viewLifecycleOwner,
        // so it ends with the view rather than with the fragment.
        viewModel.state.collectIn(viewLifecycleOwner) { effects ->
            for (effect in effects) {
                when (effect) {
                    is CommonEffect -> when (effect) {
                        // Empty carries no action and is ignored.
                        CommonEffect.Empty -> Unit
                    }
                    is ResultEvent -> when (effect) {
                        is ResultEvent.Finished -> deliverResult(effect.result)
                    }
                }
            }
        }
    }

    // isLight clears the light status/navigation bar appearance, otherwise it is set
    private fun Window.setSystemBarsLight(isLight: Boolean) {
        // From API 30, setSystemBarsAppearance(value, mask) changes only the bits in mask: value 0
        // clears the flag, and value equal to mask sets it, leaving other appearance bits alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (isLight) {
                insetsController?.setSystemBarsAppearance(0, APPEARANCE_LIGHT_STATUS_BARS)
                insetsController?.setSystemBarsAppearance(0, APPEARANCE_LIGHT_NAVIGATION_BARS)
            } else {
                insetsController?.setSystemBarsAppearance(
                    APPEARANCE_LIGHT_STATUS_BARS,
                    APPEARANCE_LIGHT_STATUS_BARS
                )
                insetsController?.setSystemBarsAppearance(
                    APPEARANCE_LIGHT_NAVIGATION_BARS,
                    APPEARANCE_LIGHT_NAVIGATION_BARS
                )
            }
        } else {
            // Older versions edit the systemUiVisibility bit field: and with the inverted mask
            // clears both light flags, while or sets them, and all other bits are kept.
            val flag = SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR or SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = if (isLight) {
                decorView.systemUiVisibility and flag.inv()
            } else {
                decorView.systemUiVisibility or flag
            }
        }
    }

    private fun deliverResult(result: RestoreResult) {
        result.sendResult()
    }

    // endregion [ Fragment lifecycle ]

    private fun RestoreResult.sendResult() {
        // The result is posted to the parent fragment manager under this request key; the caller's
        // listener must use the same key and read the entry PurchaseRestoreFragmentTagForResult.
        // bundleOf throws IllegalArgumentException if RestoreResult is not a type a Bundle can
        // hold.
        setFragmentResult(
            requestKey = "PurchaseRestoreFragment",
            result = bundleOf("PurchaseRestoreFragmentTagForResult" to this)
        )
    }

    // region [ Фабрика ]

    companion object {

        /**
         * These keys must equal the argumentName values given to the delegates; a mismatch is not
         * reported, and the delegates just return false.
         */
        fun create(isNeedSortByMinutes: Boolean, isFromBeforePersonalization: Boolean) = PurchaseRestoreContainerFragment().apply {
            arguments = bundleOf(
                "ARG_FOR_IS_NEED_SORT_BY_MINUTES" to isNeedSortByMinutes,
                "ARG_FOR_IS_FROM_BEFORE_PERSONALIZATION" to isFromBeforePersonalization
            )
        }
    }

    private class BooleanArgumentDelegate(
        private val argumentName: String?,
        private val defaultValue: Boolean
    ) {
        operator fun getValue(thisRef: Fragment, property: KProperty<*>): Boolean {
            // A null argumentName falls back to the Kotlin property name as the key; both
            // delegates in this class pass explicit names.
            val name = argumentName ?: property.name
            // Null arguments or a missing key give defaultValue, but a key that is present with a
            // non-Boolean value is not defaulted and throws below.
            val value: Any = thisRef.arguments?.get(name) ?: defaultValue
            if (value !is Boolean) {
                throw ClassCastException("Property for $name has different class type")
            }
            return value
        }
    }

    // endregion [ Фабрика ]
}
