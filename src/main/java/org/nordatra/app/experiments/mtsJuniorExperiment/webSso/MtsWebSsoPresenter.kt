/*
 * Drives a web sign-in screen: it records show and close analytics, loads a sign-in URL into the
 * view, and exchanges the auth code from the page for a user token. A successful exchange sets the
 * sign-in and activation prefs, then either routes straight to success or refreshes user and
 * billing state and routes by subscription and fragmentContext.type. A failed exchange clears the
 * sign-in flag and opens the error screen. progressFlow is shared by the page-loading callbacks
 * and the exchange, so whichever writes last decides what the indicator shows.
 */
package org.nordatra.app.experiments.mtsJuniorExperiment.webSso

import androidx.lifecycle.viewModelScope

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJrRouter
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJuniorPrefs
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJuniorType
import org.nordatra.app.experiments.mtsJuniorExperiment.analytics.MtsJuniorAnalyticsFacade
import org.nordatra.app.experiments.mtsJuniorExperiment.mtsJrInteractor.MtsJrInteractor
import org.nordatra.app.experiments.mtsJuniorExperiment.repository.MtsJuniorApi
import org.nordatra.auth.UserManager
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.network.MtsJuniorUserTokenResponse
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.family.parent.ChildrenInteractor

import timber.log.Timber

class MtsWebSsoPresenter(
    private val fragmentContext: MtsWebSsoFragmentContext,
    private val mtsJuniorPrefs: MtsJuniorPrefs,
    private val repositoryApi: MtsJuniorApi,
    private val userManager: UserManager,
    private val childrenInteractor: ChildrenInteractor,
    private val mtsJrInteractor: MtsJrInteractor,
    private val billingInteractor: BillingInteractor,
    private val mtsJrRouter: MtsJrRouter,
    dependency: BasePresenterDependency,
    private val analyticsFacade: MtsJuniorAnalyticsFacade,
) : BasePresenter<MtsWebSsoContract.View>(dependency), MtsWebSsoContract.Presenter {

    override val progressFlow = MutableStateFlow(false)

    override fun onViewCreated() {
        analyticsFacade.trackScreenWebSsoShown(
            referrer = fragmentContext.referrer
        )
        // The URL lookup suspends, so it runs in viewModelScope. A failure goes to the default
        // handler, and a null view drops the URL.
        viewModelScope.launch(defaultCoroutineExceptionHandler) {
            view?.loadUrl(mtsJrInteractor.getWebSsoUrl())
        }
    }

    override fun getUserTokenAndLoadConfig(authCode: String) {
        progressFlow.value = true
        val user = userManager.user
        // Sends the provider name, the code and the current user's token, or an empty token when
        // no user is signed in. The request runs on the IO scheduler and its result is delivered
        // on the main thread.
        val disposable = repositoryApi.sendAuthCode(
            "mts",
            authCode,
            user?.token.orEmpty()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                // handleResult suspends, so the success callback launches into viewModelScope. The
                // sign-in flag is set before routing.
                viewModelScope.launch(defaultCoroutineExceptionHandler) {
                    mtsJuniorPrefs.mtsJuniorSignIn = true
                    handleResult(it)
                }
            }, {
                val errorMsg = errorMessageProvider.getErrorMessage(it)
                Timber.tag("MtsJunior").e("Throwable = $errorMsg")
                // On this path handleResult never runs, so the flag reset and hiding progress both
                // happen here.
                mtsJuniorPrefs.mtsJuniorSignIn = false
                mtsJrRouter.goToErrorScreen(
                    errorMessage = errorMsg,
                    type = fragmentContext.type,
                    referrer = fragmentContext.referrer
                )
                progressFlow.value = false
            })
        disposeOnCleared(disposable)
    }

    private suspend fun handleResult(it: MtsJuniorUserTokenResponse) {
        // Stores the response's toString() as the token, which checkUserSubscription reads back
        // before choosing a route.
        mtsJuniorPrefs.mtsJuniorUserToken = it.toString()
        mtsJuniorPrefs.mtsJuniorActivated = true

        // DEFAULT_DEEPLINK skips the subscription check entirely, while every other type goes
        // through the reload and billing lookup first.
        when (fragmentContext.type) {
            MtsJuniorType.DEFAULT_DEEPLINK -> mtsJrRouter.goToSuccessScreen(
                type = fragmentContext.type,
                referrer = fragmentContext.referrer
            )

            else -> checkUserSubscription()
        }
        // Progress is cleared only after the chosen route has been opened.
        progressFlow.value = false
        Timber.tag("MtsJunior").e("User Token saved")
    }

    private suspend fun registerUserIfNeeded() = withContext(Dispatchers.IO) {
        // Registers only when no user is held, and yields whichever user results.
        userManager.user ?: userManager.register()
    }

    private suspend fun checkUserSubscription() {
        // With a stored token, the user, children and billing are reloaded before the subscription
        // flag is read. Otherwise only registration may happen.
        if (mtsJuniorPrefs.mtsJuniorUserToken != "") {
            reloadByToken()
        } else {
            registerUserIfNeeded()
        }
        // An active subscription wins over the type. Without one, three types open the external
        // web view with fragmentContext.mtsUrl, and any other type ends on the error screen with a
        // fixed message.
        if (billingInteractor.get().isMtsJuniorSubscription) {
            mtsJrRouter.goToSuccessScreen(
                type = fragmentContext.type,
                referrer = fragmentContext.referrer
            )
        } else if (fragmentContext.type == MtsJuniorType.LANDING_THEN_AUTH) {
            mtsJrRouter.goToExternalWebView(
                type = fragmentContext.type,
                referrer = fragmentContext.referrer,
                mtsUrl = fragmentContext.mtsUrl
            )
        } else if (fragmentContext.type == MtsJuniorType.AUTH_THEN_LANDING) {
            mtsJrRouter.goToExternalWebView(
                type = fragmentContext.type,
                referrer = fragmentContext.referrer,
                mtsUrl = fragmentContext.mtsUrl
            )
        } else if (fragmentContext.type == MtsJuniorType.DEEPLINK_AFTER_LANDING) {
            mtsJrRouter.goToExternalWebView(
                type = fragmentContext.type,
                referrer = fragmentContext.referrer,
                mtsUrl = fragmentContext.mtsUrl
            )
        } else {
            mtsJrRouter.goToErrorScreen(
                errorMessage = "Нет подписки",
                type = fragmentContext.type,
                referrer = fragmentContext.referrer
            )
        }
    }

    override fun onDestroyed() {
        analyticsFacade.trackScreenWebSsoClosed(
            referrer = fragmentContext.referrer
        )
    }

    override fun onPageStarted() {
        // Page loads reuse the exchange's progress flag.
        progressFlow.value = true
    }

    override fun onPageFinished() {
        progressFlow.value = false
    }

    /**
     * The three reloads run one after another on IO, and the Boolean returned is the billing
     * update's result.
     */
    private suspend fun reloadByToken(): Boolean = withContext(Dispatchers.IO) {
        userManager.reloadUserByToken(token = mtsJuniorPrefs.mtsJuniorUserToken)
        childrenInteractor.forceUpdateSync()
        billingInteractor.updateSync()
    }
}
