/*
 * Tracks analytics for the family-connect screen and hands the current children on. Construction
 * logs a launch event, split by whether the family code is confirmed. On continue, it logs a
 * first-open event (or a skip) and then passes the interactor's children to the listener.
 */
package unnamed

internal class FamilyConnectPresenter(
    private val analyticsFamilyFacade: AnalyticsFamilyFacade,
    private val familyConnectPrefs: FamilyCodePrefs,
    private val childrenInteractor: ChildrenInteractor,
    private val router: ChildrenListener
) : znd() {


    private fun trackFirstOpen() {
        // When confirmed, the go-to-map flag is stored before the event is sent; when unconfirmed,
        // only the skip is logged.
        if (familyConnectPrefs.isFamilyCodeConfirm2()) {
            familyConnectPrefs.setBtnGoToMapClicked(true)
            analyticsFamilyFacade.trackFirstOpenEvent()
        } else {
            analyticsFamilyFacade.trackFirstOpenSkipped()
        }
    }


    private fun trackOnLaunch() {
        if (familyConnectPrefs.isFamilyCodeConfirm2()) {
            analyticsFamilyFacade.trackOnLaunchConfirmed()
        } else {
            analyticsFamilyFacade.trackOnLaunchUnconfirmed()
        }
    }

    fun onContinue() {
        // Tracking runs before routing, so the event is sent even if the listener leaves the
        // screen.
        trackFirstOpen()
        router.onChildrenChanged(childrenInteractor.getChildren())
    }

    init {
        trackOnLaunch()
    }
}
