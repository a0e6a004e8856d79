/*
 * Declares the settings screen contract. The presenter receives user actions for email, voice, MTS
 * entry, account deletion, notifications and distance unit, and the view renders state and opens
 * sub-screens.
 */
package org.nordatra.app.newarch.screen.settings

import org.nordatra.app.auth.AuthManager
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJuniorType
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView
import org.nordatra.routes.domain.interactor.DistanceUnit

interface SettingsContract {
    interface Presenter : MvpPresenter<View> {

        fun onClickEmailSettings()
        fun onClickBack()
        fun onClickVoice()
        fun onMtsEnterClicked()
        fun deleteAccount()
        fun manageNotifications()
        /**
         * Choosing a distance unit is a round trip: the view's chooseDistanceUnit shows the
         * current unit, and the pick comes back through onDistanceUnitSelected.
         */
        fun chooseDistanceUnit()
        fun onDistanceUnitSelected(distanceUnit: DistanceUnit)
    }

    interface View : MvpView {
        fun setVoiceHelperVisibility(isVisible : Boolean)
        fun showMtsEnter(show : Boolean)
        fun showEmailScreen()
        /**
         * The registration status travels with the email so the view can render both together.
         */
        fun setEmailData(status: AuthManager.RegistrationStatus, email: String)
        fun showNotificationManagementScreen()
        fun showMtsJunior(type: MtsJuniorType)
        fun showDistanceUnit(distanceUnit: DistanceUnit)
        fun chooseDistanceUnit(currentDistanceUnit: DistanceUnit)
    }
}
