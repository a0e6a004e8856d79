/*
 * Presenter for the screen where a parent picks which child device to connect. On each attach it
 * starts background user registration, reads the carrier phone number, and subscribes to the
 * family-code, MTS Junior and marketing-watch streams, each tied to detach. It then picks at most
 * one first screen by a fixed priority. The flags set on it from outside before attach steer that
 * choice. onSwitchToPhone makes sure a user exists and then asks for a connection code, while
 * onCheckSubscription feeds into megafonConfirm to confirm a Megafon number.
 */
package org.nordatra.app.activityes.addchild

import android.content.Context
import android.telephony.PhoneNumberUtils
import androidx.lifecycle.viewModelScope
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.activityes.secondParent.AnalyticsFamilyFacade
import org.nordatra.app.activityes.secondParent.FamilyCodeFromDeeplinkActivator
import org.nordatra.app.activityes.secondParent.FamilyConnectPrefs
import org.nordatra.app.appsflyerHandler.AppsFlyerConversionHandler
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJuniorPrefs
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJuniorType
import org.nordatra.app.experiments.mtsJuniorExperiment.analytics.MtsJuniorReferrer
import org.nordatra.app.experiments.mtsJuniorExperiment.deeplinkActivator.MtsJrCodeFromDeeplinkActivator
import org.nordatra.app.experiments.mtsJuniorExperiment.experiments.MtsSelectDeviceBannerExperiment
import org.nordatra.app.experiments.questionnaireExperiment.QuestionnaireAnalyticsFacade
import org.nordatra.app.experiments.stepRegister.StepRegisterWithoutDeeplinksExperiment
import org.nordatra.app.features.pingoOnboarding.AnalyticsOnboardingFacade
import org.nordatra.app.mobileOperators.kcellPromoConnection.KcellPrefs
import org.nordatra.app.mobileOperators.megafonPromoConnection.MegafonPrefs
import org.nordatra.app.mobileOperators.megafonPromoConnection.MegafonRepository
import org.nordatra.app.newarch.features.marketingWatchShop.MarketingWatchPrefs
import org.nordatra.app.newarch.features.marketingWatchShop.deeplinkActivator.MarketingWatchDeeplinkActivator
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.service.rest.api.ApiErrorTextProvider
import org.nordatra.appsflyer.AppsFlyerPrefs
import org.nordatra.auth.User
import org.nordatra.auth.UserManager
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.utils.CoroutineDispatchers
import org.nordatra.base.utils.MobileNetworksUtils
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ConnectChildInteractor
import org.nordatra.family.parent.ConnectResult
import org.nordatra.support.api.SupportScreenName
import org.nordatra.support.api.SupportStarter
import timber.log.Timber

