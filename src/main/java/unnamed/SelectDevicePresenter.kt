/*
 * Drives the onboarding screen where a parent picks which device to connect. attach decides once
 * which screen to route to, in priority order. It also subscribes to the family-code stream and,
 * at most, one marketing web-view source, and registers each subscription with disposeOnDetach.
 * onSwitchToPhone first makes sure a user exists, by registering or by reloading with the MTS
 * Junior token, and then asks for a pairing code and shows it. The isConnected and
 * waitingForResume flags are shared between the pairing paths and the pause/resume callbacks.
 * connectWatch and connectPhone are read only inside attach, so callers must set them before
 * attaching.
 */
package unnamed

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.activityes.secondParent.AnalyticsFamilyFacade
import org.nordatra.app.activityes.secondParent.FamilyCodeFromDeeplinkActivator
import org.nordatra.app.activityes.secondParent.FamilyConnectPrefs
import org.nordatra.app.appsflyerHandler.AppsFlyerConversionHandler
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJuniorPrefs
import org.nordatra.app.experiments.questionnaireExperiment.QuestionnaireAnalyticsFacade
import org.nordatra.app.features.pingoOnboarding.AnalyticsOnboardingFacade
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.service.rest.api.ApiErrorTextProvider
import org.nordatra.appsflyer.AppsFlyerPrefs
import org.nordatra.auth.UserManager
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.utils.CoroutineDispatchers
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ConnectChildInteractor
import org.nordatra.family.parent.ConnectResult
import org.nordatra.support.api.SupportScreenName
import org.nordatra.support.api.SupportStarter
import org.nordatra.strings.R as StringsR
import timber.log.Timber

