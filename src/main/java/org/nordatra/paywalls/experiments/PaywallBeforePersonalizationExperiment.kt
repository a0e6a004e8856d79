/*
 * Holds analytics and eligibility checks for a buy-screen-before-personalization experiment built
 * on BaseExperiment. The experiment code is fixed, and the storage and uid come from
 * BaseExperimentDependency. Group tracking starts after the first child list that contains an
 * Android or iOS child. As written, determineGroup always gives BaseGroupNoExperiment and
 * isAllowed is false, so isNeededShowShield and isShowTariffPaywallNeeded always return false.
 */
package org.nordatra.paywalls.experiments

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.child.api.ChildProvider
import org.nordatra.experiment_utils.BaseExperiment
import org.nordatra.experiment_utils.BaseExperimentDependency
import org.nordatra.experiment_utils.BaseExperimentGroup
import org.nordatra.experiment_utils.BaseGroupNoExperiment
import org.nordatra.experiment_utils.BaseTargetGroup

class PaywallBeforePersonalizationExperiment(
    private val dependency: BaseExperimentDependency,
    private val childProvider: ChildProvider,
    private val analytics: AnalyticsTracker,
    private val billingInteractor: BillingInteractor,
) : BaseExperiment(
    uid = dependency.uid,
    preferences = dependency.sharedPreferences,
    analytics = dependency.analyticsTracker,
    otherPreferences = dependency.preferences,
    experimentCode = "growth_gmd_28700_buy_screen_before_personalization_experiment"
) {

    /**
     * Passed to isNewInstall from BaseExperiment when isNewUser checks for a new install.
     */
    private val experimentVersion = "2.5.28"

    private var childrenDisposable: Disposable? = null

    /**
     * Every emitted list is checked. Lists with no Android or iOS child are ignored. On the first
     * match, the group is tracked and the stored subscription is disposed, so later lists no
     * longer reach it.
     */
    init {
        childrenDisposable = childProvider.observeChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { if (it.any { item -> item.isAndroid() || item.isIOS() }) {
                trackGroupExperiment()
                childrenDisposable?.dispose()
            }
        }
    }

    /**
     * Needs a current child: with none, the !! throws a NullPointerException before anything is
     * tracked. trackBuyScreenClose has the same requirement.
     */
    fun trackBuyScreen(referer: String, typeDay: String) {
        analytics.track(
            AnalyticsEvent.Map(
                action = "buy_screen",
                additionalData = mapOf(
                    "ar" to referer,
                    "type" to typeDay,
                    "selected_child_device" to childProvider.current!!.deviceType
                ),
                true,
                true
            )
        )
    }

    fun trackBuyScreenClose(referer: String, typeDay: String) {
        analytics.track(
            AnalyticsEvent.Map(
                action = "buy_screen_close",
                additionalData = mapOf(
                    "ar" to referer,
                    "type" to typeDay,
                    "selected_child_device" to childProvider.current!!.deviceType
                ),
                true,
                true
            )
        )
    }

    fun determineGroupDetected(): BaseExperimentGroup {
        return BaseGroupNoExperiment
    }

    override fun determineGroup() = determineGroupDetected()

    /* Conditions */

    override fun isAllowed(): Boolean =
        false

    private fun isWatch() = childProvider.current!!.isWatch() || childProvider.current!!.isWatchWithLicense

    private fun isLicencedBought() = billingInteractor.get().isAppBought()

    private fun isIndia() = dependency.preferences.getMcc() in arrayOf(404, 405, 413)

    private fun isRu() = dependency.preferences.getMcc() == 250

    /**
     * Новыми пользователями являются все пользователи, зашедшие в первый раз на устройство и еще не авторизированные по email
     * Учитывая невозможность определить не первую авторизацию, нужно отсеивать тех, у кого найдена привязанная подписка
     */
    fun isNewUser() = isNewInstall(experimentVersion)
        && !dependency.preferences.isAuthenticatedWithEmail()
        && !isLicencedBought()

    fun isShowTariffPaywallNeeded(): Boolean {
        return false
    }

    /**
     * Evaluation stops at isAllowed when it is false, so neither determineGroup nor the billing
     * state is read.
     */
    fun isNeededShowShield(): Boolean =
        isAllowed() && determineGroup() == BaseTargetGroup && billingInteractor.get().isAppBought()
}
