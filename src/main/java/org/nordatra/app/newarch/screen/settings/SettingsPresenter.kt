/*
 * Drives the account settings screen. On attach it fills the view with the distance unit and the
 * visibility of the voice helper and account-entry rows. On every resume it refreshes the email
 * block from AuthManager. Click handlers then navigate, open view screens or record analytics
 * events. Outside attach, the view and navigator are reached through safe calls, so those calls do
 * nothing while either is null. A distance unit change is written to LocalizationInteractor first
 * and then read back for display.
 */
package org.nordatra.app.newarch.screen.settings

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.auth.AuthManager
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJuniorType
import org.nordatra.app.experiments.mtsJuniorExperiment.analytics.MtsJuniorReferrer
import org.nordatra.app.experiments.mtsJuniorExperiment.experiments.MtsAccountExperiment
import org.nordatra.app.newarch.model.SurveyType
import org.nordatra.app.newarch.screen.settings.account.survey.SurveyArgument
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.routes.domain.interactor.DistanceUnit
import org.nordatra.routes.domain.interactor.LocalizationInteractor
import org.nordatra.utils.LocaleUtils

class SettingsPresenter(
    dependency: BasePresenterDependency,
    private val authManager: AuthManager,
    private val localizationInteractor: LocalizationInteractor,
    private val mtsAccountExperiment: MtsAccountExperiment
) : BasePresenter<SettingsContract.View>(dependency), SettingsContract.Presenter {

    /**
     * Within view.run the passed view is the receiver, so setVoiceHelperVisibility and
     * showMtsEnter go straight to it, while updateDistanceUnit goes through the nullable view
     * property.
     */
    override fun attach(view: SettingsContract.View): Unit = view.run {
        super.attach(view)
        updateDistanceUnit()
        // The voice helper row is visible only when LocaleUtils.isRuLocale() returns true.
        setVoiceHelperVisibility(LocaleUtils.isRuLocale())
        showMtsEnter(mtsAccountExperiment.shouldShowMtsEnterAccount())

        analytics.track(
            event = AnalyticsEvent.Empty("my_account_screen")
        )
    }

    /**
     * Because the email is refreshed on each resume rather than once on attach, a change made on
     * another screen shows as soon as this one resumes.
     */
    override fun onResume() {
        super.onResume()
        updateEmail()
    }

    override fun onClickBack() {
        navigator?.goBack()
    }

    override fun onClickVoice() {
        analytics.track(
            event = AnalyticsEvent.Empty("user_account_voice_assistant_button_click")
        )
        // voice assistant screen
        navigator?.showScreen(72)
    }

    /**
     * Does nothing once the status is EMAIL_CONFIRMED; every other status opens the email screen.
     */
    override fun onClickEmailSettings() {
        if (authManager.registrationStatus != AuthManager.RegistrationStatus.EMAIL_CONFIRMED) {
            view?.showEmailScreen()
        }
    }

    override fun manageNotifications() {
        view?.showNotificationManagementScreen()
    }

    override fun chooseDistanceUnit() {
        view?.chooseDistanceUnit(localizationInteractor.distanceUnit)
    }

    /**
     * Nothing is deleted here: the handler only requests the survey dialog with REMOVE_ACCOUNT.
     * The tracking event below is sent even when navigator is null.
     */
    override fun deleteAccount() {
        // survey dialog shown before the account is removed
        navigator?.showDialog(
            dialogId = 3,
            arguments = SurveyArgument(type = SurveyType.REMOVE_ACCOUNT)
        )

        analytics.track(AnalyticsEvent.Empty("deleteAccount_selected"))
    }

    /**
     * The selection is saved first and then reread from the interactor, so the view shows whatever
     * value the interactor holds after selectDistanceUnit.
     */
    override fun onDistanceUnitSelected(distanceUnit: DistanceUnit) {
        localizationInteractor.selectDistanceUnit(distanceUnit)
        updateDistanceUnit()
    }

    private fun updateDistanceUnit() {
        view?.showDistanceUnit(localizationInteractor.distanceUnit)
    }

    private fun updateEmail() {
        view?.setEmailData(authManager.registrationStatus, authManager.email)
    }

    /**
     * The event is tracked with the PROFILE referrer before the view is asked to show the
     * ONLY_AUTH flow.
     */
    override fun onMtsEnterClicked() {
        mtsAccountExperiment.trackEnterToMts(MtsJuniorReferrer.PROFILE)
        view?.showMtsJunior(MtsJuniorType.ONLY_AUTH)
    }
}
