/*
 * Follows the live interactor for the root screen: from attach it maps live state to an active or
 * inactive view on the main thread, and from each start it shows live errors and stops the
 * interactor. Back presses and agreement clicks go straight to the router.
 */
package org.nordatra.sound_around.parent.presentation.root

import io.reactivex.android.schedulers.AndroidSchedulers
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.utils.ext.applyIoUiStandard
import org.nordatra.sound_around.parent.api.LiveInteractor
import org.nordatra.sound_around.parent.api.LiveState
import org.nordatra.sound_around.parent.presentation.navigation.LiveRouter
import timber.log.Timber

internal class RootPresenter(
    dependency: BasePresenterDependency,
    private val liveInteractor: LiveInteractor,
    private val liveRouter: LiveRouter
) : BasePresenter<RootContract.View>(dependency), RootContract.Presenter {

    override fun attach(view: RootContract.View) {
        super.attach(view)
        subscribeState()
    }

    private fun subscribeState() {
        val disposable = liveInteractor.observeState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onState(it) }

        // Handed to disposeOnDetach, pairing this subscription with the attach that made it.
        disposable.disposeOnDetach()
    }

    override fun onStart() {
        super.onStart()
        subscribeErrors()
    }

    private fun subscribeErrors() {
        // A failure of the error stream itself is only logged at debug level and ends this
        // subscription until the next onStart.
        val disposable = liveInteractor.observeErrors()
            .applyIoUiStandard()
            .subscribe(
                { liveError ->
                    liveRouter.showLiveError(liveError)
                    // Each error first shows the error route, then stops the interactor.
                    liveInteractor.stop()
                },
                { e -> Timber.d(e) }
            )
        disposable.disposeOnStop()
    }

    override fun onBack() {
        liveRouter.dispatchBackWhenReady()
    }

    override fun onClickAgreement() {
        liveRouter.showAgreement()
    }

    private fun onState(state: LiveState) {
        when {
            state == LiveState.Playing -> view?.showActive()
            // Active states other than Playing leave the view as it was; Playing is matched first,
            // so it shows active whatever its isActive value.
            state.isActive -> {}
            else -> view?.showInactive()
        }
    }
}
