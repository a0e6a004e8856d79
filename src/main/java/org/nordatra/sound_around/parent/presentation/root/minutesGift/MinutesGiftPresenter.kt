package org.nordatra.sound_around.parent.presentation.root.minutesGift

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.child.api.ChildProvider
import org.nordatra.sound_around.parent.LiveAnalytics
import org.nordatra.sound_around.parent.api.LiveInteractor
import org.nordatra.sound_around.parent.presentation.navigation.LiveRouter
import org.nordatra.sound_around.parent.presentation.navigation.UsageChecker
import unnamed.MinutesGiftView

/**
 * The free-minutes banner of the sound screen: minutes for rating the app while it is not rated for
 * them yet, else minutes for sharing the app where sharing is allowed, else no banner. An unlimited
 * balance needs no gift.
 */
class MinutesGiftPresenter(
    dependency: BasePresenterDependency,
    private val usageChecker: UsageChecker,
    private val liveRouter: LiveRouter,
    private val liveInteractor: LiveInteractor,
    private val liveAnalytics: LiveAnalytics,
    childProvider: ChildProvider
) : BasePresenter<MinutesGiftView>(dependency) {

    private enum class Gift { NONE, FOR_RATE, FOR_SHARE }

    private var gift = Gift.NONE

    override fun attach(view: MinutesGiftView) {
        super.attach(view)
        Observable.combineLatest(
            // The rating is announced only when it happens: the stored answer comes first.
            usageChecker.observeRated().startWith(usageChecker.isMinutesForRateAdded),
            usageChecker.observeSharingEnabled(),
            liveInteractor.observeSeconds()
        ) { rated, sharingEnabled, _ ->
            when {
                liveInteractor.isUnlimited() -> Gift.NONE
                !rated -> Gift.FOR_RATE
                sharingEnabled -> Gift.FOR_SHARE
                else -> Gift.NONE
            }
        }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { show(it) }
            .disposeOnDetach()
    }

    private fun show(gift: Gift) {
        this.gift = gift
        val view = view ?: return
        when (gift) {
            Gift.NONE -> view.hideLoading()
            Gift.FOR_RATE -> {
                view.showEmpty()
                view.showLoading()
            }
            Gift.FOR_SHARE -> {
                view.showEmpty()
                view.showContent()
            }
        }
    }

    fun onViewClicked() {
        when (gift) {
            Gift.FOR_RATE -> liveRouter.showGetMinutesForAppRate()
            Gift.FOR_SHARE -> {
                liveAnalytics.trackGetMinutesGift()
                liveRouter.showGetMinutesForAppShare()
            }
            Gift.NONE -> Unit
        }
    }
}
