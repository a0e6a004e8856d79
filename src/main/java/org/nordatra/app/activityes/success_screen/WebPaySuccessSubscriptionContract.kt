/*
 * Groups the View and Presenter marker interfaces that tie this screen to the base MVP types.
 */
package org.nordatra.app.activityes.success_screen

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

class WebPaySuccessSubscriptionContract {

    interface View : MvpView

    interface Presenter : MvpPresenter<View>
}
