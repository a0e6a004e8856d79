/*
 * Turns partner promo deeplinks into a pending trial purchase, in debug builds only. Links from
 * the two merged sources are filtered, then either republished on deeplinks or mapped to a trial
 * product. For a mapped link, the store purchase URL is built and exposed on promoState with a
 * PromoState. Activation waits for userFlow emissions, and the activated flag lets only one
 * attempt through until a failure resets it.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import android.net.Uri
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import org.nordatra.auth.User
import org.nordatra.billing.domain.StoreInteractor
import org.nordatra.family.parent.ChildrenInteractor

class TrialPromoCodeDeeplinkActivator(
    private val deeplinkInteractor: DeeplinkInteractor,
    private val installReferrerInteractor: DeepLinkHandler,
    private val userProvider: UserProvider,
    private val productsRepository: ProductsRepository,
    private val storeInteractor: StoreInteractor,
    private val billingInteractor: BillingInteractor,
    private val buildConfigProvider: BuildConfigProvider,
    private val uidProvider: UidProvider,
    private val sessionCounter: SessionCounter,
    private val priceGroupProvider: EventFlowProvider,
    private val childrenUtils: ChildRepository2,
    private val childrenInteractor: ChildrenInteractor,
    private val promoActivateDetector: PromoActivateDetector,
) {

    /**
     * Holds the latest job started by activatePromo. The job cancels itself after publishing or
     * after finding the app bought, and each new call replaces the reference.
     */
    private var activationJob: Job? = null
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * The first userFlow emission that starts an activation sets this flag, and every activation
     * job shares it. Only an exception clears it again.
     */
    private val activated = AtomicBoolean(false)

    /**
     * Null means there is no promo. Otherwise it holds the built purchase URL paired with its
     * PromoState, until clearPromoState resets it.
     */
    private val userStateFlow = MutableStateFlow<Pair<String, PromoState>?>(value = null)

    /**
     * As a BehaviorSubject, it replays the most recent stripped-link pair to each new subscriber
     * of deeplinks.
     */
    private val deeplinkFlow: BehaviorSubject<Pair<String, WebDeeplink>> =
        BehaviorSubject.create<Pair<String, WebDeeplink>>()

    val deeplinks: Observable<Pair<String, WebDeeplink>>
        get() = deeplinkFlow


    val promoState: StateFlow<Pair<String, PromoState>?> = userStateFlow.asStateFlow()

    fun activate() {
        // Outside debug builds no deeplink is collected. Each further call launches another
        // collector on the IO scope.
        if (!buildConfigProvider.isDebug) return

        scope.launch {
            mergeDeeplinks()
                .collect { webDeeplink ->
                    val user: User? = userProvider.get()

                    // Users who bought the app or have children are skipped. A null user is not
                    // filtered out and goes on to the link checks.
                    if (user != null && (billingInteractor.getFilteredBillingInformation()
                            .isAppBought() || childrenInteractor.getChildren().isNotEmpty())
                    ) {
                        return@collect
                    }
                    val deeplink = webDeeplink.value
                    if (!deeplink.contains("partners_promo")) return@collect
                    // For example, "partners_promo_prmcd_ABC" is published as "partners_promo_ABC"
                    // together with the original link, and no activation starts.
                    if (deeplink.contains("prmcd")) {
                        deeplinkFlow.onNext(deeplink.replace("prmcd_", "") to webDeeplink)
                        promoActivateDetector.setPromoDetected(true)
                    } else {
                        // The promo is the whole link with every "trl_" removed. An empty result
                        // ends handling of this link.
                        val promo =
                            deeplink.replace("trl_", "").takeIf { it.isNotEmpty() } ?: return@collect
                        promoActivateDetector.setPromoDetected(true)
                        activatePromo(promo, webDeeplink)
                    }
                }
        }
    }

    fun clearPromoState() {
        userStateFlow.value = null
    }

    private fun activatePromo(promo: String, deeplink: WebDeeplink) {
        // Only a promo equal to exactly "7", "14" or "30" selects a trial product. Anything else
        // returns before any job is launched.
        val productId = when (promo) {
            "7" -> ProductId.TRIAL_7_PROMO_CODE
            "14" -> ProductId.TRIAL_14_PROMO_CODE
            "30" -> ProductId.TRIAL_30_PROMO_CODE
            else -> return
        }
        activationJob = scope.launch {
            userProvider.userFlow()
                .collect {
                    try {
                        // getAndSet lets only the first emission through. Later emissions return
                        // for as long as the flag stays true.
                        if (activated.getAndSet(true)) return@collect
                        billingInteractor.hasPendingPurchase()
                        val billingInformation = billingInteractor.getFilteredBillingInformation()

                        // If the app is already bought, the job ends without publishing. activated
                        // stays set, so no later attempt runs.
                        if (billingInformation.isAppBought()) {
                            activationJob?.cancel()
                            return@collect
                        }

                        val storeProductId = productsRepository.getStoreProductId(productId)
                        val purchaseUrl = storeInteractor.getPurchaseUrl(storeProductId)

                        // Starts from the store URL and appends tracking parameters. price_group
                        // reads the events flow's current value at the moment the URL is built.
                        val fullUrl = Uri.parse(purchaseUrl).buildUpon()
                            .appendQueryParameter("ar", "deeplink")
                            .appendQueryParameter("type", "partners_promo_trial")
                            .appendQueryParameter("product", "month")
                            .appendQueryParameter("deviceUid", uidProvider.getUid())
                            .appendQueryParameter(
                                "appVersion",
                                buildConfigProvider.appVersion.toString()
                            )
                            .appendQueryParameter("deviceType", "android")
                            .appendQueryParameter(
                                "sessionNumber",
                                sessionCounter.getLaunchCount().toString()
                            )
                            .appendQueryParameter("price_group", priceGroupProvider.events.value.group.toString())
                            .apply {
                                val child = childrenUtils.getChild()
                                val type = child.deviceType
                                // The child parameter is added only when the child's device type
                                // is non-empty.
                                if (!type.isNullOrEmpty()) appendQueryParameter(
                                    "child",
                                    type
                                )
                            }
                            .build()
                            .toString()

                        // Deferred links are marked "store" and others "installed". A missing
                        // media or campaign becomes an empty string.
                        val promoState = PromoState(
                            source = if (deeplink.isDeferred) "store" else "installed",
                            premiumSource = "",
                            utmSource = deeplink.media ?: "",
                            utmCampaign = deeplink.campaign ?: "",
                            promo = promo,
                        )

                        userStateFlow.value = fullUrl to promoState
                        // Cancels the job held in activationJob, which normally is this one, so
                        // later user emissions don't rebuild the URL.
                        activationJob?.cancel()
                    } catch (e: Exception) {
                        // Any failure in the product lookup or URL building clears the flag, so
                        // the next userFlow emission retries the activation.
                        activated.set(false)
                    }
                }
        }
    }

    private fun mergeDeeplinks(): Flow<WebDeeplink> {
        // Links from both sources are interleaved in arrival order and bridged to a Flow.
        // Collecting it subscribes to both observables.
        return Observable.merge(
            listOf(
                deeplinkInteractor.observeDeeplinks(),
                installReferrerInteractor.getLinkObservable(),
            )
        ).asFlow()
    }

    private companion object
}
