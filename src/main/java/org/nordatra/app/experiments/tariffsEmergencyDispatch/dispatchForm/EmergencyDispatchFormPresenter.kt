package org.nordatra.app.experiments.tariffsEmergencyDispatch.dispatchForm

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.support.api.SupportStarter

/**
 * The emergency dispatch's form: every field must be filled; the form goes to the backend, and a refused or failed
 * send leads to the failure popup. from is the referrer the form was opened with.
 */
class EmergencyDispatchFormPresenter(
    private val from: String,
    dependency: BasePresenterDependency,
    private val api: EmergencyDispatchApi,
    private val supportStarter: SupportStarter,
) : BasePresenter<EmergencyDispatchFormContract.View>(dependency), EmergencyDispatchFormContract.Presenter {

    override fun attach(view: EmergencyDispatchFormContract.View) {
        super.attach(view)
        analytics.track(AnalyticsEvent.Map("emergency_dispatch_form_shown", mapOf("ar" to from), true, false))
    }

    override fun onButtonClicked(
        userName: String,
        userPhone: String,
        childName: String,
        age: String,
        childPhone: String,
        isPhotoAdded: Boolean
    ) {
        val view = view ?: return
        if (view.isInputEmptyExist()) {
            view.showError()
            return
        }
        view.showLoading()
        api.sendForm(userName, userPhone, childName, age, childPhone, if (isPhotoAdded) 1 else 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                this.view?.hideLoading()
                if (response.error == 0 && response.result) {
                    analytics.track(AnalyticsEvent.Map("emergency_dispatch_form_sent", mapOf("ar" to from), true, false))
                    this.view?.closePopup()
                } else {
                    showFailure()
                }
            }, {
                this.view?.hideLoading()
                showFailure()
            })
            .disposeOnCleared()
    }

    private fun showFailure() {
        view?.goToFailPopup()
        view?.sendBackToActivity()
    }

    override fun onClickedButtonSupport() {
        // The support chat is a guess.
        supportStarter.openChat("emergency_dispatch_form")
    }
}
