/*
 * Keeps the wait-location screen open until the given child has a location. While the view is
 * attached it polls the children list and relaunches once the child reports a location or drops
 * out of the list. The user can also open the support chat or remove the child, which relaunches
 * on success and shows an error on failure.
 */
package org.nordatra.app.newarch.screen.watch.waitlocation

import android.os.Handler

import io.reactivex.disposables.Disposable

import org.nordatra.app.R
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.support.api.SupportStarter

class WaitLocationPresenter(
    private val childId: String,
    dependency: BasePresenterDependency,
    private val childrenInteractor: ChildrenInteractor,
    private val supportStarter: SupportStarter,
) : BasePresenter<WaitLocationContract.View>(dependency),
    WaitLocationContract.Presenter {

    companion object {
        /**
         * Polling period in milliseconds: 5 * 1000 = 5000 ms.
         */
        private const val CHILD_UPDATE_INTERVAL = 5 * 1000L
    }

    private var childrenDisposable: Disposable? = null
    private val handler = Handler()

    override fun attach(view: WaitLocationContract.View) {
        super<BasePresenter>.attach(view)

        // The lambda calls the view that was passed to attach, not the nullable view property, so
        // detach has to dispose this subscription.
        childrenDisposable = childrenInteractor.observeWithPeriodicalUpdate(CHILD_UPDATE_INTERVAL)
            .observeOn(LocalSchedulers.mainThread())
            .subscribe { children ->
                val child = children.find { it.childId == childId }
                val isChildOnline = child?.hasLocation() ?: false
                // A child missing from the list and a child with a location both trigger a
                // relaunch; a listed child with no location keeps the screen open.
                if (child == null || isChildOnline) {
                    view.relaunch()
                }
            }

        if (childrenInteractor.getChildren().size == 1) {
            view.hideBackButton()
        }
    }

    override fun detach() {
        super<BasePresenter>.detach()
        childrenDisposable?.dispose()
        handler.removeCallbacksAndMessages(null)
    }

    override fun openChat() {
        supportStarter.openChat("wait_watch_location")
    }

    override fun removeChildren() {
        // Does nothing if the child is no longer known.
        val child = childrenInteractor.getChildById(childId) ?: return
        val disposable = childrenInteractor.removeChild(child)
            .observeOn(LocalSchedulers.mainThread())
            .subscribeOn(LocalSchedulers.networking())
            .subscribe({
                view?.relaunch()
            }, {
                view?.showError(context.getString(R.string.mainparent_05))
            })

        disposable.disposeOnCleared()
    }
}
