/*
 * On each attach it pushes the configured child app name to the view; a help tap asks the view to
 * open the FAQ for the ERROR_LIVE screen.
 */
package org.nordatra.sound_around.parent.presentation.popups.errors.noMicPermission

import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.child.api.ChildProvider
import org.nordatra.config.ConfigProvider
import org.nordatra.support.api.SupportScreenName

internal class NoMicPermissionPresenter(
    dependency: BasePresenterDependency,
    private val configProvider: ConfigProvider,
    private val childProvider: ChildProvider,
) : BasePresenter<NoMicPermissionContract.View>(dependency), NoMicPermissionContract.Presenter {

    override fun attach(view: NoMicPermissionContract.View) {
        super.attach(view)
        view.setChildAppName(configProvider.config.childAppName)
    }

    override fun onGetHelpClicked() {
        // childId is null when there is no current child, and the call is skipped if no view is
        // attached.
        view?.openFaq(childProvider.current?.childId, SupportScreenName.ERROR_LIVE)
    }
}
