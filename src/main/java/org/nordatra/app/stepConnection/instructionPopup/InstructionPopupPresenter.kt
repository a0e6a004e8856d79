/*
 * Drives the instruction popup. On attach it logs the screen, starts fetching a connection code,
 * starts the time counter and shows the quoted child app name. Fetching first makes sure a user
 * exists, registering one on the IO dispatcher if there is none. It then asks the interactor for a
 * code and shows it with the child app icon and name. The other handlers pass user actions on to
 * analytics, the support chat, the time counter or the preferences. View updates go through view?.
 * and are skipped while no view is attached.
 */
package org.nordatra.app.stepConnection.instructionPopup

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.nordatra.app.newarch.service.connectChild.GettingCodeTimeCounter
import org.nordatra.app.newarch.service.rest.api.ApiErrorTextProvider
import org.nordatra.app.stepConnection.StepConnectionAnalyticsFacade
import org.nordatra.app.stepConnection.StepConnectionPrefs
import org.nordatra.app.stepConnection.instructionPopup.InstructionPopupContract.Presenter
import org.nordatra.app.stepConnection.instructionPopup.InstructionPopupContract.View
import org.nordatra.auth.User
import org.nordatra.auth.UserManager
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.utils.CoroutineDispatchers
import org.nordatra.base.utils.ext.putInQuotes
import org.nordatra.config.ConfigProvider
import org.nordatra.family.parent.ConnectChildInteractor
import org.nordatra.family.parent.ConnectResult
import org.nordatra.support.api.SupportStarter

open class InstructionPopupPresenter(
    dependency: BasePresenterDependency,
    private val analyticsFacade: StepConnectionAnalyticsFacade,
    private val configProvider: ConfigProvider,
    private val supportStarter: SupportStarter,
    private val userManager: UserManager,
    private val connectChildInteractor: ConnectChildInteractor,
    private val preferences: StepConnectionPrefs,
    private val dispatchers: CoroutineDispatchers,
    private val gettingCodeTimeCounter: GettingCodeTimeCounter,
    private val apiErrorTextProvider: ApiErrorTextProvider
) : BasePresenter<View>(dependency), Presenter {

    override fun attach(view: View) {
        super.attach(view)
        analyticsFacade.trackShowScreenLanding()
        getConnectionCode()
        gettingCodeTimeCounter.onStart()
        setupChildAppName(configProvider.config.childAppName)
    }

    private fun setupChildAppName(childAppNameFromConfig: String) {
        val appName = childAppNameFromConfig.putInQuotes()
        view?.setupAppName(appName)
    }

    private fun getConnectionCode() {
        view?.showGetCodeProgress()
        viewModelScope.launch(defaultCoroutineExceptionHandler) {
            val user = registerUserIfNeeded()
            // A null user means no user could be had, so the progress is hidden and a generic API
            // error text is shown instead of a code.
            if (user == null) {
                view?.hideGetCodeProgress()
                view?.showError(apiErrorTextProvider.getTextForCode())
            } else {
                configProvider.config.childAppIconUrl
                val connectResult = connectChildInteractor.startConnectingPhone(
                    "onboarding"
                )
                // A Fail result is rethrown inside the coroutine, so it reaches
                // defaultCoroutineExceptionHandler and the progress is not hidden on this path.
                if (connectResult is ConnectResult.Fail) {
                    throw connectResult.throwable
                }
                val config = configProvider.config
                view?.hideGetCodeProgress()
                // Any result other than Fail is cast to ConnectionCode; the config is read again
                // here, so the icon URL and name shown are those current at this point.
                view?.showCode(
                    connectResult as ConnectResult.ConnectionCode,
                    config.childAppIconUrl,
                    config.childAppName
                )
            }
        }
    }

    private suspend fun registerUserIfNeeded(): User? = withContext(dispatchers.io) {
        // Reuses the current user when there is one and calls register only otherwise, both on the
        // IO dispatcher.
        userManager.user ?: userManager.register()
    }

    override fun onChildPaired() {
        // Once paired, the stored connection code is reset and the connection step flag in
        // preferences is cleared.
        connectChildInteractor.resetConnectionCode()
        preferences.isStepConnection = false
    }

    override fun onGetHelpButtonClicked(screen: String) {
        supportStarter.openChat(screen)
    }

    override fun onCopyCode() {
        analyticsFacade.trackCopyCode()
        view?.copyCode()
    }

    override fun onTimerStop() {
        gettingCodeTimeCounter.onStop()
    }

    override fun onClose() {
        analyticsFacade.trackCloseScreenLanding()
    }
}
