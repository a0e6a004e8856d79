/*
 * Drives a parent's SOS screen for one child. On attach it shows the child's stored location, or a
 * gap marker when there is none; if there is no child or no view, it turns SOS mode off instead.
 * requestLocation subscribes to location updates and sends the newest route point to the view.
 * Analytics record the screen being shown at construction and each tap on the map button.
 */
package org.nordatra.app.separation.sos.presentation.main

import androidx.lifecycle.viewModelScope
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.app.R
import org.nordatra.app.separation.sos.SosAnalytics
import org.nordatra.app.separation.sos.data.SosRepository
import org.nordatra.app.separation.sos.presentation.SosNotificationSoundManager
import org.nordatra.app.separation.sos.presentation.SosRouter
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.mvp.main_activity.ToastManager
import org.nordatra.base.utils.ext.applyIoUiStandard
import org.nordatra.family.parent.ChildrenInteractor
import org.koin.core.component.inject
import unnamed.ChildLocationModel
import unnamed.ChildLocationsInteractor

class SosPresenter(
    dependency: BasePresenterDependency,
    val args: SosArgs,
    private val sosRepository: SosRepository,
    internal val toastManager: ToastManager,
    internal val sosNotificationSoundManager: SosNotificationSoundManager,
    childrenInteractor: ChildrenInteractor,
    private val sosAnalytics: SosAnalytics,
    internal val sosRouter: SosRouter
) : BasePresenter<SosContract.View>(dependency), SosContract.Presenter {

    private val childLocationsInteractor: ChildLocationsInteractor
            by inject()
    /**
     * Looked up once, at construction. It may be null, so every use checks for null first.
     */
    private val child = childrenInteractor.getChildById(args.childId)

    /**
     * Holds only the latest location subscription, so repeated calls to requestLocation replace it
     * instead of adding another.
     */
    private var locationDisposable: Disposable? = null

    init {
        sosAnalytics.trackSosScreenShownToParent(args.childId, child?.deviceUid.orEmpty())
    }

    override fun onClickGoToMap() {
        sosAnalytics.sendButtonClickAnalyticsEvent("map", child?.deviceUid.orEmpty(), args.childId)
        sosRouter.onShowOnMap(args.childId)
    }

    override fun attach(view: SosContract.View) {
        super.attach(view)
        // Runs after super.attach, so the view the UI calls rely on is already set.
        childInit()
    }

    // SOS mode is turned off when there is no child or no view to show it on
    private fun childInit() {
        // Becomes true only once a view has actually received either a location or the gap marker.
        var isOk = false
        if (child != null) {
            view?.initUi(child)
            val childLocation = child.childLocation
            if (childLocation != null) {
                view?.let {
                    it.setCurrentChildLocation(
                        childLocation.la,
                        childLocation.lo
                    )
                    isOk = true
                }
            }
            // Reached when the child has no stored location or there was no view. With no view,
            // isOk stays false.
            if (!isOk) {
                view?.let {
                    it.setGapChildLocation()
                    isOk = true
                }
            }
        }
        // For example, a null child, or a child with no attached view, both end here and turn SOS
        // off.
        if (!isOk) {
            turnOffSosMode()
        }
    }

    internal fun requestLocation() {
        if (child != null) {
            // Disposes the earlier subscription first, so two streams never update the map at
            // once.
            locationDisposable?.dispose()
            locationDisposable = childLocationsInteractor
                .observeLocation(args.childId)
                .applyIoUiStandard()
                .subscribe(
                    {
                        if (it is ChildLocationModel.Geo) {
                            // Only the newest coordinate is shown. An empty route or a non-Geo
                            // model leaves the map unchanged.
                            it.route.lastOrNull()?.let { coordinate ->
                                view?.setCurrentChildLocation(
                                    coordinate.latitude,
                                    coordinate.longitude
                                )
                            }
                        }
                    },
                    { toastManager.showToast(R.string.app_error_common) }
                )
                .disposeOnCleared()
        }
        // Observing the child's location asks for fresh ones itself (realtime while observed).
    }

    private fun turnOffSosMode() {
        // The repository call runs on IO. The alert stop and navigation switch to Main because
        // they touch the UI.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                sosRepository.turnOffSosMode(args.childId)
                withContext(Dispatchers.Main) {
                    sosNotificationSoundManager.stopAlert()
                    sosRouter.onTurnOffSos()
                }
            } catch (ignored: Exception) {
                withContext(Dispatchers.Main) {
                    toastManager.showToast(R.string.app_error_common)
                }
            }
        }
    }
}
