/*
 * Drives the greeting screen of the wait-for-permissions flow. The base watch pushes each grant or
 * denial into a BehaviorSubject, and Start reads one value from it. If an answer is already cached
 * it navigates at once; otherwise it shows progress and waits for the first answer. A grant leads
 * to screen 70, a denial to screen 68.
 */
package org.nordatra.app.newarch.screen.setchild.waitpermissions.hello

import io.reactivex.subjects.BehaviorSubject
import org.nordatra.app.newarch.screen.setchild.ChildSetupPreferences
import org.nordatra.app.newarch.screen.setchild.waitpermissions.WaitPermissionsAnalyticsFacade
import org.nordatra.app.newarch.screen.setchild.waitpermissions.base.WaitPermissionsArgument
import org.nordatra.app.newarch.screen.setchild.waitpermissions.base.WaitPermissionsBasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.navigation.AnimationBuilder
import org.nordatra.family.parent.ChildrenInteractor

class WaitPermissionsHelloPresenter(
    childId: String,
    childSetupPreferences: ChildSetupPreferences,
    childrenInteractor: ChildrenInteractor,
    dependency: BasePresenterDependency,
    private val analyticsFacade: WaitPermissionsAnalyticsFacade
) : WaitPermissionsBasePresenter<WaitPermissionsHelloContract.View>(
    childId,
    childSetupPreferences,
    childrenInteractor,
    dependency
),
    WaitPermissionsHelloContract.Presenter {

    /**
     * Keeps only the latest answer, so a tap after the answer has arrived gets it at once; it
     * holds no value until the first emission.
     */
    private val arePermissionsGranted: BehaviorSubject<Boolean> = BehaviorSubject.create()

    override fun onResume() {
        super.onResume()
        analyticsFacade.trackHelloScreenShown()
    }

    override fun onStartClicked() {
        analyticsFacade.trackHelloScreenStartClicked()
        // Example: if a denial has already arrived, hasValue is true, so no progress is shown and
        // take(1) delivers false at once, opening 68 with a cross-fade.
        if (!arePermissionsGranted.hasValue()) {
            view?.showProgress()
        }
        // take(1) completes after one value, so later answers do not navigate again from this tap;
        // a second tap adds its own one-shot subscription.
        arePermissionsGranted.take(1).subscribe { result ->
            view?.hideProgress()
            openNextScreen(result)
        }
    }

    private fun openNextScreen(arePermissionsGranted: Boolean) {
        // 70 — ожидание первой локации, 68 — ожидание разрешений
        val (screenId, animationBuilder) = if (arePermissionsGranted) {
            70 to AnimationBuilder.Builder().buildSlideShiftHorizontalAnimation()
        } else {
            68 to AnimationBuilder.Builder().buildCrossFadeAnimation()
        }

        navigator?.showScreen(
            screenId,
            WaitPermissionsArgument(childId),
            animationBuilder
        )
    }

    override fun onPermissionsGranted() {
        arePermissionsGranted.onNext(true)
    }

    override fun onPermissionsDenied() {
        arePermissionsGranted.onNext(false)
    }
}
