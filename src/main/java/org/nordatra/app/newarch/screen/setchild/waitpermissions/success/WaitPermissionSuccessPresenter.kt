/*
 * Waits a fixed delay after the view attaches, then routes according to the child's location. A
 * child with a location has its setup marked completed and its first-session state set to the
 * welcome dialog before screen 85 opens. Otherwise screen 28 opens with a horizontal slide-over. A
 * per-instance Koin scope supplies both preference stores, and the timer subscription is
 * registered with disposeOnDetach.
 */
package org.nordatra.app.newarch.screen.setchild.waitpermissions.success

import io.reactivex.Completable
import java.util.concurrent.TimeUnit
import org.nordatra.app.newarch.screen.setchild.ChildSetupPreferences
import org.nordatra.app.newarch.screen.setchild.FirstSessionChildSetupPreferences
import org.nordatra.app.newarch.screen.setchild.waitpermissions.WaitPermissionsAnalyticsFacade
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.navigation.AnimationBuilder
import org.nordatra.base.navigation.Arguments
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope

class WaitPermissionSuccessPresenter(
    private val childId: String,
    dependency: BasePresenterDependency,
    private val analyticsFacade: WaitPermissionsAnalyticsFacade,
    private val childrenInteractor: ChildrenInteractor
) : BasePresenter<WaitPermissionSuccessContract.View>(dependency), WaitPermissionSuccessContract.Presenter {

    companion object {
        const val SCREEN_SHOWING_DELAY = 1600L
    }

    /**
     * The scope id comes from the identity hash, so each presenter instance gets its own scope
     * under this class's type qualifier.
     */
    private var scope: Scope = getKoin().createScope(
        System.identityHashCode(this).toString(),
        TypeQualifier(WaitPermissionSuccessPresenter::class)
    )

    /**
     * Kotlin runs property initializers in declaration order, so these must stay below scope or
     * they would read it before it is set.
     */
    private val firstSessionChildSetupPreferences: FirstSessionChildSetupPreferences = scope.get()
    private val childSetupPreferences: ChildSetupPreferences = scope.get()

    override fun attach(view: WaitPermissionSuccessContract.View) {
        super.attach(view)
        // The child is looked up once at attach, so the branch after the delay uses this snapshot,
        // and a missing child takes the else path.
        val child: Child? = childrenInteractor.getChildById(childId)
        val disposable = Completable.timer(SCREEN_SHOWING_DELAY, TimeUnit.MILLISECONDS)
            .subscribe {
                if (child != null && child.hasLocation()) {
                    childSetupPreferences.setChildSetupState(child.id, ChildSetupPreferences.SetupState.Completed)
                    // This is keyed by child.childId, falling back to the constructor's childId
                    // when that is null, unlike the call above, which uses child.id.
                    firstSessionChildSetupPreferences.setChildSetupState(
                        child.childId ?: childId,
                        FirstSessionChildSetupPreferences.FirstSessionState.WelcomeDialog
                    )
                    navigator?.showScreen(85)
                } else {
                    navigator?.showScreen(
                        28,
                        Arguments(),
                        AnimationBuilder.Builder().buildSlideOverHorizontalAnimation()
                    )
                }
            }
        // This ties the 1600 ms timer's lifetime to the view attachment.
        disposable.disposeOnDetach()
    }

    override fun onResume() {
        super.onResume()

        analyticsFacade.trackSuccessScreenShown()
    }
}
