/*
 * Drives the screen where a second parent enters a family code. On attach it either skips ahead,
 * if a code was confirmed earlier, or logs the screen view. Submitting a code registers on the IO
 * dispatcher. On success it reloads the children, marks the code confirmed, records each child id
 * and moves on through openNextScreen on the main dispatcher; on failure it shows an error
 * message. The other handlers log analytics and route back, forward or to code entry.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.app.activityes.secondParent.AnalyticsFamilyFacade
import org.nordatra.app.activityes.secondParent.FamilyConnectPrefs
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.strings.R
import org.nordatra.support.referral.ChildPairedProvider

class FamilyConnectPresenter(
    dependency: BasePresenterDependency,
    private val analyticsFamilyFacade: AnalyticsFamilyFacade,
    private val authenticationInteractor: AuthenticationInteractor,
    private val childrenInteractor: ChildrenInteractor,
    private val familyConnectPrefs: FamilyConnectPrefs,
    private val childPairedProvider: ChildPairedProvider,
    private val resourcesProvider: ResourcesProvider,
    private val router: FamilyConnectRouter,
    private val config: AppConfig,
    private val tracker: AnalyticsTracker
) : BasePresenter<FamilyConnectView>(dependency) {

    override fun attach(view: FamilyConnectView) {
        super.attach(view)

        // This flag is set only after a successful connection with children, so reattaching in
        // that case goes straight on without logging the screen view again.
        if (familyConnectPrefs.isFamilyCodeConfirm) {
            openNextScreen()
        } else {
            analyticsFamilyFacade.trackShowScreenCodeSecondParent()
        }
    }

    private fun openNextScreen() {
        // This only logs; navigation goes ahead whether or not the code is activated.
        if (!familyConnectPrefs.isFamilyCodeActivated) {
            analyticsFamilyFacade.trackFamilyCodeNotActivated()
        }

        router.openNext()
    }

    fun onBackClick() {
        analyticsFamilyFacade.trackCloseScreenCodeSecondParent()
        router.close()
    }

    fun onNextClick() {
        analyticsFamilyFacade.trackBtnScreenCodeNextClicked()
        router.openFamilyCode()
    }

    fun onConnectSecondParent(code: String) {
        // Registration runs on IO, and each view call below switches to Main.
        viewModelScope.launch(defaultCoroutineExceptionHandler + Dispatchers.IO) {
            authenticationInteractor
                .registerByCode(code, isFamily = true)
                .onFailure {
                    // Every failure is logged with the same fixed code, 3, whatever its cause.
                    analyticsFamilyFacade.trackErrorCodeFromConnectToFamily(3)
                    withContext(Dispatchers.Main) {
                        view?.showError(resourcesProvider.getString(R.string.error_message_from_input_family_code))
                    }
                }
                .onSuccess {
                    // The entered code is sent along with the registration event.
                    tracker.trackMap(
                        "full_register_family",
                        mapOf("family_code" to code),
                        true,
                        true
                    )

                    // Pairing and navigation happen only when children exist. Otherwise the
                    // success path ends after the registration event and the view is left
                    // unchanged.
                    // The joined family's children are loaded for the account now in use.
                    if (childrenInteractor.forceUpdateSync().isNotEmpty()) {
                        // This is set before navigating, so a later attach skips straight to
                        // openNextScreen.
                        familyConnectPrefs.isFamilyCodeConfirm = true
                        // Makes one call per child, and a missing id is passed as an empty string.
                        childrenInteractor.getChildren().forEach { child ->
                            childPairedProvider.setChildId(child.childId.orEmpty())
                        }
                        withContext(Dispatchers.Main) {
                            view?.setProgressVisible(false)
                            openNextScreen()
                        }
                    }
                }
        }
    }

    fun showPingoError() {
        view?.showError(resourcesProvider.getString(R.string.connect_family_error_with_pingo_code, config.getAppName()))
    }

    fun onCodeChanged(code: String) {
        // Logs the whole current code on every change.
        analyticsFamilyFacade.trackFieldInputCodeEntered(code)
    }
}
