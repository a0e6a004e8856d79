/*
 * Drives the full-instructions step of the wait-for-permissions flow. On attach it picks Android
 * or iOS wording from the stored child and shows the child app name from config. On resume the
 * base starts the permission watch and an analytics event is sent. Help opens support, the first
 * scroll to the last card is tracked, close returns to the wait screen, and a grant moves on to
 * the first-location screen.
 */
package org.nordatra.app.newarch.screen.setchild.waitpermissions.details

import org.nordatra.app.newarch.screen.setchild.ChildSetupPreferences
import org.nordatra.app.newarch.screen.setchild.waitpermissions.WaitPermissionsAnalyticsFacade
import org.nordatra.app.newarch.screen.setchild.waitpermissions.base.WaitPermissionsArgument
import org.nordatra.app.newarch.screen.setchild.waitpermissions.base.WaitPermissionsBasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.navigation.AnimationBuilder
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.config.ConfigProvider
import org.nordatra.support.api.SupportStarter

class WaitPermissionsDetailsPresenter(
    childId: String,
    childSetupPreferences: ChildSetupPreferences,
    childrenInteractor: ChildrenInteractor,
    dependency: BasePresenterDependency,
    private val analyticsFacade: WaitPermissionsAnalyticsFacade,
    private val supportStarter: SupportStarter,
    private val configProvider: ConfigProvider
) : WaitPermissionsBasePresenter<WaitPermissionsDetailsContract.View>(
    childId,
    childSetupPreferences,
    childrenInteractor,
    dependency
),
    WaitPermissionsDetailsContract.Presenter {

    companion object {
        private const val HELP_WITH_PERMISSION_SCREEN_NAME = "first_session_geo_permission_error"
    }

    /**
     * Guards the scroll event so it is tracked once per presenter instance, however often the last
     * card comes into view.
     */
    private var hasScrolledToLastCard = false

    override fun attach(view: WaitPermissionsDetailsContract.View) {
        super.attach(view)
        // Runs after super.attach, so the view is already set when adaptToPlatform reads it
        // through view?.
        adaptToPlatform()
        view.setChildAppName(configProvider.config.childAppName)
    }

    private fun adaptToPlatform() {
        val child = childrenInteractor.getChildById(childId)
        // An unknown child gives null here, and null == true is false, so a missing child falls
        // back to the iOS layout.
        if (child?.isAndroid() == true) {
            view?.adaptToAndroid()
        } else {
            view?.adaptToIos()
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, not only the first one.
        analyticsFacade.trackFullDescriptionScreenShown()
    }

    override fun onHelpClicked() {
        analyticsFacade.trackFullDescriptionScreenHelpClicked()
        // The fixed constant is passed unchanged to the view, which opens support with it.
        view?.openSupportScreen(HELP_WITH_PERMISSION_SCREEN_NAME)
    }

    override fun onScrolledToLastCard() {
        if (!hasScrolledToLastCard) {
            hasScrolledToLastCard = true
            analyticsFacade.trackFullDescriptionScreenScrolled()
        }
    }

    override fun onCloseClicked() {
        // The wait screen opened this one without keeping itself on the stack: it is opened again.
        navigator?.showScreen(
            68,
            WaitPermissionsArgument(childId),
            AnimationBuilder.Builder().buildCrossFadeAnimation()
        )
    }

    /**
     * Uses the slide animation, unlike the cross-fade that onCloseClicked uses to go back to 68.
     */
    override fun onPermissionsGranted() {
        // 70 — экран ожидания первой локации
        navigator?.showScreen(
            70,
            WaitPermissionsArgument(childId),
            AnimationBuilder.Builder().buildSlideShiftHorizontalAnimation()
        )
    }
}
