package org.nordatra.app.experiments.tariffsEmergencyDispatch.dispatchForm

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/** The emergency dispatch's form, filled after the emergency tariff's purchase. */
class EmergencyDispatchFormContract {

    interface View : MvpView {
        fun isInputEmptyExist(): Boolean
        fun showError()
        fun showLoading()
        fun hideLoading()
        fun closePopup()
        fun goToFailPopup()
        fun sendBackToActivity()
    }

    interface Presenter : MvpPresenter<View> {
        fun onButtonClicked(
            userName: String,
            userPhone: String,
            childName: String,
            age: String,
            childPhone: String,
            isPhotoAdded: Boolean
        )

        fun onClickedButtonSupport()
    }
}
