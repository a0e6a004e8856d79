/*
 * Reports analytics for the family-connection success screen. It picks the deeplink or the regular
 * event from the stored isFamilyCodeConfirm flag. The view calls onOpenScreen when the screen is
 * shown and onBtnClick when the button is pressed, and neither method calls back into the view.
 */
package org.nordatra.app.activityes.secondParent.fragments

import org.nordatra.app.activityes.secondParent.AnalyticsFamilyFacade
import org.nordatra.app.activityes.secondParent.FamilyConnectPrefs
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency

class SuccessConnectFamilyPresenter(
    dependency: BasePresenterDependency,
    private val analyticsFamilyFacade: AnalyticsFamilyFacade,
    private val familyConnectPrefs: FamilyConnectPrefs
) : BasePresenter<SuccessConnectFamilyContract.View>(dependency), SuccessConnectFamilyContract.Presenter {

    override fun onOpenScreen() {
        if(familyConnectPrefs.isFamilyCodeConfirm) {
            analyticsFamilyFacade.showScreenConnectFamilySuccessFromDeeplink()
        } else {
            analyticsFamilyFacade.showScreenConnectFamilySuccess()
        }
    }

    override fun onBtnClick() {
        if(familyConnectPrefs.isFamilyCodeConfirm) {
            // Only the deeplink flow persists the press as isBtnGoToMapClicked, a flag other code
            // can read from the same prefs; the regular flow only logs the event.
            familyConnectPrefs.isBtnGoToMapClicked = true
            analyticsFamilyFacade.trackScreenSuccessConnectNextFromDeeplink()
        } else {
            analyticsFamilyFacade.trackScreenSuccessConnectNext()
        }
    }
}
