/*
 * Drives the settings screen. attachView fills in the distance unit, voice assistant visibility,
 * the Mts item, the premium icon toggle and notification settings visibility, and tracks a screen
 * event. Each resume scope start refreshes the user email and the Mts item again. Click handlers
 * forward to the view, the navigator, the analytics tracker or the interactors. Turning the
 * premium icon on may first open a paywall, and the toggle then follows the purchase result.
 */
package unnamed

import kotlinx.coroutines.launch
import org.nordatra.analytics.domain.model.AnalyticsEvent

class SettingsPresenter(
    private val userProvider: UserProvider,
    private val localizationSettings: LocalizationSettings,
    private val cancellationStarter: AccountFlowModeChangeListener,
    private val mtsDataProvider: MtsDataProvider,
    private val mtsAnalyticsFacade: MtsJuniorAnalytics,
    private val mapper: SettingsMapper,
    dependency: Dependency,
    private val buildConfigProvider: BuildConfigProvider,
    private val premiumIconInteractor: PremiumIconInteractor,
    private val mtsStarter: UrlOpener,
    private val billingInteractor: SubscriptionManager,
    private val firstDayPremiumPlanV2Experiment: FirstDayPremiumPlanV2Experiment,
    private val paywallsStarter: PaywallsStarter,
    private val notificationSettingsExperiment: NotificationSettingsGate
) : BasePresenter<SettingsView>(dependency) {

    public override fun startResumeScope() {
        super.startResumeScope()
        showUserInfo()
        showMtsItem()
    }

    override fun attachView(view: SettingsView) {
        super.attachView(view)
        showDistanceUnit()
        // The voice assistant entry needs both build flags; if either is false it is hidden.
        view.setVoiceAssistantVisible(buildConfigProvider.isMtsEnabled && buildConfigProvider.isVoiceAssistantEnabled)
        showMtsItem()
        tracker.trackAnalyticsEvent(AnalyticsEvent.Empty("my_account_screen", true, true))
        // Without premium icon access, the toggle is shown only if any subscription grants it or the experiment is active
        if (!billingInteractor.filteredBillingInformation.isPremiumIconAvailable()) {
            if (billingInteractor.getAllSubscriptions().any { it.isPremiumIconAvailable() } ||
                firstDayPremiumPlanV2Experiment.isActive()
            ) {
                view.setPremiumIconState(premiumIconInteractor.premiumIconState())
            }
        } else {
            // With premium icon access already granted, the toggle state is always shown.
            view.setPremiumIconState(premiumIconInteractor.premiumIconState())
        }
        // Notification settings are shown only when the experiment reports notifications as not
        // enabled.
        view.setNotificationSettingsVisible(!notificationSettingsExperiment.isNotificationsEnabled())
    }

    private fun showMtsItem() {
        val mtsAvailable = mtsDataProvider.isAvailable
        // The item is shown at once with the mapping of a null id, so it appears before any fetch
        // finishes.
        view?.showMtsItem(mtsAvailable, mapper.map(null))
        if (mtsAvailable) {
            // When available, the id is fetched in a coroutine and the item is shown again with
            // it. Errors go to exceptionHandler, and the view may have detached by then, hence the
            // null-safe call.
            viewModelScope.launch(exceptionHandler) {
                val mtsId = mtsDataProvider.getMtsId()
                view?.showMtsItem(true, mapper.map(mtsId))
            }
        }
    }

    private fun showDistanceUnit() {
        view?.setDistanceUnit(localizationSettings.getDistanceUnit())
    }

    private fun showUserInfo() {
        view?.setUserEmail(userProvider.get()?.userEmail)
    }

    fun onProfileClicked() {
        view?.openProfile(localizationSettings.getDistanceUnit())
    }

    fun onDeleteAccountClicked() {
        tracker.trackAnalyticsEvent(AnalyticsEvent.Empty("deleteAccount_selected", true, true))
        cancellationStarter.onAccountFlowModeChange(AccountFlowMode.REMOVE_ACCOUNT)
    }

    fun onSupportClicked() {
        view?.showSupport()
    }

    fun onRouterClicked() {
        navigator?.resetNavigation()
    }

    fun onPremiumIconClicked() {
        // A missing user, a missing email or an unverified email all fail the != true check and
        // lead to email verification; a verified email does nothing.
        if (userProvider.get()?.userEmail?.isVerified() != true) {
            view?.showEmailVerification()
        }
    }

    fun onVoiceAssistantClicked() {
        tracker.trackAnalyticsEvent(AnalyticsEvent.Empty("user_account_voice_assistant_button_click", true, true))
        navigator?.popBackStackTo(72)
    }

    fun onDistanceUnitChanged(distanceUnit: DistanceUnit) {
        localizationSettings.setDistanceUnit(distanceUnit)
        showDistanceUnit()
    }

    fun onMtsEnterClicked() {
        mtsAnalyticsFacade.trackEnter(MtsEntryPoint.PROFILE)
        viewModelScope.launch(exceptionHandler) {
            val mtsId = mtsDataProvider.getMtsId()

            // With an id, the main page opens with a URL; without one, only authorisation is
            // launched and the URL is null.
            val launchTarget = if (mtsId != null) LaunchTarget.MAIN_PAGE else LaunchTarget.ONLY_AUTH
            val url = if (mtsId != null) "https://junior.mts.ru" else null

            // The lambda receives the activity from the navigator, and the opener needs it to
            // start the target.
            navigator?.navigate {
                mtsStarter.openUrl(
                    activity = it,
                    launchTarget = launchTarget,
                    entryPoint = MtsEntryPoint.PROFILE,
                    url = url
                )
            }
        }
    }

    fun onPremiumIconToggled(isChecked: Boolean) {
        tracker.trackEvent(
            "premium_icon_toggle_switch",
            mapOf("state" to if (isChecked) "on" else "off"),
            true,
            true
        )
        // The paywall path applies only when switching on, the experiment is active and premium
        // isn't bought. In that case the interactor is not updated here. Switching off, or any
        // other case, sets the interactor directly.
        if (isChecked && firstDayPremiumPlanV2Experiment.isActive() &&
            !billingInteractor.filteredBillingInformation.isPremiumBought()
        ) {
            paywallsStarter.startPaywallsScreen(
                PaywallTrigger.UpgradeFull,
                "my_account_screen",
            ) { result ->
                val isPremium = result.isPurchased && billingInteractor.filteredBillingInformation.isPremiumBought()
                view?.setPremiumIconState(isPremium)
            }
        } else {
            premiumIconInteractor.setPremiumIconEnabled(isChecked)
        }
    }
}
