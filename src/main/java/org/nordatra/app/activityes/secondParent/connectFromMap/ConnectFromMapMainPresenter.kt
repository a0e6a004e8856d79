/*
 * Drives the family-connection screen opened from the map. On attach it prepares the view and
 * starts two coroutines: one gets a child-connection code, and the other requests a family code
 * and a family link. Each coroutine first makes sure a user exists, registering one if needed.
 * Click handlers log an analytics event, set screen flags in Preferences and tell the view which
 * bottom sheet to open. Swipe handlers clear that sheet's flag and set its parent's flag again, so
 * the state steps back one level: family, then connect-child, then child.
 */
package org.nordatra.app.activityes.secondParent.connectFromMap

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.app.activityes.secondParent.AnalyticsFamilyFacade
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.service.code.CodeRepository
import org.nordatra.app.newarch.service.rest.api.ApiErrorTextProvider
import org.nordatra.auth.User
import org.nordatra.auth.UserManager
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.utils.CoroutineDispatchers
import org.nordatra.base.utils.ext.RxUtils
import org.nordatra.family.parent.ConnectChildInteractor
import org.nordatra.family.parent.ConnectResult
import timber.log.Timber

class ConnectFromMapMainPresenter(
    dependency: BasePresenterDependency,
    private val connectChildInteractor: ConnectChildInteractor,
    private val apiErrorTextProvider: ApiErrorTextProvider,
    private val dispatchers: CoroutineDispatchers,
    private val preferences: Preferences,
    private val userManager: UserManager,
    private val repository: CodeRepository,
    private val analyticsFamilyFacade: AnalyticsFamilyFacade,
) : BasePresenter<ConnectFromMapMainContract.View>(dependency), ConnectFromMapMainContract.Presenter {

    /**
     * Read on every access, so it reflects a user that registerUserIfNeeded has just created;
     * generateFamilyLink reads it only after that call has returned a user.
     */
    private val token: String get() = userManager.getUser()?.token.toString()

    override fun attach(view: ConnectFromMapMainContract.View) {
        super.attach(view)
        onSetupMargins()
        onShowAllView()
        // These two launches run without waiting for each other, and each calls
        // registerUserIfNeeded on its own.
        getCodeForChildConnect()
        registerAddChild()
    }

    private fun onSetupMargins() {
        view?.setupMargins()
    }

    override fun onShowAllView() {
        view?.showAllView()
    }

    override fun onShowFamilyLanding() {
        analyticsFamilyFacade.showScreenFamilyClicked()
        preferences.setScreenConnectFamily(true)
        view?.showLandingFamily()
    }

    /**
     * Parent, child-smartphone and connect-child screens are entered from the family landing, so
     * each sets its own flag and clears the family flag.
     */
    override fun onAddParentClicked() {
        analyticsFamilyFacade.trackBtnAddFamilyParentClicked()
        preferences.setScreenParent(true)
        preferences.setScreenConnectFamily(false)
        view?.showScreenParent()
    }

    override fun onAddChildPhoneClicked() {
        analyticsFamilyFacade.trackBtnAddFamilyPhoneClicked()
        preferences.setScreenChildSmartPhone(true)
        preferences.setScreenConnectFamily(false)
        view?.showScreenChildSmartPhone()
    }

    /**
     * Entered from the connect-child screen, so it clears that flag as well as the family flag;
     * onBottomSheetScreenChildSwiped later restores the connect-child flag.
     */
    override fun onConnectPhoneClicked() {
        analyticsFamilyFacade.trackBtnConnectPhoneClickedAddFamily()
        preferences.setScreenConnectFamily(false)
        preferences.setScreenConnectChild(false)
        preferences.setScreenChild(true)
        view?.showScreenChild()
    }

    override fun onConnectWatchClicked() {
        analyticsFamilyFacade.trackBtnConnectWatchClickedAddFamily()
        view?.showConnectWatchDialog()
    }

    override fun onScreenConnectChildrenClicked() {
        analyticsFamilyFacade.trackBtnAddFamilyChildClicked()
        preferences.setScreenConnectChild(true)
        preferences.setScreenConnectFamily(false)
        view?.showScreenConnectChild()
    }

    /**
     * The landing is the top level, so swiping it only clears its flag and sets no parent flag.
     */
    override fun onBottomSheetLandingFamilySwiped() {
        preferences.setScreenConnectFamily(false)
        view?.collapseBottomSheetFamily()
    }

    override fun onBottomSheetConnectChildSwiped() {
        preferences.setScreenConnectChild(false)
        preferences.setScreenConnectFamily(true)
        view?.collapseBottomSheetConnectChild()
    }

    override fun onBottomSheetScreenChildSmartPhoneSwiped() {
        preferences.setScreenChildSmartPhone(false)
        preferences.setScreenConnectFamily(true)
        view?.collapseBottomSheetScreenChildSmartPhone()
    }

    override fun onBottomSheetScreenChildSwiped() {
        preferences.setScreenChild(false)
        preferences.setScreenConnectChild(true)
        view?.collapseBottomSheetScreenChild()
    }

    override fun onBottomSheetScreenParentSwiped() {
        preferences.setScreenParent(false)
        preferences.setScreenConnectFamily(true)
        view?.collapseBottomSheetScreenParent()
    }

    override fun onSendLinkScreenChildBtnClicked() {
        analyticsFamilyFacade.trackBtnShareCodeChild()
        view?.sendLinkCodeChild()
    }

    override fun onSendLinkScreenParentBtnClicked() {
        analyticsFamilyFacade.trackBtnShareCodeParent()
        view?.sendLinkCodeParentWithDeeplink()
    }

    /**
     * Close handlers only collapse the sheet and leave every Preferences flag as it was, unlike
     * the matching swipe handlers.
     */
    override fun onCloseConnectChildClicked() {
        view?.collapseBottomSheetConnectChild()
    }

    override fun onCloseScreenChildSmartPhoneClicked() {
        view?.collapseBottomSheetScreenChildSmartPhone()
    }

    override fun onCloseScreenChildClicked() {
        view?.collapseBottomSheetScreenChild()
    }

    override fun onCloseScreenParentClicked() {
        view?.collapseBottomSheetScreenParent()
    }

    override fun onBackMapMainFragment() {
        view?.backScreenMapMainFragment()
    }

    override fun onCopyCodeChild() {
        analyticsFamilyFacade.trackCopyCodeChild()
        view?.copyChildCode()
    }

    override fun onCopyCodeParent() {
        analyticsFamilyFacade.trackCopyCodeParent()
        view?.copyParentCode()
    }

    /**
     * Registers the user if needed, then requests the family code and link.
     */
    private fun registerAddChild() {
        viewModelScope.launch(getDefaultCoroutineExceptionHandler()) {
            // A null user ends this job without a message; the family code and link (with the
            // user's token) are only requested for a registered user.
            registerUserIfNeeded() ?: return@launch

            // The two requests are separate Rx subscriptions; neither waits for the other or for
            // its result.
            generateFamilyCode()
            generateFamilyLink()
        }
    }

    private fun generateFamilyCode() {
        val subscribe = RxUtils.applyIoUiStandard(repository.getFamilyCode())
            .subscribe(
                {
                    // The code is saved to Preferences before it reaches the view, so it stays
                    // stored even if no view is attached.
                    preferences.familyCode = it
                    view?.setFamilyCode(it)
                },
                {
                    // A failure is only logged; the view is not updated and Preferences keeps its
                    // previous family code.
                    Timber.e(errorMessageProvider.getErrorMessage(it))
                }
            )
        // Ties the subscription to the presenter's lifetime, so a late result is dropped once the
        // presenter is cleared.
        disposeOnCleared(subscribe)
    }

    private fun generateFamilyLink() {
        val subscribe = RxUtils.applyIoUiStandard(repository.getFamilyLink(token))
            .subscribe(
                {
                    // The link is only saved here and is never passed to the view.
                    preferences.familyLink = it
                },
                {
                    Timber.e(errorMessageProvider.getErrorMessage(it))
                }
            )
        disposeOnCleared(subscribe)
    }

    override fun getCodeForChildConnect() {
        viewModelScope.launch(getDefaultCoroutineExceptionHandler()) {
            // Unlike registerAddChild, a missing user here shows an error text to the view before
            // the job ends.
            registerUserIfNeeded() ?: run {
                view?.showError(apiErrorTextProvider.getTextForCode())
                return@launch
            }

            val result = connectChildInteractor.startConnectingPhone("add_family")
            // A Fail result is rethrown so it reaches the default exception handler given to
            // launch.
            if (result is ConnectResult.Fail) throw result.throwable
            // The cast assumes that any result other than Fail is a ConnectionCode; any other
            // subtype would throw ClassCastException into the same handler.
            view?.showCode(result as ConnectResult.ConnectionCode)
        }
    }

    override fun onChildPaired() {
        // Called once pairing succeeds, so a later getCodeForChildConnect does not reuse the old
        // code held by the interactor.
        connectChildInteractor.resetConnectionCode()
    }

    /**
     * Returns current registered user if exists, or registers new user otherwise
     */
    private suspend fun registerUserIfNeeded(): User? = withContext(dispatchers.io) {
        // Runs on the IO dispatcher. An existing user is returned without calling register; the
        // result is null only when neither call yields a user.
        userManager.getUser() ?: userManager.register()
    }
}
