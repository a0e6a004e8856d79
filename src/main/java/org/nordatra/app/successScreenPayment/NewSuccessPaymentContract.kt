/*
 * Pairs empty view and presenter interfaces for the success-payment screen's MVP wiring.
 */
package org.nordatra.app.successScreenPayment

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

class NewSuccessPaymentContract {
    interface View : MvpView

    interface Presenter : MvpPresenter<View>
}
