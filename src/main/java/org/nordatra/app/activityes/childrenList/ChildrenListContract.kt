package org.nordatra.app.activityes.childrenList

import android.content.Intent
import org.nordatra.app.activityes.childrenList.list.ChildrenListItem
import org.nordatra.app.newarch.screen.watch.videocall.incoming.IncomingArguments
import org.nordatra.auth.ParentUser
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView
import org.nordatra.family.parent.Child

/** The children list: the parent's connected children and watches, an informer, and adding another child. */
interface ChildrenListContract {
    interface View : MvpView {
        fun displayItems(items: List<ChildrenListItem>)
        fun hideRefreshing()
        fun showLoader()
        fun hideLoader()
        fun showDeleteDialog(child: Child)
        fun showDeleteError()

        fun openCoppaOrMap(child: Child)
        fun openLauncher()
        fun relaunchApp()
        fun openMenu()
        fun openConnectChild()
        fun openWatchConnection(childId: String?)
        fun openSuccess()
        fun openPromoIfNeeded(user: ParentUser)
        fun openEmailConfirmation()
        fun openIncomingVideoCall(arguments: IncomingArguments?)
        fun openRoutes(childId: String)
    }

    interface Presenter : MvpPresenter<View> {
        fun onIntentHandled(intent: Intent)
        fun onRefreshCalled()
        fun onMenuClicked()
        fun onConfirmDeleteClicked(child: Child)
    }
}
