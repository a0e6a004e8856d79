/*
 * Shows the purchase flow's screens and passes their results back to callers. route either opens
 * the main purchase dialog at once on a FragmentActivity or waits for the next navigator and opens
 * it there. The other show methods add payment-method screens, the error screen or the
 * choose-method dialog into the child fragment manager of a host fragment registered through
 * setFragment. Every method that uses fragmentRef does nothing until setFragment has been called,
 * or once the host has been garbage-collected. Each screen sits under a fixed tag, and the same
 * tag is the key of the fragment-result listener that turns the screen's result bundle into a
 * callback.
 */
package unnamed

import android.content.Context
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import java.lang.ref.WeakReference
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.billing.domain.InAppBuyError
import org.nordatra.support.api.SupportStarter
import org.nordatra.sources.billing.purchase.R
import org.nordatra.sources.billing.purchase.internal.screens.choosemethod.ChooseMethodResult
import org.nordatra.sources.billing.purchase.internal.screens.choosemethod.PurchaseChooseMethodFragment
import org.nordatra.sources.billing.purchase.internal.screens.error.PurchaseErrorFragment
import org.nordatra.sources.billing.purchase.internal.screens.main.PurchaseFragment

class PurchaseRouterImpl(
    private val navigatorHolder: NavigatorHolder,
    private val savedCardStarter: SavedCardFragmentFactory,
    private val sbpStarter: UpgradeFragmentFactory,
    private val supportStarter: SupportStarter,
    private val nativeStoreStarter: PaywallFragmentFactory,
    private val webPayWebViewStarter: WebPayWebViewStarter,
    private val webPayBrowserStarter: WebPayBrowserStarter,
) : PurchaseRouter, PurchaseStarter {

    /**
     * Main-dispatcher scope that collects the one-shot jobs started by launchRoute; nothing in
     * this class cancels it.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    /**
     * Weakly held so that the router does not keep a finished host fragment in memory; it is null
     * until setFragment runs.
     */
    private var fragmentRef: WeakReference<Fragment>? = null

    // Runs the route once, on the next navigator emitted after the current one.
    private fun launchRoute(route: (activity: FragmentActivity) -> Unit) {
        // Each call starts its own collection, which ends after take(1). If navigate passes a
        // context that is not a FragmentActivity, the route is dropped without any error or
        // callback.
        navigatorHolder.navigatorFlow
            .drop(1)
            .take(1)
            .onEach { navigator ->
                navigator.navigate { (it as? FragmentActivity)?.let(route) }
            }
            .launchIn(scope)
    }

    override fun route(
        parameters: PurchaseParameters,
        activity: Context?,
        callback: ((result: PurchaseResult) -> Unit)?,
    ) {
        // A FragmentActivity is used directly; any other Context, or null, defers the dialog to
        // the next navigator emission.
        if (activity is FragmentActivity) {
            showPurchase(activity, parameters, callback)
            return
        }

        launchRoute { activity ->
            showPurchase(activity, parameters, callback)
        }
    }

    /**
     * Same behaviour as route, except that the callback here is never null.
     */
    override fun startPurchase(parameters: PurchaseParameters, activity: Context?, callback: (PurchaseResult) -> Unit) =
        route(parameters, activity, callback)

    private fun showPurchase(
        activity: FragmentActivity,
        parameters: PurchaseParameters,
        callback: ((result: PurchaseResult) -> Unit)?,
    ) {
        val fm = activity.supportFragmentManager
        when {
            // Showing a dialog after the state is saved or after the manager is destroyed is not
            // allowed, so both cases return. An existing dialog under the tag also makes the call
            // return, before any listener is set, so the listener from the earlier call stays in
            // place.
            fm.isStateSaved -> return
            fm.isDestroyed -> return
            fm.findFragmentByTag(TAG_PURCHASE_FRAGMENT) != null -> return
        }

        PurchaseFragment.newInstance(parameters).show(fm, TAG_PURCHASE_FRAGMENT)

        if (callback != null) {
            // The listener is keyed by the dialog's tag and bound to the activity's lifecycle. A
            // FragmentManager keeps one listener per key, so a later call with a callback replaces
            // the earlier one. A bundle without a result is reported as Canceled.
            fm.setFragmentResultListener(TAG_PURCHASE_FRAGMENT, activity) { _, bundle ->
                callback.invoke(
                    if (Build.VERSION.SDK_INT >= 33) {
                        // From API 33 the class-typed getParcelable overload is used; older
                        // versions fall back to the untyped call.
                        bundle.getParcelable("ARG_RESULT", PurchaseResult::class.java)
                    } else {
                        bundle.getParcelable("ARG_RESULT")
                    } ?: PurchaseResult.Canceled
                )
            }
        }
    }

    /**
     * Opens the support chat, prefilled with the message carried by the error action.
     */
    fun openSupport(action: InAppBuyError.ErrorAction) {
        supportStarter.openChat(action.supportMessage)
    }

    /**
     * Must be called before any of the child-screen methods below. Until then, every method that
     * reads fragmentRef returns without doing anything.
     */
    fun setFragment(fragment: Fragment) {
        fragmentRef = WeakReference(fragment)
    }

    /**
     * Removes whichever of the five payment-method screens are present. The error screen and the
     * choose-method dialog are left alone.
     */
    fun clearChildFragments() {
        val fm = fragmentRef?.get()?.childFragmentManager ?: return

        listOf(
            savedCardStarter.tag,
            sbpStarter.tag,
            nativeStoreStarter.tag,
            webPayWebViewStarter.tag,
            webPayBrowserStarter.tag,
        ).mapNotNull {
            fm.findFragmentByTag(it)
        }.forEach {
            // Each removal is committed in its own transaction. With no matches, nothing is
            // committed.
            fm.beginTransaction().remove(it).commit()
        }
    }

    fun showSavedCard(
        method: PaymentOption.SavedCard,
        skuDetails: PaymentProduct,
        upgradeData: UpgradeData?,
        purchaseAmount: Double?,
        params: Map<String, String>?,
        callback: (result: PaymentResult2) -> Unit,
    ) {
        // The five payment-method methods share one pattern: return if a screen with the factory's
        // tag already exists, add the new fragment into R.id.purchaseRoot, then listen for a
        // result under that same tag.
        val tag = savedCardStarter.tag
        val host = fragmentRef?.get() ?: return
        val fm = host.childFragmentManager

        if (fm.findFragmentByTag(tag) != null) return

        val fragment = savedCardStarter.createFragment(method, skuDetails, upgradeData, purchaseAmount, params)

        fm.beginTransaction()
            .add(R.id.purchaseRoot, fragment, tag)
            .commit()

        // The listener is tied to the host's view lifecycle, so it stops receiving results once
        // that view is destroyed. The bundle is decoded by the saved-card factory.
        fm.setFragmentResultListener(tag, host.viewLifecycleOwner) { _, bundle ->
            callback.invoke(savedCardStarter.fromBundle(bundle))
        }
    }

    fun showSbp(
        method: PaymentOption.Sbp,
        skuDetails: PaymentProduct,
        upgradeData: UpgradeData?,
        isIntroductory: Boolean,
        productGroup: String,
        callback: (result: PaymentResult2) -> Unit,
    ) {
        val tag = sbpStarter.tag
        val host = fragmentRef?.get() ?: return
        val fm = host.childFragmentManager

        if (fm.findFragmentByTag(tag) != null) return

        // The SBP factory builds the fragment and later decodes its result through createState
        // rather than fromBundle.
        val fragment = sbpStarter.createFragment(method, skuDetails, upgradeData, isIntroductory, productGroup)

        fm.beginTransaction()
            .add(R.id.purchaseRoot, fragment, tag)
            .commit()

        fm.setFragmentResultListener(tag, host.viewLifecycleOwner) { _, bundle ->
            callback.invoke(sbpStarter.createState(bundle))
        }
    }

    fun showNativeStore(
        skuDetails: PaymentProduct,
        isIntroductory: Boolean,
        upgradeData: UpgradeData?,
        callback: (result: PaymentResult2) -> Unit,
    ) {
        val tag = nativeStoreStarter.tag
        val host = fragmentRef?.get() ?: return
        val fm = host.childFragmentManager

        if (fm.findFragmentByTag(tag) != null) return

        // The native-store screen is built by createPaywallFragment, and its result is decoded
        // through createFromBundle.
        val paywall = nativeStoreStarter.createPaywallFragment(skuDetails, isIntroductory, upgradeData)

        fm.beginTransaction()
            .add(R.id.purchaseRoot, paywall, tag)
            .commit()

        fm.setFragmentResultListener(tag, host.viewLifecycleOwner) { _, bundle ->
            callback.invoke(nativeStoreStarter.createFromBundle(bundle))
        }
    }

    fun showWebPayWebView(
        skuDetails: PaymentProduct,
        upgradeData: UpgradeData?,
        purchaseAmount: Double?,
        params: Map<String, String>?,
        paramsForOrder: Map<String, String>,
        productGroup: String,
        callback: (result: PaymentResult2) -> Unit,
    ) {
        val tag = webPayWebViewStarter.tag
        val host = fragmentRef?.get() ?: return
        val fm = host.childFragmentManager

        if (fm.findFragmentByTag(tag) != null) return

        // Here the fragment is built inside the add call. The separate paramsForOrder map and
        // productGroup are passed on alongside the optional params.
        fm.beginTransaction()
            .add(
                R.id.purchaseRoot,
                webPayWebViewStarter.createFragment(
                    skuDetails,
                    upgradeData,
                    purchaseAmount,
                    params,
                    paramsForOrder,
                    productGroup,
                ),
                tag
            )
            .commit()

        fm.setFragmentResultListener(tag, host.viewLifecycleOwner) { _, bundle ->
            callback.invoke(webPayWebViewStarter.fromBundle(bundle))
        }
    }

    fun showWebPayBrowser(
        skuDetails: PaymentProduct,
        upgradeData: UpgradeData?,
        purchaseAmount: Double?,
        params: Map<String, String>?,
        paramsForOrder: Map<String, String>,
        productGroup: String,
        callback: (result: PaymentResult2) -> Unit,
    ) {
        val tag = webPayBrowserStarter.tag
        val host = fragmentRef?.get() ?: return
        val fm = host.childFragmentManager

        if (fm.findFragmentByTag(tag) != null) return

        // Takes the same arguments as the web-view variant but goes through the browser factory
        // and its own tag, so the two screens can exist side by side.
        fm.beginTransaction()
            .add(
                R.id.purchaseRoot,
                webPayBrowserStarter.createFragment(
                    skuDetails,
                    upgradeData,
                    purchaseAmount,
                    params,
                    paramsForOrder,
                    productGroup,
                ),
                tag
            )
            .commit()

        fm.setFragmentResultListener(tag, host.viewLifecycleOwner) { _, bundle ->
            callback.invoke(webPayBrowserStarter.fromBundle(bundle))
        }
    }

    fun removeErrorScreen() {
        val fm = fragmentRef?.get()?.childFragmentManager ?: return
        // Does nothing when there is no host or no error screen to remove.
        val f = fm.findFragmentByTag(TAG_ERROR_SCREEN) ?: return

        fm.beginTransaction().remove(f).commit()
    }

    fun showErrorScreen(
        action: InAppBuyError.ErrorAction,
        cardDescription: String?,
        hasOtherPayMethods: Boolean,
        purchaseParameters: PurchaseParameters.BaseParameters,
        callback: (result: ErrorResult) -> Unit
    ) {
        val host = fragmentRef?.get() ?: return
        val fm = host.childFragmentManager

        // Because this guard returns before a listener is set, a second call while the error
        // screen is open keeps the first caller's callback.
        if (fm.findFragmentByTag(TAG_ERROR_SCREEN) != null) return

        // The error fragment receives the action, the optional card description, the other-methods
        // flag and the base parameters as a single state object.
        val state = BuyErrorState(action, cardDescription, hasOtherPayMethods, purchaseParameters)
        val errorScreen = PurchaseErrorFragment.newInstance(state)

        fm.beginTransaction()
            .add(R.id.purchaseRoot, errorScreen, TAG_ERROR_SCREEN)
            .commit()

        // A bundle with no parcelable under RESULT_KEY is reported as Close.
        fm.setFragmentResultListener(TAG_ERROR_SCREEN, host.viewLifecycleOwner) { _, bundle ->
            callback.invoke(
                if (Build.VERSION.SDK_INT >= 33) {
                    bundle.getParcelable("RESULT_KEY", ErrorResult::class.java)
                } else {
                    bundle.getParcelable("RESULT_KEY")
                } ?: ErrorResult.Close
            )
        }
    }

    fun showChooseMethod(
        purchaseParameters: PurchaseParameters.BaseParameters,
        methods: List<PaymentOption>,
        productPrice: String,
        callback: (result: ChooseMethodResult) -> Unit
    ) {
        // This method does not check for an existing tag. Every call shows a new dialog under
        // TAG_CHOOSE_METHOD, and the single listener for that key ends up holding the latest
        // callback.
        val host = fragmentRef?.get() ?: return
        val fm = host.childFragmentManager

        val args = ProductPurchaseParams(purchaseParameters, methods, productPrice)
        PurchaseChooseMethodFragment.newInstance(args).show(fm, TAG_CHOOSE_METHOD)

        // A bundle with no result is reported as Closed.
        fm.setFragmentResultListener(TAG_CHOOSE_METHOD, host.viewLifecycleOwner) { _, bundle ->
            callback.invoke(
                if (Build.VERSION.SDK_INT >= 33) {
                    bundle.getParcelable("ARG_RESULT", ChooseMethodResult::class.java)
                } else {
                    bundle.getParcelable("ARG_RESULT")
                } ?: ChooseMethodResult.Closed
            )
        }
    }

    /**
     * These strings serve both as fragment tags and as fragment-result keys, so changing one value
     * changes both the lookup and the listener key.
     */
    companion object {
        private const val TAG_PURCHASE_FRAGMENT = "PurchaseFragment"
        private const val TAG_ERROR_SCREEN = "PurchaseErrorFragment"
        private const val TAG_CHOOSE_METHOD = "PurchaseChooseMethodFragment"
    }
}
