package org.nordatra.sound_around.parent.presentation.popups.initialMinutesGift

import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.sound_around.parent.LiveAnalytics

/** Tracks the gift popup shown and the gift picked up, which closes it. */
class InitialGiftPresenter(
    dependency: BasePresenterDependency,
    private val liveAnalytics: LiveAnalytics,
) : BasePresenter<InitialGiftContract.View>(dependency), InitialGiftContract.Presenter {

    override fun attach(view: InitialGiftContract.View) {
        super.attach(view)
        liveAnalytics.trackInitialGiftShown()
    }

    override fun onPickUpAGift() {
        liveAnalytics.trackInitialGiftClicked()
        view?.close()
    }
}
