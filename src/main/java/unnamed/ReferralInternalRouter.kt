/*
 * Routes the referral screens. Most show methods ask the navigator currently held by
 * navigatorHolder to open a bottom sheet under a fixed tag, and do nothing while there is no
 * navigator. Methods that need an Activity first try the context remembered by openReferralSuccess
 * and otherwise run through navigator.withActivity. The two start methods wait for the next
 * navigator emission before they show anything. Any ChildFlowNavigator members not written out
 * here are delegated to externalRouter.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import org.nordatra.family.parent.Child
import org.nordatra.support.referral.fragments.addchildfamily.ReferralAddChildFamilyFragment
import org.nordatra.support.referral.fragments.aftersuccess.view.ReferralAfterSuccessFragment
import org.nordatra.support.referral.fragments.child.ReferralChildFragment
import org.nordatra.support.referral.fragments.childphone.ReferralChildPhoneFragment
import org.nordatra.support.referral.fragments.main.ReferralMainFragment
import org.nordatra.support.referral.fragments.parent.ReferralParentFragment
import org.nordatra.support.referral.fragments.rate.ReferralRateFragment
import org.nordatra.support.referral.fragments.rate.ReferralRateThankFragment
import org.nordatra.support.referral.fragments.shareqr.view.ReferralShareQrFragment
import org.nordatra.support.referral.fragments.upgradepremium.ReferralUpgradeFragment

class ReferralInternalRouter(
    private val navigatorHolder: NavigatorHolder,
    private val externalRouter: ChildFlowNavigator,
    private val internalSuccessCaseInteractor: ChildStatusHandler,
    private val referralInteractor: ChildPairingPresenter,
    private val buildConfigProvider: BuildConfigProvider,
    private val successCaseExternalDataProvider: SuccessCaseExternalDataProvider,
    private val childrenUtils: ChildRepository2,
    private val newAppStatExperiment: ChildMatcher,
    private val appsUsagesStarter: WarningNavigator,
    private val oldStatisticsLauncher: ChildNavigator2,
    private val requestReviewFlow: RequestReviewFlow,
) : ReferralStarter,
    ChildFlowNavigator by externalRouter,
    AddChildNavigator,
    ReferralRouter,
    ReferralShowRouter {

    /**
     * Only openReferralSuccess sets this, and only with a non-null context that it then treats as
     * a FragmentActivity. Being weak, it does not keep that activity from being collected, and
     * once the activity is collected getContext returns null.
     */
    private var contextRef: WeakReference<Context>? = null

    override fun showShareQrCode() {
        navigatorHolder.navigator?.showBottomSheet2(ReferralShareQrFragment.create(), QR_CODE_FRAGMENT)
    }

    /**
     * The parameter is ignored, and the phone sheet opens with showChildPhone's default flags.
     */
    override fun showAddChildDialog(shouldResetAddChild: Boolean) {
        showChildPhone()
    }

    override fun showMainScreen() {
        navigatorHolder.navigator?.showBottomSheet2(ReferralMainFragment.create(), REFERRAL_MAIN_FRAGMENT)
    }

    override fun openChildProfile(child: Child) {
        externalRouter.openChildProfile(child)
    }

    /**
     * Both flags travel to the phone fragment inside one AddChildFlags value.
     */
    override fun showChildPhone(shouldResetAddChild: Boolean, isFromFamily: Boolean) {
        navigatorHolder.navigator?.showBottomSheet2(
            ReferralChildPhoneFragment.create(AddChildFlags(shouldResetAddChild, isFromFamily)),
            REFERRAL_CHILD_PHONE_FRAGMENT
        )
    }

    /**
     * If the flow never emits another navigator, the pairing retry never happens and no sheet is
     * shown. Each call starts its own collection on the main dispatcher.
     */
    override fun startAndGoToAddChild(shouldResetAddChild: Boolean) {
        // Skip the current navigator and act once the next one is emitted
        navigatorHolder.navigatorFlow
            .drop(1)
            .take(1)
            .onEach {
                // Pairing is retried once, on the next navigator emission, before any sheet
                // is requested.
                referralInteractor.retryPairing()
                // The branches are checked in order. A parent build with a reset gets the family
                // sheet. A parent build without a reset gets the child sheet, with the reset
                // forced to true. Any other build gets the phone dialog, also with the reset
                // forced to true.
                when {
                    buildConfigProvider.isParent() && shouldResetAddChild -> {
                        navigatorHolder.navigator?.showBottomSheet2(
                            ReferralAddChildFamilyFragment.create(),
                            ADD_CHILD_FAMILY_FRAGMENT
                        )
                    }
                    buildConfigProvider.isParent() -> {
                        goToAddChild(shouldResetAddChild = true)
                    }
                    else -> {
                        showAddChildDialog(shouldResetAddChild = true)
                    }
                }
            }
            .launchIn(CoroutineScope(Dispatchers2.Main))
    }

    override fun showParentFragment(referralId: String?) {
        navigatorHolder.navigator?.showBottomSheet2(ReferralParentFragment.create(referralId), REFERRAL_GET_ID_FRAGMENT)
    }

    override fun goToAddChild(shouldResetAddChild: Boolean) {
        navigatorHolder.navigator?.showBottomSheet2(
            ReferralChildFragment.create(ResetAddChildParcel(shouldResetAddChild)),
            REFERRAL_CHILD_FRAGMENT
        )
    }

    override fun startAndGoToAddParent(referralId: String?) {
        navigatorHolder.navigatorFlow
            .drop(1)
            .take(1)
            .onEach {
                // The main sheet is requested before the parent sheet, so both are shown in that
                // order once the next navigator arrives.
                showMainScreen()
                showParentFragment(referralId)
            }
            .launchIn(CoroutineScope(Dispatchers2.Main))
    }

    /**
     * The remembered context takes priority. If it has been collected or was never set, the
     * navigator's activity is used instead. With neither available, the rationale is not shown and
     * the callback never runs.
     */
    fun openFlowWithCallback(callback: () -> Unit) {
        val context = getContext()
        if (context != null) {
            externalRouter.showRationale(context, callback)
        } else {
            navigatorHolder.navigator?.withActivity {
                externalRouter.showRationale(it, callback)
            }
        }
    }

    fun requestReviewWithCallback(flowEndedCallback: () -> Unit) {
        val context = getContext()
        if (context != null) {
            // The cast holds because the remembered context is the FragmentActivity stored by
            // openReferralSuccess.
            requestReview(context as Activity, flowEndedCallback)
        } else {
            navigatorHolder.navigator?.withActivity {
                requestReview(it, flowEndedCallback)
            }
        }
    }

    private fun requestReview(activity: Activity, callback: () -> Unit) {
        requestReviewFlow.requestReview(activity, callback)
    }

    fun openFlowWithResult(callback: (Boolean) -> Unit) {
        val context = getContext()
        if (context != null) {
            externalRouter.checkPermission(context, callback)
        } else {
            navigatorHolder.navigator?.withActivity {
                externalRouter.checkPermission(it, callback)
            }
        }
    }

    fun openRoutedFlowWithResult(callback: (Boolean) -> Unit) {
        val context = getContext()
        if (context != null) {
            externalRouter.requestPermission(context, callback)
        } else {
            navigatorHolder.navigator?.withActivity {
                externalRouter.requestPermission(it, callback)
            }
        }
    }

    override fun openReferralSuccess(
        from: PaywallFeature,
        referrer: String,
        context: Context?,
        callback: (() -> Unit)?
    ) {
        // Without a context, the sheet opens on the navigator's activity, contextRef keeps its old
        // value, and no duplicate check is made.
        if (context == null) {
            navigatorHolder.navigator?.withActivity {
                showSuccessFragment(it, from, referrer, callback)
            }
        } else {
            // The context is stored before the duplicate check, so later context-dependent calls
            // reuse this activity even when no new sheet is shown here.
            contextRef = WeakReference(context)
            (context as FragmentActivity).let {
                // A new sheet is shown only if neither a success sheet nor a rate sheet is already
                // in the fragment manager. Because the rate thank sheet reuses the rate tag, it
                // also blocks a new one.
                if (it.supportFragmentManager.findFragmentByTag(SUCCESS_CASE_FRAGMENT) == null &&
                    it.supportFragmentManager.findFragmentByTag(REFERRAL_RATE_FRAGMENT) == null
                ) {
                    showSuccessFragment(context, from, referrer, callback)
                }
            }
        }
    }

    /**
     * The request key and the result bundle are ignored, and only the callback runs.
     */
    private fun onFragmentResult(callback: () -> Unit, requestKey: String, result: Bundle) {
        callback.invoke()
    }

    override fun navigateBack() {
        externalRouter.navigateBack()
    }

    private fun showSuccessFragment(
        activity: FragmentActivity,
        feature: PaywallFeature,
        referralId: String,
        callback: (() -> Unit)?
    ) {
        // The sheet and its tag depend on the action. SHARING passes PaywallFeature.NONE instead
        // of the given feature. UPGRADE_TO_PREMIUM sets onlyRequestPermission only when the
        // feature is APP_STAT; for example, APP_STAT gives true and NONE gives false.
        val (fragment: BottomSheetDialogFragment, tag) = when (internalSuccessCaseInteractor.getAction()) {
            ParentActionType.INVITE_FAMILY -> PairFactory.create(
                ReferralAfterSuccessFragment.create(
                    ReferralAfterSuccessArgs(
                        referralId = referralId,
                        paywallFeature = feature
                    )
                ),
                SUCCESS_CASE_FRAGMENT
            )
            ParentActionType.SHARING -> PairFactory.create(
                ReferralAfterSuccessFragment.create(
                    ReferralAfterSuccessArgs(
                        referralId = referralId,
                        paywallFeature = PaywallFeature.NONE
                    )
                ),
                SUCCESS_CASE_FRAGMENT
            )
            // This case closes the success case and hands off to the external emergency contacts
            // screen. It returns early, so no sheet is shown and no result listener is registered.
            // The callback, if given, runs when that screen reports back.
            ParentActionType.EMERGENCY_CONTACTS -> {
                internalSuccessCaseInteractor.close()
                successCaseExternalDataProvider.openEmergencyContacts(activity) {
                    callback?.invoke()
                }
                return
            }
            ParentActionType.RATE -> PairFactory.create(
                ReferralRateFragment.create(
                    args = ReferralRateArgs(
                        referralId = referralId
                    )
                ),
                REFERRAL_RATE_FRAGMENT
            )
            ParentActionType.UPGRADE_TO_PREMIUM -> PairFactory.create(
                ReferralUpgradeFragment.create(
                    args = ReferralUpgradeArgs(
                        referralId = referralId,
                        onlyRequestPermission = feature == PaywallFeature.APP_STAT,
                    )
                ),
                REFERRAL_UPGRADE_FRAGMENT
            )
        }

        // The listener uses the sheet's tag as its request key, so the callback only runs if the
        // sheet sets a fragment result under that same tag. Registering again under the same key
        // replaces the earlier listener, and tying it to the activity clears it when the activity
        // is destroyed.
        fragment.show(activity.supportFragmentManager, tag)
        if (callback != null) {
            activity.supportFragmentManager.setFragmentResultListener(
                tag,
                activity
            ) { requestKey, result ->
                onFragmentResult(callback, requestKey, result)
            }
        }
    }

    /**
     * Returns null if openReferralSuccess never received a context or if the remembered activity
     * has been collected.
     */
    fun getContext(): Context? {
        return contextRef?.get()
    }

    /**
     * Children matched by newAppStatExperiment go to the apps usage starter, which needs only the
     * child id. All other children use the old statistics screen, which needs an activity taken
     * from the remembered context or from the navigator.
     */
    fun openChildStatistics() {
        val child = childrenUtils.getChild()
        if (newAppStatExperiment.matches(child)) {
            appsUsagesStarter.start(child.childId, source = REFERRAL)
        } else {
            val context = getContext()
            if (context == null) {
                navigatorHolder.navigator?.withActivity {
                    oldStatisticsLauncher.open(
                        activity = it,
                        source = REFERRAL,
                        childId = child.childId,
                        false,
                        null
                    )
                }
            } else {
                oldStatisticsLauncher.open(
                    activity = context,
                    source = REFERRAL,
                    childId = child.childId,
                    false,
                    null
                )
            }
        }
    }

    fun showRateThankFragment(referrer: String, rating: Int, comment: String) {
        val context = getContext()
        val referralRateThankContext = ReferralRateThankFragment.ReferralRateThankContext(
            referralId = referrer,
            rating = rating,
            feedback = comment
        )

        // The thank-you sheet reuses the rate tag, so while it is showing, openReferralSuccess
        // will not add another success or rate sheet on top of it.
        if (context != null) {
            ReferralRateThankFragment.create(referralRateThankContext)
                .show((context as FragmentActivity).supportFragmentManager, REFERRAL_RATE_FRAGMENT)
        } else {
            navigatorHolder.navigator?.withActivity { activity ->
                ReferralRateThankFragment.create(referralRateThankContext)
                    .show(activity.supportFragmentManager, REFERRAL_RATE_FRAGMENT)
            }
        }
    }

    /**
     * These tags are used both to show sheets and, for the success and rate tags, to find them
     * again. SUCCESS_CASE_FRAGMENT and the other success-case tags also become the request keys
     * for result listeners. REFERRAL is passed as the source to the statistics launchers.
     */
    companion object {
        private const val REFERRAL_RATE_FRAGMENT = "ReferralRateFragment"
        private const val REFERRAL_GET_ID_FRAGMENT = "ReferralParentFragment"
        private const val REFERRAL_MAIN_FRAGMENT = "ReferralMainFragment"
        private const val REFERRAL_CHILD_FRAGMENT = "ReferralChildFragment"
        private const val REFERRAL_CHILD_PHONE_FRAGMENT = "ReferralChildPhoneFragment"
        private const val REFERRAL_UPGRADE_FRAGMENT = "ReferralUpgradeFragment"
        private const val ADD_CHILD_FAMILY_FRAGMENT = "AddChildFamilyFragment"
        private const val SUCCESS_CASE_FRAGMENT = "shared_after_success_case_fragment"
        private const val QR_CODE_FRAGMENT = "shared_app_parent_qr_code_fragment"
        private const val REFERRAL = "referral"
    }
}
