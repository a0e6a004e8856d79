package unnamed

import org.nordatra.app.separation.sos.SosAnalytics
import org.nordatra.app.separation.sos.presentation.SosRouter
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.strings.R

/**
 * The SOS-cancelled sheet: it names the child who cancelled the SOS, and its button shows the child on the map.
 */
class SosCancelledPresenter(
    dependency: BasePresenterDependency,
    private val childId: String,
    childrenInteractor: ChildrenInteractor,
    private val sosAnalytics: SosAnalytics,
    private val sosRouter: SosRouter,
) : BasePresenter<SosCancelledView>(dependency) {

    private val child = childrenInteractor.getChildById(childId)

    fun onViewReady() {
        sosAnalytics.trackSosCanceledPopupShowed(childId, child?.deviceUid.orEmpty())
        view?.showTitleAndDescription(
            context.getString(R.string.sos_cancelled_title, child.getDisplayName(context)),
            context.getString(R.string.sos_cancelled_description),
        )
    }

    fun onCancelClicked() {
        sosAnalytics.trackSosCanceledPopupGoToMapButtonClicked(childId, child?.deviceUid.orEmpty())
        sosRouter.onShowOnMap(childId)
    }
}
