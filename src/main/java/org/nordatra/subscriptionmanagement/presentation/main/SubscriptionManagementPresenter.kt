/*
 * Presents the subscription management screen. On attach it merges license billing, minutes
 * billing and remaining live seconds into one Subscriptions value and renders it on the main
 * thread. User actions either navigate, open a paywall through the view, or start a store purchase
 * of unlimited minutes; the purchase result drives progress and payment feedback.
 */
package org.nordatra.subscriptionmanagement.presentation.main

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.base.navigation.Arguments
import org.nordatra.base.navigation.ChangeType
import org.nordatra.base.utils.ext.applyIoUiStandard
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.StoreInteractor
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.child.api.ChildProvider
import org.nordatra.sound_around.parent.api.LiveInteractor
import org.nordatra.subscriptionmanagement.SubscriptionManagementAnalyticsFacade
import org.nordatra.subscriptionmanagement.SubscriptionManagementMenuUtils
import org.nordatra.subscriptionmanagement.domain.SubscriptionManagementInteractor
import org.nordatra.subscriptionmanagement.presentation.main.SubscriptionManagementContract.Presenter
import org.nordatra.subscriptionmanagement.presentation.main.SubscriptionManagementContract.View

class SubscriptionManagementPresenter(
    dependency: BasePresenterDependency,
    private val menuUtils: SubscriptionManagementMenuUtils,
    private val billingInteractor: BillingInteractor,
    private val liveInteractor: LiveInteractor,
    private val subscriptionsInteractor: SubscriptionManagementInteractor,
    private val childProvider: ChildProvider,
    private val unlimitedLineSoundProvider: UnlimitedLineSoundProvider,
    private val storeInteractor: StoreInteractor,
    private val subscriptionManagementAnalyticsFacade: SubscriptionManagementAnalyticsFacade
) : BasePresenter<View>(dependency), Presenter {

    override fun attach(view: View) {
        super.attach(view)
        // combineLatest first emits once every source has emitted, then again whenever any source
        // changes, paired with the latest values of the other two.
        Observable.combineLatest(
                billingInteractor.observe(),
                billingInteractor.observeMinutes()
                    .doOnNext {
                        // Each new minutes billing value asks the live-seconds source to refresh,
                        // so the balance keeps up with minutes billing changes.
                        liveInteractor.invalidateLiveSeconds()
                    },
                liveInteractor.observeSeconds(),
                { licenseInfo, minutesInfo, timeInfo ->
                    Subscriptions(
                        license = licenseInfo,
                        minutes = minutesInfo,
                        secondsLeft = timeInfo
                    )
                }
            )
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Subscriptions is a data class, so the distinct check compares all three
                    // fields. For example, two emissions with equal billing values and secondsLeft
                    // 120 render only once. Everything is hidden first so each state is drawn from
                    // scratch.
                    view.hideAll()
                    when {
                        // The first matching branch wins, so the MtsJunior display takes
                        // precedence over bought-or-paused. If neither holds, the license section
                        // stays hidden.
                        it.license.isMtsJuniorSubscription -> {
                            view.showLicenseMtsJunior(it.license)
                        }

                        it.license.isAppBought()
                                || it.license.isPaused() -> {
                            view.showLicense(it.license)
                        }
                    }
                    when {
                        // An active or paused minutes subscription shows its details. Otherwise
                        // the balance appears only if an approved Android child exists; if not, no
                        // minutes section is shown.
                        it.minutes.isMinutesSubscription() &&
                                (it.minutes.isAppBought()
                                        || it.minutes.isPaused()) -> {
                            view.showMinutes(it.minutes)
                        }

                        hasAnyAndroidChild() -> {
                            view.showMinutesBalance(it.secondsLeft)
                        }
                    }
                    // Set on every emission, read directly from the live interactor rather than
                    // from the combined value.
                    view.setupUnlimitedMinutes(liveInteractor.isUnlimited())
                }.disposeOnDetach()
        menuUtils.setVisited(true)
    }

    /**
     * A null approved list counts as empty, which gives false.
     */
    private fun hasAnyAndroidChild() = childProvider.allApproved.orEmpty().any { it.isAndroid() }

    override fun onBack() {
        navigator?.goBack()
    }

    override fun onCancel(subscription: BillingInformation, subscriptionType: String) {
        // The chosen billing information is stored in the interactor before navigating.
        subscriptionsInteractor.setLastSelectedBillingInformation(subscription)
        // Pausable subscriptions open screen 61 and the rest open screen 59. Both receive the
        // subscription type and an ADD change type.
        if (subscription.canBePaused) {
            navigator?.showScreen(
                61,
                Arguments().apply {
                    this.subscription = subscriptionType
                    this.changeType = ChangeType.ADD
                    if (subscription.isMinutesSubscription()) {
                        {}
                    }
                }
            )
        } else {
            navigator?.showScreen(
                59,
                Arguments().apply {
                    this.subscription = subscriptionType
                    this.changeType = ChangeType.ADD
                }
            )
        }
    }

    override fun onUnlimitedMinutesSwitcherClicked(callback: ActivityResultCallback) {
        subscriptionManagementAnalyticsFacade.trackUnlimitedMinutesSwitch()
        // Progress is shown before buying and hidden in both outcomes. The view is accessed
        // null-safely because the result can arrive after the view has detached.
        view?.showProgress(true)
        disposeOnCleared(
            storeInteractor.buy(unlimitedLineSoundProvider.getSku(), callback).applyIoUiStandard()
                .subscribe({
                    view?.showProgress(false)
                    // After a successful purchase, live seconds are refreshed so the displayed
                    // balance is reloaded.
                    liveInteractor.invalidateLiveSeconds()
                    subscriptionManagementAnalyticsFacade.trackUnlimitedMinutesBuySuccess()
                    view?.showPaymentSuccess()
                }, {
                    view?.showProgress(false)
                    view?.showPaymentFail(it, unlimitedLineSoundProvider.getSku())
                    // On failure the switch is turned back off, so it does not show an option that
                    // was not bought.
                    view?.setupUnlimitedMinutes(false)
                })
        )
    }

    override fun onUpgradeSubscription() {
        view?.showMtsJuniorPaywall()
    }

    override fun onAddMinutesClicked(secondsLeft: Int) {
        subscriptionManagementAnalyticsFacade.trackAddMinutesClicked()
        view?.showMinutesPaywall(secondsLeft)
    }
}