class SelectDevicePresenter(
    dependency: BasePresenterDependency,
    private val connectChildInteractor: ConnectChildInteractor,
    private val apiErrorTextProvider: ApiErrorTextProvider,
    private val preferences: Preferences,
    private val userManager: UserManager,
    private val dispatchers: CoroutineDispatchers,
    private val analyticsFamilyFacade: AnalyticsFamilyFacade,
    private val analyticsOnboardingFacade: AnalyticsOnboardingFacade,
    private val supportStarter: SupportStarter,
    private val megafonRepository: MegafonRepository,
    private val megafonPrefs: MegafonPrefs,
    private val kcellPrefs: KcellPrefs,
    private val familyCodeActivator: FamilyCodeFromDeeplinkActivator,
    private val familyConnectPrefs: FamilyConnectPrefs,
    private val billingInteractor: BillingInteractor,
    private val mtsJuniorDeeplinkActivator: MtsJrCodeFromDeeplinkActivator,
    private val mtsJuniorPrefs: MtsJuniorPrefs,
    private val appsFlyerPrefs: AppsFlyerPrefs,
    private val questionnaireAnalyticsFacade: QuestionnaireAnalyticsFacade,
    private val marketingWatchDeeplinkActivator: MarketingWatchDeeplinkActivator,
    private val marketingWatchPrefs: MarketingWatchPrefs,
    private val appsFlyerConversionHandler: AppsFlyerConversionHandler,
    private val stepRegisterWithoutDeeplinksExperiment: StepRegisterWithoutDeeplinksExperiment,
    private val mtsSelectDeviceBannerExperiment: MtsSelectDeviceBannerExperiment,
    private val childrenInteractor: ChildrenInteractor
) : BasePresenter<AddChildContract.View>(dependency), AddChildContract.Presenter {
    // Holds the family-code subscription; disposeOnDetach also ends it when the view detaches.
    private var familyCodeDisposable: Disposable? = null
    // The opened-to-connect flags are read inside attach, so they must be set before attach runs
    // to affect which first screen is chosen.
    override var isFromAdd: Boolean = false
    override var isFromPush: Boolean = false
    override var isOpenedToConnectPhone: Boolean = false
    override var isOpenedToConnectWatch: Boolean = false
    // Becomes true only after onSwitchToPhone shows a connection code; onPause and onResume read
    // it.
    override var isCodeShown: Boolean = false
    // Reset on every attach, set in onPause while a code is shown, and cleared again in onResume.
    private var isOpenPingoCodeViewTrackingNeeded: Boolean = false
    private var marketingWatchDisposable: Disposable? = null

    private var mtsJrCodeDisposable: Disposable? = null

    // Written only by startLoadCode, at the start of each code request in onSwitchToPhone.
    private var startTimeLoadingCodeAndConfigs: Long = 0

    override fun attach(view: AddChildContract.View) {
        super.attach(view)

        // Listens only while the family code is not yet activated; once the activated flag is
        // stored inside the subscriber, later attaches skip the subscription.
        if (!familyConnectPrefs.isFamilyCodeActivated()) {
            familyCodeDisposable = familyCodeActivator
                .observeData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Each emission shows success only if the code was confirmed; setting the
                    // activated flag keeps the success screen from showing again on later
                    // attaches.
                    if (familyConnectPrefs.isFamilyCodeConfirm()) {
                        view.showSuccessScreenConnectToFamily()
                        familyConnectPrefs.setFamilyCodeActivated(true)
                    }
                }.disposeOnDetach()
        }
        // Runs without waiting and the returned user is discarded here; exceptions go to
        // defaultCoroutineExceptionHandler.
        viewModelScope.launch(defaultCoroutineExceptionHandler) {
            registerUserIfNeeded()
        }
        // A null result does nothing, and the literal string "null" is skipped as well, so only a
        // real number gets stored.
        megafonRepository.getPhoneUser {
            if (it.getOrNull() == null) {
                return@getPhoneUser
            } else if (it.getOrNull() != "null") {
                // Formats with the RU region; formatNumber may return null.
                val getPhoneFormat = PhoneNumberUtils.formatNumber(
                    it.getOrNull(),
                    "RU"
                )
                // A null format result turns into the string "7null" through the template, which
                // is what the check below compares against.
                val getPhoneDefaultFormat = "7$getPhoneFormat"
                megafonPrefs.setNumberConfirm(true)
                megafonPrefs.setCurrentNumber(getPhoneDefaultFormat)
                megafonPrefs.setFormatPhone(getPhoneFormat)
                // The confirm flag, current number and formatted phone are stored either way;
                // header enrichment is turned on only when a formatted number exists.
                if (megafonPrefs.isCurrentNumber() != "7null") {
                    megafonPrefs.setHeaderEnrichment(true)
                }
            }
        }

        // Cleared on every attach, so tracking state from an earlier view does not carry over.
        isOpenPingoCodeViewTrackingNeeded = false
        val onboardingNotFinished: Boolean = !analyticsOnboardingFacade.isOnboardingFinished()
        val shouldShowConnectPhone: Boolean =
            connectChildInteractor.isFirstChildPhonePairingInProgress() || isOpenedToConnectPhone // показываем connectPhone, если пользователь в данный момент подключает телефон пинго, или если он был открыт в фрагменте выбор устройств для подключения
        stepRegisterWithoutDeeplinksExperiment.maybeTrackExperiment()
        val shouldShowKcellPaywall =
            !onboardingNotFinished && MobileNetworksUtils.isKCell(context) && !kcellPrefs.isKcellPaywallClosed() && !mtsJuniorPrefs.isMtsJuniorWebSsoSuccessComplete()
        val shouldShowMegafonPaywall =
            !onboardingNotFinished && MobileNetworksUtils.isMegafon(context) && !megafonPrefs.isMegafonPaywallClosed() && !mtsJuniorPrefs.isMtsJuniorWebSsoSuccessComplete()
        // Only the first matching branch runs, in this order: onboarding, Kcell paywall, Megafon
        // paywall, watch dialog, phone connect. For example, finished onboarding, Megafon paywall
        // already closed and isOpenedToConnectWatch true lead to the watch dialog.
        if (onboardingNotFinished) {
            view.showPingoOnboarding()
            // The activity is closed right after onboarding is started, but the rest of attach
            // still runs.
            view.finishActivity()
        } else if (shouldShowKcellPaywall) {
            view.showKcellPaywall()
        } else if (shouldShowMegafonPaywall) {
            view.showMegafonPaywall()
        } else if (isOpenedToConnectWatch) {
            analytics.track(AnalyticsEvent.Empty(EVENT_CONNECT_WATCH_ONBOARDING, true, true))
            view.showConnectWatchDialog()
        } else if (shouldShowConnectPhone) {
            view.startConnectPhone()
        }

        // The MTS Junior deeplink is watched only while it is not activated and onboarding is
        // finished.
        if (!mtsJuniorPrefs.isMtsJuniorActivated()) {
            if (!onboardingNotFinished) {
                mtsJrCodeDisposable = mtsJuniorDeeplinkActivator
                    .observeData()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // Both flags are checked again on each emission, and confirm is reset
                        // after the paywall opens so a repeated emission does not open it twice.
                        if (mtsJuniorPrefs.isMtsJuniorConfirm() && !mtsJuniorPrefs.isMtsJuniorActivated()) {
                            Timber.tag("MtsJunior").e("Code = ${mtsJuniorPrefs.isMtsJuniorConfirm()}")
                            view.showMtsJuniorPaywall(
                                MtsJuniorType.DEFAULT_DEEPLINK,
                                MtsJuniorReferrer.DEEPLINK,
                            )
                            mtsJuniorPrefs.setMtsJuniorConfirm(false)
                        }
                    }.disposeOnDetach()
            }
        }
        if (!onboardingNotFinished && ((appsFlyerPrefs.isMarketingWatchConfirm() && !appsFlyerPrefs.isMarketingWebViewShown()) ||
                (marketingWatchPrefs.isMarketingWatchConfirm() && !marketingWatchPrefs.isMarketingWebViewShown()))
        ) {
            // When both sources are confirmed and not yet shown, the AppsFlyer URL wins and only
            // its shown flag is set.
            marketingWatchDisposable = if (appsFlyerPrefs.isMarketingWatchConfirm() && !appsFlyerPrefs.isMarketingWebViewShown()) {
                // The shown flag is set on each URL, but the subscription lives until detach.
                // Later URLs in the same attach still open the web view, and the flag only stops a
                // new subscription on later attaches.
                appsFlyerConversionHandler.observeUrlForPrelandOnWebView()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { url ->
                        view.showMarketingWatchWebView(url)
                        appsFlyerPrefs.setMarketingWebViewShown(true)
                    }
                    .disposeOnDetach()
            } else {
                marketingWatchDeeplinkActivator.observeUrl()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { url ->
                        view.showMarketingWatchWebView(url)
                        marketingWatchPrefs.setMarketingWebViewShown(true)
                    }
                    .disposeOnDetach()
            }
        }

        // Runs on every attach whatever branch was taken above.
        view.setupMargins()
    }

    // The questionnaire is marked over before matching. The title is compared by substring against
    // six string resources in order, and the first hit is tracked with a one-based position, so
    // pos 0 becomes 1. A title with no match tracks nothing but still switches to the menu.
    override fun onSetQuestionnaireOver(context: Context, pos: Int, title: String) {
        preferences.setQuestionnaireOver(true)
        when {
            title.contains(context.getString(R.string.title_first_question)) -> {
                questionnaireAnalyticsFacade.trackAnswerQuestionnaire("web_search", pos + 1)
            }
            title.contains(context.getString(R.string.title_second_question)) -> {
                questionnaireAnalyticsFacade.trackAnswerQuestionnaire("ads_in_apps", pos + 1)
            }
            title.contains(context.getString(R.string.title_third_question)) -> {
                questionnaireAnalyticsFacade.trackAnswerQuestionnaire("ads_on_social_media_and_web", pos + 1)
            }
            title.contains(context.getString(R.string.title_fourth_question)) -> {
                questionnaireAnalyticsFacade.trackAnswerQuestionnaire("web_article", pos + 1)
            }
            title.contains(context.getString(R.string.title_fifth_question)) -> {
                questionnaireAnalyticsFacade.trackAnswerQuestionnaire("friends", pos + 1)
            }
            title.contains(context.getString(R.string.title_sixth_question)) -> {
                questionnaireAnalyticsFacade.trackAnswerQuestionnaire("school", pos + 1)
            }
        }
        view?.switchToMenuAndTrack()
        // Only the placeholder or null is written to the log, never the token itself.
        Timber.tag(TAG).e("token u = ${userManager.getUser()?.token?.let { "<hidden>" }}")
    }

    override fun trackScreenSelectDevice() {
        analyticsFamilyFacade.trackShowScreenSelectDeviceFamilyOnboarding()
    }

    override fun onResume() {
        // Runs before super.onResume. It needs an MTS Junior sign-in and at least one approved
        // child.
        if (mtsJuniorPrefs.isMtsJuniorSignIn() && childrenInteractor.getApprovedChildren().size > 0) {
            view?.relaunchApp()
        }
        super.onResume()
        // The flag is cleared only while a code is shown.
        if (isCodeShown && isOpenPingoCodeViewTrackingNeeded) {
            isOpenPingoCodeViewTrackingNeeded = false
        }
    }

    override fun onPause() {
        super.onPause()
        if (isCodeShown) {
            isOpenPingoCodeViewTrackingNeeded = true
        }
    }

    // Clearing the pairing-in-progress flag stops the next attach from choosing phone connect
    // again through shouldShowConnectPhone.
    override fun onBackPressedFromCode() {
        view?.switchToMenuAndTrack()
        connectChildInteractor.setFirstChildPhonePairingInProgress(false)
        preferences.setCodeShowView(false)
    }

    override fun onSwitchToPhone(isSelectDeviceAnimationNeeded: Boolean) {
        // Progress shows at once, before the coroutine starts.
        view?.showGetCodeProgress(isSelectDeviceAnimationNeeded)
        viewModelScope.launch(defaultCoroutineExceptionHandler) {
            startLoadCode()
            Timber.tag(TAG).e("user = ${userManager.getUser()}")
            // True when MTS Junior is not activated or its stored token is empty or the literal
            // "null". Such a user is registered, and any other is reloaded by the stored token;
            // both paths return the cached user first.
            val isMtsJrUser = !mtsJuniorPrefs.isMtsJuniorActivated()
                || mtsJuniorPrefs.getMtsJuniorUserToken() == ""
                || mtsJuniorPrefs.getMtsJuniorUserToken() == "null"
            val user = if (isMtsJrUser) registerUserIfNeeded() else reloadUserIfNeeded()
            // With no user, it goes back to the menu, hides progress, shows the generic error text
            // and stops before any code is requested.
            if (!(user != null)) {
                val s = if (isMtsJrUser) {
                    "отработал registerIfNeed = $user"
                } else {
                    "отработал reloadIfNeed = $user"
                }
                Timber.tag(TAG).e(s)
                view?.switchToMenuAndTrack()
                view?.hideGetCodeProgress()
                view?.showError(apiErrorTextProvider.getTextForCode())
                return@launch
            }

            // The timer starts before the request, so it also covers the request time.
            view?.startTimerCodeReceived()
            val result: ConnectResult = connectChildInteractor.startConnectingPhone("onboarding")

            @Suppress("ThrowableNotThrown")
            if (result is ConnectResult.Fail) throw result.throwable

            // State and preference are updated only after a successful result, just before the
            // code is shown.
            isCodeShown = true
            preferences.setCodeShowView(true)
            view?.hideGetCodeProgress()
            // Reached only for results that are not Fail, which are cast to ConnectionCode.
            view?.showCode(result as ConnectResult.ConnectionCode)
            view?.updateBottom(true)
        }
    }

    override fun onChildPaired() {
        connectChildInteractor.resetConnectionCode()
    }

    // The same steps as the no-user branch in onSwitchToPhone, but with the given message.
    override fun onException(errorMessage: String) {
        view?.switchToMenuAndTrack()
        view?.hideGetCodeProgress()
        view?.showError(errorMessage)
    }

    override fun onConnectFamily() {
        analyticsFamilyFacade.trackBtnConnectFamilyClicked()
        view?.openConnectFamily()
    }

    override fun onConnectWatchClicked() {
        analyticsFamilyFacade.trackBtnConnectWatchClickedOnboarding()
        view?.showConnectWatchDialog()
    }

    override fun onCheckSubscription() {
        // Skips the check when no formatted number was stored, which attach records as "null" or
        // "7null".
        if (megafonPrefs.isCurrentNumber() != "null" && megafonPrefs.isCurrentNumber() != "7null") {
            // Removes formatting characters and keeps digits, so "+7 (912) 345-67-89" becomes
            // "79123456789".
            val phone = megafonPrefs.isFormatPhone()
                .replace("(", "")
                .replace(")", "")
                .replace("+", "")
                .replace(" ", "")
                .replace("-", "")
                .replace("_", "")
            megafonRepository.checkSubscription(phone, megafonPrefs.getSavedMegafonUserSign()) { result ->
                if (result.isSuccess) {
                    // The response is split on commas and trimmed. For "status:ok, exists:false",
                    // the second item contains "exists:false", so the flag becomes true. Any item
                    // containing that text sets it.
                    var subscriptionExists = false
                    val responseStringList = result.getOrNull()
                    val outputList: List<String>? = responseStringList?.split(",")?.map { it.trim() }
                    outputList?.forEach { item ->
                        if (item.contains("exists:false")) {
                            subscriptionExists = true
                        }
                    }
                    // With the flag set, billing is refreshed and the number confirmed; otherwise
                    // nothing is stored.
                    if (subscriptionExists) {
                        billingInteractor.updateAsync()
                        megafonConfirm(phone)
                    }
                } else if (result.isFailure) {
                    result.exceptionOrNull()?.message?.let {
                        preferences.setErrorFrom(it)
                    }
                    megafonPrefs.setSubscriptionExists(false)
                }
            }
        }
    }

    override fun onShouldShowMtsBanner() {
        // The experiment's answer goes straight to the view as true or false.
        if (mtsSelectDeviceBannerExperiment.shouldShowBanner()) {
            view?.showMtsBanner(true)
        } else {
            view?.showMtsBanner(false)
        }
    }

    override fun onShowScreenQuestionnaire() {
        questionnaireAnalyticsFacade.trackShowScreenQuestionnaire()
    }

    override fun onGetHelpButtonClicked() {
        supportStarter.openChat(SupportScreenName.FIRST_SESSION_ENTER_CODE.value)
    }

    // First gets a token, registering a user if none is cached. It then confirms with an empty
    // first argument, the phone and the saved sign. Success refreshes billing and marks the
    // subscription as existing; failure saves the message and marks it absent.
    private fun megafonConfirm(phone: String) {
        registerUserIfNeededWithHeaderEnrichment { token ->
            megafonRepository.confirmPhone("", phone, megafonPrefs.getSavedMegafonUserSign(), token) { result ->
                if (result.isSuccess) {
                    billingInteractor.updateAsync()
                    megafonPrefs.setSubscriptionExists(true)
                } else if (result.isFailure) {
                    result.exceptionOrNull()?.message?.let {
                        preferences.setErrorFrom(it)
                    }
                    megafonPrefs.setSubscriptionExists(false)
                }
            }
        }
    }

    private fun startLoadCode() {
        // Only writer of this timestamp.
        startTimeLoadingCodeAndConfigs = System.currentTimeMillis()
    }

    companion object {
        private const val EVENT_CONNECT_WATCH_ONBOARDING = "connect_watch"
        private const val TAG = "select_device_presenter"
    }

    // Returns the cached user when present and registers otherwise, on the io dispatcher; null
    // means neither gave a user.
    private suspend fun registerUserIfNeeded(): User? {
        return withContext(dispatchers.io) {
            userManager.getUser() ?: userManager.register()
        }
    }

    // Reloads by the stored MTS Junior token only when no user is cached.
    private suspend fun reloadUserIfNeeded(): User? {
        return withContext(dispatchers.io) {
            userManager.getUser()
                ?: userManager.reloadUserByToken(mtsJuniorPrefs.getMtsJuniorUserToken())
        }
    }

    // Works in a new scope that is not tied to viewModelScope, then calls the callback on Main. A
    // null user gives an empty token.
    private fun registerUserIfNeededWithHeaderEnrichment(tokenCallback: (String) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val user = userManager.getUser() ?: userManager.register()
            withContext(Dispatchers.Main) {
                val token = user?.token ?: ""
                tokenCallback(token)
            }
        }
    }

    override fun onMtsButtonClicked() {
        // The banner click is tracked before the paywall opens.
        mtsSelectDeviceBannerExperiment.trackBannerClicked(MtsJuniorReferrer.SELECT_DEVICE)
        view?.showMtsJuniorPaywall(
            MtsJuniorType.LANDING_THEN_AUTH,
            MtsJuniorReferrer.SELECT_DEVICE,
        )
    }
}
