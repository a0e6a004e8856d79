/*
 * Provides the success sheet's presenter, which adds nothing to BasePresenter, so all screen
 * behaviour lives in the fragment.
 */
package org.nordatra.app.activityes.success_screen

import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency

class WebPaySuccessSubscriptionPresenter(dependency: BasePresenterDependency): BasePresenter<WebPaySuccessSubscriptionContract.View>(dependency), WebPaySuccessSubscriptionContract.Presenter {

}
