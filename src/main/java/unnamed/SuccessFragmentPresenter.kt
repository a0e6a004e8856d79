/*
 * Shows a payment success screen for a plan tier, either from an activity or directly onto a
 * fragment manager. Both entry points return without showing anything when the manager's state is
 * saved or the manager is destroyed. Otherwise they map the tier through pickPlanType and show the
 * matching screen under a tag named after its class; other tiers show nothing. Only showInActivity
 * records its activity, weakly, in activityRef.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import java.lang.ref.WeakReference
import org.nordatra.paywalls.successscreen.presentation.care.CareSuccessFragment
import org.nordatra.paywalls.successscreen.presentation.careplus.CarePlusSuccessFragment
import org.nordatra.paywalls.successscreen.presentation.regular.RegularSuccessFragment

internal class SuccessFragmentPresenter(
    private val interactor: PlanBannerPrefs,
    private val externalRouter: ExternalRouter,
) : Router4, SuccessRouter{

    /**
     * Weak, so an ended activity can still be collected. It is replaced on each showInActivity
     * call, even when nothing is then shown.
     */
    private var activityRef: WeakReference<FragmentActivity>? = null

    override fun showInActivity(activity: FragmentActivity, params: SuccessPaymentParams, type: PlanTier) {
        this@SuccessFragmentPresenter.activityRef = WeakReference(activity)

        val fragmentManager = activity.supportFragmentManager
        // Returns silently; nothing is queued to be shown once the manager is ready again.
        if (fragmentManager.isStateSaved) {
            return
        }
        if (fragmentManager.isDestroyed) {
            return
        }

        // Branches on what pickPlanType returns, which need not equal the tier passed in.
        when (interactor.pickPlanType(type)) {
            PlanTier.REGULAR -> {
                val router = RegularSuccessFragment.f.a(
                    params
                )
                router.show(fragmentManager, "RegularSuccessFragment")
            }
            PlanTier.CARE -> {
                val router = CareSuccessFragment.g.a(
                    params
                )
                router.show(fragmentManager, "CareSuccessFragment")
            }
            PlanTier.CARE_PLUS -> {
                val router = CarePlusSuccessFragment.d.a(
                    params
                )
                router.show(fragmentManager, "CarePlusSuccessFragment")
            }
            else -> {
                return
            }
        }
    }

    override fun showInFragmentManager(fragmentManager: FragmentManager, params: SuccessPaymentParams, type: PlanTier) {
        if (fragmentManager.isStateSaved) {
            return
        }
        if (fragmentManager.isDestroyed) {
            return
        }

        // Same branches and tags as showInActivity; a change to one belongs in both.
        when (interactor.pickPlanType(type)) {
            PlanTier.REGULAR -> {
                val router = RegularSuccessFragment.f.a(
                    params
                )
                router.show(fragmentManager, "RegularSuccessFragment")
            }
            PlanTier.CARE -> {
                val router = CareSuccessFragment.g.a(
                    params
                )
                router.show(fragmentManager, "CareSuccessFragment")
            }
            PlanTier.CARE_PLUS -> {
                val router = CarePlusSuccessFragment.d.a(
                    params
                )
                router.show(fragmentManager, "CarePlusSuccessFragment")
            }
            else -> {
                return
            }
        }
    }
}