class SelectDevicePresenter(
    dependency: BasePresenterDependency,
    private val connectChildInteractor: ConnectChildInteractor,
    private val apiErrorTextProvider: ApiErrorTextProvider,
    private val preferences: Preferences,
    private val authenticationInteractor: UserManager,
    private val userProvider: UserManager,
    private val dispatchers: CoroutineDispatchers,
    private val analyticsFamilyFacade: AnalyticsFamilyFacade,
    private val onboardingAnalyticsFacade: AnalyticsOnboardingFacade,
    private val supportStarter: SupportStarter,
    private val familyCodeActivator: FamilyCodeFromDeeplinkActivator,
    private val familyConnectPrefs: FamilyConnectPrefs,
    private val mtsPrefsProvider: MtsJuniorPrefs,
    private val appsFlyerPrefs: AppsFlyerPrefs,
    private val questionnaireAnalyticsFacade: QuestionnaireAnalyticsFacade,
    private val marketingWatchDeeplinkActivator: MarketingWatchActivator,
    private val marketingWatchPrefs: MarketingWatchPrefs,
    private val appsFlyerConversionHandler: AppsFlyerConversionHandler,
    private val childrenInteractor: ChildrenInteractor,
    private val operatorsStarter: OperatorsStarter,
    private val buildConfigProvider: BuildConfigProvider,
    private val addFromChildDeeplinkActivator: AddFromChildDeeplinkActivator,
    private val personalisationExperiment: PersonalisationExperiment,
    private val promoCodeFromDeeplinkActivator: PromoCodeFromDeeplinkActivator,
) : BasePresenter<SelectDeviceView>(dependency) {

    // Read only by the routing in attach, where it outranks personalisation and the questionnaire
    // step; setting it after attach has no effect until the next attach.
    var connectWatch = false
    // Together with the interactor's first-child pairing flag, this decides whether attach opens
    // the step connection.
    var connectPhone = false

    // Holds the handle returned by disposeOnDetach for the family-code stream; it is assigned only
    // when the family code is not yet activated.
    private var preferencesSubscription: Disposable? = null
    private var deeplinkSubscription: Disposable? = null

    // Set true by a true child-open emission, by a successfully obtained phone code, or by
    // setPairedState; onPause checks it to decide whether to wait for resume.
    var isConnected = false
    // Raised in onPause only while connected, and cleared by onResume or a fresh attach.
    private var waitingForResume = false
    // Wall-clock milliseconds, stamped when a phone switch starts.
    private var lastActivityTime = 0L

    // Runs on the io dispatcher and returns the existing user, otherwise the result of register();
    // onSwitchToPhone treats a null result as failure.
    private suspend fun registerUserIfNeeded() = withContext(dispatchers.io) {
        userProvider.getUser() ?: authenticationInteractor.register()
    }

    // Same shape as registerUserIfNeeded, but a missing user is restored from the stored MTS
    // Junior token, with LOG_TAG passed along.
    private suspend fun reloadUserIfNeeded() = withContext(dispatchers.io) {
        userProvider.getUser() ?: authenticationInteractor.reloadUserByToken(
            mtsPrefsProvider.mtsJuniorUserToken, LOG_TAG
        )
    }

    private fun updateLastActivityTime() {
        lastActivityTime = System.currentTimeMillis()
    }

    // This is the shared failure path when no user can be obtained: it returns the view to plain
    // device selection, stops the progress indicator and shows the error text for the default
    // code.
    private fun showRegisterOrReloadFailure() {
        view?.resetToDeviceSelection(false)
        view?.hideProgress()
        view?.showErrorMessage(apiErrorTextProvider.getTextForCode())
    }

    // Clearing both flags means the next attach no longer routes to the questionnaire step through
    // the pairing flag, or to personalisation through the code-shown flag.
    fun resetSelection() {
        view?.resetToDeviceSelection(false)
        connectChildInteractor.setFirstChildPhonePairingInProgress(false)
        preferences.setCodeShowView(false)
    }

    override fun attach(view: SelectDeviceView) {
        super.attach(view)

        // Only true emissions change state; a false emission never clears isConnected.
        viewModelScope.launch {
            addFromChildDeeplinkActivator.getChildOpenFlow().collect { isNeedConnect ->
                if (isNeedConnect) {
                    isConnected = true
                }
            }
        }

        // The subscription is made only until the code is activated; after that, later attaches
        // skip it entirely.
        if (!familyConnectPrefs.isFamilyCodeActivated) {
            familyCodeActivator
                .observeData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The emitted value is ignored; acting depends only on the confirm flag, and
                    // marking it activated stops later attaches from subscribing.
                    if (familyConnectPrefs.isFamilyCodeConfirm) {
                        view.onFamilyConnectRequested()
                        familyConnectPrefs.isFamilyCodeActivated = true
                    }
                }
                .also {
                    preferencesSubscription = it.disposeOnDetach()
                }
        }

        // Debug builds register a user eagerly on attach, instead of waiting for the phone switch.
        if (buildConfigProvider.isDebugBuild()) {
            viewModelScope.launch(defaultCoroutineExceptionHandler) {
                registerUserIfNeeded()
            }
        }

        operatorsStarter.prepare()
        // A fresh attach drops any pause left pending from earlier.
        waitingForResume = false

        val isConfirmed = onboardingAnalyticsFacade.isOnboardingFinished()
        // The code-shown flag is set only after a pairing code has been displayed, so
        // personalisation needs a shown code, the new experiment variant and unfinished
        // onboarding.
        val showPersonalisation = personalisationExperiment.isNew() &&
            !onboardingAnalyticsFacade.isOnboardingFinished() &&
            preferences.isCodeShowView()

        val showQuestionnaire =
            connectChildInteractor.isFirstChildPhonePairingInProgress() || connectPhone

        // The first matching branch wins. For example, with onboarding finished and connectWatch
        // true, only loadChildren runs. With operators available and no promo congratulation
        // pending, the operator screen beats watch, personalisation and questionnaire. If no
        // branch matches, nothing is opened.
        when {
            isConfirmed -> {
                view.loadChildren()
            }
            !promoCodeFromDeeplinkActivator.isCongratulationRequiredValue() &&
                operatorsStarter.isAvailable() ->
                operatorsStarter.show(view as FragmentActivity, R.id.container)
            connectWatch -> {
                analytics.track(AnalyticsEvent.Empty("connect_watch", true, true))
                view.openWatchConnection()
            }
            showPersonalisation -> {
                view.showPersonalisation()
            }
            showQuestionnaire -> {
                view.openStepConnection()
            }
        }

        // A marketing source is eligible while its confirm flag is set and its web view has not
        // yet been shown.
        val useAppsFlyer =
            appsFlyerPrefs.isMarketingWatchConfirm && !appsFlyerPrefs.isMarketingWebViewShown

        val useMarketingWatch =
            marketingWatchPrefs.isMarketingWatchConfirm && !marketingWatchPrefs.isMarketingWebViewShown

        // Finished onboarding suppresses both marketing web views.
        if (!isConfirmed && (useAppsFlyer || useMarketingWatch)) {
            // AppsFlyer wins when both sources have a web view still to show
            val subscription = if (useAppsFlyer) {
                appsFlyerConversionHandler
                    .observeUrlForPrelandOnWebView()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        view.openWebView(it)
                        // Marking the view as shown keeps later attaches from subscribing again;
                        // within this subscription, every emission still opens the web view.
                        appsFlyerPrefs.isMarketingWebViewShown = true
                    }
            } else {
                marketingWatchDeeplinkActivator
                    .getShopLink()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        view.openWebView(it)
                        marketingWatchPrefs.isMarketingWebViewShown = true
                    }
            }

            deeplinkSubscription = subscription.disposeOnDetach()
        }
    }

    override fun onResume() {
        // An MTS Junior sign-in that already has at least one child restarts the app; this check
        // runs before the base resume.
        if (mtsPrefsProvider.isMtsJuniorSignIn && childrenInteractor.getChildren().size > 0) {
            view?.restartApp()
        }
        super.onResume()
        // Resuming after a pause taken while connected only clears the wait flag.
        if (isConnected && waitingForResume) {
            waitingForResume = false
        }
    }

    override fun onPause() {
        super.onPause()
        if (isConnected) {
            waitingForResume = true
        }
    }

    fun onDismissConnect() {
        // Dismissing the code screen discards the pending connection code; onChildPaired does the
        // same once pairing succeeds.
        connectChildInteractor.resetConnectionCode()
    }

    fun onNextStep() {
        analyticsFamilyFacade.trackBtnConnectPhoneClickedOnboarding()
        view?.openStepConnection()
    }

    fun openSupport() {
        supportStarter.openChat(SupportScreenName.FIRST_SESSION_ENTER_CODE.value)
    }

    // Marks the questionnaire as over, then tracks the answer against the first localized question
    // title that the given title contains. pos is zero-based and tracked one-based: pos 0 on a
    // title containing the second question's text tracks ("ads_in_apps", 1). A title that matches
    // nothing tracks no answer, but the view is still reset.
    fun onQuestionSelected(context: Context, pos: Int, title: String) {
        preferences.setQuestionnaireOver(true)

        val resources = context.resources
        val firstQuestionTitle = resources.getString(StringsR.string.title_first_question)
        val firstQuestionTitleV2 = resources.getString(StringsR.string.title_first_question_v2)
        val secondQuestionTitle = resources.getString(StringsR.string.title_second_question)
        val thirdQuestionTitle = resources.getString(StringsR.string.title_third_question)
        val fourthQuestionTitle = resources.getString(StringsR.string.title_fourth_question)
        val fifthQuestionTitle = resources.getString(StringsR.string.title_fifth_question)
        val fifthQuestionTitleV2 = resources.getString(StringsR.string.title_fifth_question_v2)
        val sixthQuestionTitle = resources.getString(StringsR.string.title_sixth_question)

        when {
            title.contains(firstQuestionTitle) ->
                questionnaireAnalyticsFacade.trackAnswerQuestionnaire(WEB_SEARCH_QUESTION_ID, pos + 1)
            title.contains(firstQuestionTitleV2) ->
                questionnaireAnalyticsFacade.trackAnswerQuestionnaire(WEB_SEARCH_QUESTION_ID, pos + 1)
            title.contains(secondQuestionTitle) ->
                questionnaireAnalyticsFacade.trackAnswerQuestionnaire(ADS_IN_APPS_QUESTION_ID, pos + 1)
            title.contains(thirdQuestionTitle) ->
                questionnaireAnalyticsFacade.trackAnswerQuestionnaire(ADS_IN_SOCIAL_MEDIA_AND_WEB_QUESTION_ID, pos + 1)
            title.contains(fourthQuestionTitle) ->
                questionnaireAnalyticsFacade.trackAnswerQuestionnaire(WEB_ARTICLE_QUESTION_ID, pos + 1)
            title.contains(fifthQuestionTitle) ->
                questionnaireAnalyticsFacade.trackAnswerQuestionnaire(FRIENDS_QUESTION_ID, pos + 1)
            title.contains(fifthQuestionTitleV2) ->
                questionnaireAnalyticsFacade.trackAnswerQuestionnaire(FRIENDS_QUESTION_ID, pos + 1)
            title.contains(sixthQuestionTitle) ->
                questionnaireAnalyticsFacade.trackAnswerQuestionnaire(FROM_SCHOOL_QUESTION_ID, pos + 1)
        }

        // Unlike the other resets, which pass false, this one passes whether the personalisation
        // experiment is the new variant.
        view?.resetToDeviceSelection(personalisationExperiment.isNew())

        // Only the presence of the token is logged, never its value
        val token = userProvider.getUser()?.token
        Timber.tag(LOG_TAG).d("token u = ${if (token != null) "<hidden>" else null}")
    }

    fun onSkipQuestionnaire() {
        questionnaireAnalyticsFacade.trackSkip()
    }

    fun onSwitchToPhone(isSelectDeviceAnimationNeeded: Boolean) {
        view?.onCodeRequested(isSelectDeviceAnimationNeeded)
        viewModelScope.launch(defaultCoroutineExceptionHandler) {
            updateLastActivityTime()
            Timber.tag(LOG_TAG).d("user = ${userProvider.getUser()}")
            // On a missing user the failure is logged before the error is shown
            if (!mtsPrefsProvider.isMtsJuniorActivated || mtsPrefsProvider.mtsJuniorUserToken == "" || mtsPrefsProvider.mtsJuniorUserToken == "null") {
                // A null user stops the coroutine here, so no pairing code is requested.
                registerUserIfNeeded() ?: run {
                    Timber.tag(LOG_TAG).d("отработал registerIfNeed = null")
                    showRegisterOrReloadFailure()
                    return@launch
                }
            } else
                reloadUserIfNeeded() ?: run {
                    Timber.tag(LOG_TAG).d("отработал reloadIfNeed = null")
                    showRegisterOrReloadFailure()
                    return@launch
                }

            // A Fail result is rethrown inside the launched coroutine, which runs with
            // defaultCoroutineExceptionHandler.
            val result = connectChildInteractor.startConnectingPhone(MTS_CONNECTION_SOURCE)
            if (result is ConnectResult.Fail) {
                throw result.throwable
            }
            // The connected and code-shown flags are set before the view updates, so a pause or
            // reattach that happens from here on sees the paired state.
            isConnected = true
            preferences.setCodeShowView(true)
            view?.hideProgress()
            // Any result that is not Fail is treated as a connection code.
            val code = result as ConnectResult.ConnectionCode
            view?.showCode(CodeResult2.Code(code.childId, code.code, code.elapsedTime, 0))
            view?.updateBottomButtons(true)
        }
    }

    fun onScreenShown() {
        analyticsFamilyFacade.trackShowScreenSelectDeviceFamilyOnboarding()
    }

    fun onOtherOptionSelected() {
        analyticsFamilyFacade.trackBtnConnectWatchClickedOnboarding()
        view?.openWatchConnection()
    }

    // This is the same reset as the user-failure path, but with the caller's message;
    // handleCodeError routes here too.
    override fun onException(errorMessage: String) {
        view?.resetToDeviceSelection(false)
        view?.hideProgress()
        view?.showErrorMessage(errorMessage)
    }

    // These let the view drive the lifecycle callbacks directly, so pause and resume carry the
    // same flag handling.
    fun pause() = onPause()

    fun resume() = onResume()

    fun showQuestionnaire() {
        questionnaireAnalyticsFacade.trackShowScreenQuestionnaire()
    }

    /** The paired state is the connected state: a reset connection leaves the screen unconnected. */
    fun setPairedState(paired: Boolean) {
        isConnected = paired
    }

    // message is a string resource id that is resolved against the given context; reason is only
    // logged.
    fun handleCodeError(context: Context, message: Int, reason: String?) {
        Timber.tag(LOG_TAG).d("code error: $reason")
        onException(context.getString(message))
    }

    fun onChildPaired() {
        connectChildInteractor.resetConnectionCode()
    }

    fun connectWatch() {
        analyticsFamilyFacade.trackBtnConnectWatchClickedOnboarding()
        view?.openWatchConnection()
    }

    fun connectToFamily() {
        analyticsFamilyFacade.trackBtnConnectFamilyClicked()
        view?.openFamilyConnect()
    }

    /** The code is no longer shown: a later start begins at device selection. */
    fun resetCode() {
        preferences.setCodeShowView(false)
    }

    companion object {
        private const val LOG_TAG = "select_device_presenter"
        /**
         * This is the source label passed to startConnectingPhone for every phone pairing started
         * from this screen.
         */
        private const val MTS_CONNECTION_SOURCE = "onboarding"

        /**
         * These are analytics ids for questionnaire answers; both variants of the first question
         * share web_search, and both variants of the fifth share friends.
         */
        private const val WEB_SEARCH_QUESTION_ID = "web_search"
        private const val ADS_IN_APPS_QUESTION_ID = "ads_in_apps"
        private const val ADS_IN_SOCIAL_MEDIA_AND_WEB_QUESTION_ID = "ads_on_social_media_and_web"
        private const val WEB_ARTICLE_QUESTION_ID = "web_article"
        private const val FRIENDS_QUESTION_ID = "friends"
        private const val FROM_SCHOOL_QUESTION_ID = "school"
    }
}
