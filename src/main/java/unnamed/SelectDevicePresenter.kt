package unnamed

import android.content.Context
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.strings.R as StringsR
import timber.log.Timber

class SelectDevicePresenter(
    dependency: PresenterDependency,
    private val connectChildInteractor: ConnectChildInteractor,
    private val apiErrorTextProvider: ApiErrorTextProvider,
    private val preferences: AppPreferences,
    private val authenticationInteractor: AuthenticationInteractor,
    private val userProvider: UserProvider,
    private val dispatchers: Dispatchers,
    private val analyticsFamilyFacade: AnalyticsFamilyFacade,
    private val onboardingAnalyticsFacade: OnboardingAnalyticsFacade,
    private val supportStarter: SupportStarter,
    private val familyCodeActivator: FamilyCodeActivator,
    private val familyConnectPrefs: FamilyConnectPrefs,
    private val mtsPrefsProvider: MtsPreferences,
    private val appsFlyerPrefs: AppsFlyerPrefs,
    private val questionnaireAnalyticsFacade: QuestionnaireAnalyticsFacade,
    private val marketingWatchDeeplinkActivator: MarketingWatchDeeplinkActivator,
    private val marketingWatchPrefs: MarketingWatchPrefs,
    private val appsFlyerConversionHandler: AppsFlyerConversionHandler,
    private val childrenInteractor: ChildrenInteractor,
    private val operatorsStarter: OperatorsStarter,
    private val buildConfigProvider: BuildConfigProvider,
    private val addFromChildDeeplinkActivator: AddFromChildDeeplinkActivator,
    private val personalisationExperiment: PersonalisationExperiment,
    private val promoCodeFromDeeplinkActivator: PromoCodeFromDeeplinkActivator,
) : BasePresenter<SelectDeviceView>(dependency) {

    var connectWatchFlow = false
    var childFlowRequired = false

    private var preferencesSubscription: j43? = null
    private var deeplinkSubscription: j43? = null

    var connected = false
    private var waitingForResume = false
    private var lastActivityTime = 0L

    // Returns the current user, otherwise the result of registering. Null means both gave nothing.
    private suspend fun registerUserIfNeeded() = withContext(dispatchers.io) {
        userProvider.get() ?: authenticationInteractor.registerUser()
    }

    // Like registerUserIfNeeded, but restores the user by the stored MTS id.
    private suspend fun reloadUserIfNeeded() = withContext(dispatchers.io) {
        userProvider.get() ?: authenticationInteractor.reloadUser(
            mtsPrefsProvider.getMtsId()
        )
    }

    private fun updateLastActivityTime() {
        lastActivityTime = System.currentTimeMillis()
    }

    // Same view steps as onError, with the text taken from the API error provider.
    private fun showRegisterOrReloadFailure() {
        view?.setProgressVisible()
        view?.hideLoading()
        view?.showError(apiErrorTextProvider.getErrorText())
    }

    // Clears both the connecting state and the stored connect-flow flag.
    fun resetSelection() {
        view?.setProgressVisible()
        connectChildInteractor.setConnecting(false)
        preferences.setConnectFlow(false)
    }

    override fun attach(view: SelectDeviceView) {
        super.attach(view)

        coroutineScope.launch {
            addFromChildDeeplinkActivator.getChildOpenFlow().collect { isNeedConnect ->
                if (isNeedConnect) {
                    // Only a true value marks the screen connected; false never clears it.
                    connected = true
                }
            }
        }

        // Subscribes only until the family code is activated. Once a confirmed event sets the
        // flag, later attaches skip this.
        if (!familyConnectPrefs.isFamilyCodeActivated()) {
            familyCodeActivator
                .getEvents()
                .observeOn(ok.a())
                .subscribe {
                    // Events are ignored until the code is confirmed.
                    if (familyConnectPrefs.isFamilyCodeConfirm()) {
                        view.showConnectedWatch()
                        familyConnectPrefs.setFamilyCodeActivated(true)
                    }
                }
                .also {
                    preferencesSubscription = addViewDisposable(it)
                }
        }

        // Debug builds register a missing user as soon as the view attaches.
        if (buildConfigProvider.isDebugBuild()) {
            coroutineScope.launch(getExceptionHandler()) {
                registerUserIfNeeded()
            }
        }

        operatorsStarter.prepare()
        // A fresh attach never waits for a resume left over from an earlier view.
        waitingForResume = false

        val isConfirmed = !onboardingAnalyticsFacade.isFirstSession()
        // Needs a first session, so it never holds when isConfirmed does.
        val showPersonalisation = personalisationExperiment.isNew() &&
            onboardingAnalyticsFacade.isFirstSession() &&
            preferences.isConnectFlowPassed()

        val showQuestionnaire =
            connectChildInteractor.isConnecting() || childFlowRequired

        // Only the first matching branch runs, so the order sets priority: a returning user always
        // gets the phone screen, and operators outrank the watch, family-code and questionnaire
        // screens. If nothing matches, no screen is opened here.
        when {
            isConfirmed -> {
                view.showPhoneScreen()
            }
            // Operators are offered only when no promo code came from a deep link. The view must
            // be a FragmentActivity for this cast.
            !promoCodeFromDeeplinkActivator.isPromoCodeRecognized() &&
                operatorsStarter.isAvailable() ->
                operatorsStarter.show(view as FragmentActivity, R.id.container)
            connectWatchFlow -> {
                tracker().track(AnalyticsEvent.Empty("connect_watch", true, true))
                view.showConnectWatchScreen()
            }
            showPersonalisation -> {
                view.showFamilyCode()
            }
            showQuestionnaire -> {
                view.showQuestionScreen()
            }
        }

        val useAppsFlyer =
            appsFlyerPrefs.isMarketingWatchConfirm() && !appsFlyerPrefs.isMarketingWebViewShown()

        val useMarketingWatch =
            marketingWatchPrefs.isMarketingWatchConfirm() && !marketingWatchPrefs.isMarketingWebViewShown()

        // Only in a first session, and only while at least one marketing source has a confirmation
        // whose web view is not yet shown.
        if (!isConfirmed && (useAppsFlyer || useMarketingWatch)) {
            // The source is chosen by the AppsFlyer flag alone, even if its web view was already shown
            val subscription = if (appsFlyerPrefs.isMarketingWatchConfirm()) {
                appsFlyerConversionHandler
                    .conversionData()
                    .observeOn(ok.a())
                    .subscribe {
                        view.showCode(it)
                        appsFlyerPrefs.setMarketingWebViewShown(true)
                    }
            } else {
                marketingWatchDeeplinkActivator
                    .getShopLink()
                    .observeOn(ok.a())
                    .subscribe {
                        view.showCode(it)
                        marketingWatchPrefs.setMarketingWebViewShown(true)
                    }
            }

            deeplinkSubscription = addViewDisposable(subscription)
        }
    }

    override fun startResumeScope() {
        // Runs on every resume, before the base class, for an MTS Junior user who already has at
        // least one child.
        if (mtsPrefsProvider.isMtsJunior() && childrenInteractor.getChildren().size > 0) {
            view?.showChildAdded()
        }
        super.startResumeScope()
        if (connected && waitingForResume) {
            waitingForResume = false
        }
    }

    override fun endResumeScope() {
        super.endResumeScope()
        if (connected) {
            // Only a connected screen that is paused waits for resume; the next resume clears the
            // flag.
            waitingForResume = true
        }
    }

    fun onDismissConnect() {
        connectChildInteractor.cancel()
    }

    fun onNextStep() {
        analyticsFamilyFacade.trackConnectClick()
        view?.showPhoneConnection()
    }

    fun openSupport() {
        supportStarter.open(SupportSource.FIRST_SESSION_ENTER_CODE.value)
    }

    fun onQuestionSelected(context: Context, pos: Int, title: String) {
        // Marked answered even when the title matches no known question.
        preferences.setQuestionAnswered(true)

        val resources = context.resources
        val firstQuestionTitle = resources.getString(StringsR.string.title_first_question)
        val firstQuestionTitleV2 = resources.getString(StringsR.string.title_first_question_v2)
        val secondQuestionTitle = resources.getString(StringsR.string.title_second_question)
        val thirdQuestionTitle = resources.getString(StringsR.string.title_third_question)
        val fourthQuestionTitle = resources.getString(StringsR.string.title_fourth_question)
        val fifthQuestionTitle = resources.getString(StringsR.string.title_fifth_question)
        val fifthQuestionTitleV2 = resources.getString(StringsR.string.title_fifth_question_v2)
        val sixthQuestionTitle = resources.getString(StringsR.string.title_sixth_question)

        // The first title found wins, so a title containing several question strings is tracked
        // under the earlier one. A title matching none tracks nothing. The position is sent
        // 1-based, so pos 0 is tracked as 1.
        when {
            title.contains(firstQuestionTitle) ->
                questionnaireAnalyticsFacade.trackQuestion(WEB_SEARCH_QUESTION_ID, pos + 1)
            title.contains(firstQuestionTitleV2) ->
                questionnaireAnalyticsFacade.trackQuestion(WEB_SEARCH_QUESTION_ID, pos + 1)
            title.contains(secondQuestionTitle) ->
                questionnaireAnalyticsFacade.trackQuestion(ADS_IN_APPS_QUESTION_ID, pos + 1)
            title.contains(thirdQuestionTitle) ->
                questionnaireAnalyticsFacade.trackQuestion(ADS_IN_SOCIAL_MEDIA_AND_WEB_QUESTION_ID, pos + 1)
            title.contains(fourthQuestionTitle) ->
                questionnaireAnalyticsFacade.trackQuestion(WEB_ARTICLE_QUESTION_ID, pos + 1)
            title.contains(fifthQuestionTitle) ->
                questionnaireAnalyticsFacade.trackQuestion(FRIENDS_QUESTION_ID, pos + 1)
            title.contains(fifthQuestionTitleV2) ->
                questionnaireAnalyticsFacade.trackQuestion(FRIENDS_QUESTION_ID, pos + 1)
            title.contains(sixthQuestionTitle) ->
                questionnaireAnalyticsFacade.trackQuestion(FROM_SCHOOL_QUESTION_ID, pos + 1)
        }

        view?.setNewOfferVisible(personalisationExperiment.isNew())

        // Only the presence of the token is logged, never its value
        val token = userProvider.get()?.token
        Timber.tag(LOG_TAG).d("token u = ${if (token != null) "<hidden>" else null}")
    }

    fun onSkipQuestionnaire() {
        questionnaireAnalyticsFacade.trackSkip()
    }

    fun onSwitchToPhone(isSelectDeviceAnimationNeeded: Boolean) {
        view?.showSelectDeviceAnimation(isSelectDeviceAnimationNeeded)
        coroutineScope.launch(getExceptionHandler()) {
            updateLastActivityTime()
            Timber.tag(LOG_TAG).d("user = ${userProvider.get()}")
            // On a missing user the call is made once more and its result is logged before the error is shown
            if (!mtsPrefsProvider.isMtsConnected() || mtsPrefsProvider.getMtsId() == "" || mtsPrefsProvider.getMtsId() == "null") {
                registerUserIfNeeded() ?: run {
                    Timber.tag(LOG_TAG).d("отработал registerIfNeed = ${registerUserIfNeeded()}")
                    showRegisterOrReloadFailure()
                    return@launch
                }
            } else
                reloadUserIfNeeded() ?: run {
                    Timber.tag(LOG_TAG).d("отработал reloadIfNeed = ${reloadUserIfNeeded()}")
                    showRegisterOrReloadFailure()
                    return@launch
                }

            view?.showLoading()
            val result = connectChildInteractor.connect(MTS_CONNECTION_SOURCE)
            // Rethrown so the launch's exception handler deals with it. Connected and the connect
            // flow stay unset.
            if (result is ConnectResult.Error) {
                throw result.throwable
            }
            // Set before the view updates; the resume-scope hooks read it to track
            // waitingForResume.
            connected = true
            preferences.setConnectFlow(true)
            view?.hideLoading()
            // Any result other than Error is expected to be a ConnectionCode here.
            view?.showConnectionCode(result as ConnectResult.ConnectionCode)
            view?.setCodeBlockVisible(true)
        }
    }

    fun onScreenShown() {
        analyticsFamilyFacade.trackScreenShown()
    }

    fun onOtherOptionSelected() {
        analyticsFamilyFacade.trackOtherOption()
        view?.showConnectWatchScreen()
    }

    override fun onError(errorMessage: String) {
        view?.setProgressVisible()
        view?.hideLoading()
        view?.showError(errorMessage)
    }

    companion object {
        private const val LOG_TAG = "select_device_presenter"
        private const val MTS_CONNECTION_SOURCE = "onboarding"

        private const val WEB_SEARCH_QUESTION_ID = "web_search"
        private const val ADS_IN_APPS_QUESTION_ID = "ads_in_apps"
        private const val ADS_IN_SOCIAL_MEDIA_AND_WEB_QUESTION_ID = "ads_on_social_media_and_web"
        private const val WEB_ARTICLE_QUESTION_ID = "web_article"
        private const val FRIENDS_QUESTION_ID = "friends"
        private const val FROM_SCHOOL_QUESTION_ID = "school"
    }
}
