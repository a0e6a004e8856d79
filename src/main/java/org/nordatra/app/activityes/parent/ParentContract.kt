/*
 * Defines the MVP contract for the parent screen. View lists what the presenter can ask the screen
 * to do, such as opening feature screens, showing and hiding popups, configuring the navigation
 * bar and launching live functions. Presenter lists the user actions and system callbacks that the
 * screen passes back to it. Presenter extends MvpPresenter bound to this View, so each presenter
 * is typed against exactly these screen operations.
 */
package org.nordatra.app.activityes.parent

import android.content.Intent
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJuniorType
import org.nordatra.app.experiments.mtsJuniorExperiment.analytics.MtsJuniorReferrer
import org.nordatra.app.newarch.model.todo.Task
import org.nordatra.auth.ParentUser
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView
import org.nordatra.family.parent.Child
import org.nordatra.warnings.parent.api.model.Warning

interface ParentContract {

    interface View : MvpView {

        // Basic calls
        fun checkForUpdates()
        fun close()
        fun startNewIntent()
        fun popUpChangeParent(user: ParentUser, childId: String)
        fun showWebPopUpScreen(url: String, referrer: String)
        fun congratulateWithCodeActivation()

        // Navigation
        fun setNavBarVisible(isVisible: Boolean)
        fun showChildrenList()
        fun selectMapTab()
        /**
         * There are two navigation bar setup calls that take the same isLiveEnabled flag, and this
         * contract leaves the choice between them to the presenter.
         */
        fun setupNavBar(isLiveEnabled: Boolean)
        fun setupNewNavBar(isLiveEnabled: Boolean)
        /**
         * Unlike the screens below that take a Child, this one takes a nullable childId, so the
         * map can be opened without a specific child.
         */
        fun showMapScreen(childId: String?)
        /**
         * The places, routes, signal and paywall screens all take a referrer string alongside the
         * child.
         */
        fun showPlacesScreen(child: Child, referrer: String)
        fun showRoutesScreen(child: Child, referrer: String)
        fun showSignalScreen(child: Child, referrer: String)
        fun showEventsScreen()
        fun showChatScreen(child: Child)
        fun showMenu()
        fun showLauncherScreen()
        fun showFirstDayOfferScreen(intent: Intent)
        fun showSuccessScreenConnectToFamily()
        fun showCompletedTaskScreen(task: Task)
        fun showPaywallForNOpen(child: Child, referrer: String)
        fun showMtsJunior(type: MtsJuniorType, referrer: MtsJuniorReferrer)

        // Live function
        fun showConfirmCodePopup(code: String)
        fun hideConfirmCodePopup()
        fun showConnectFromMapMain()
        fun showLiveFunction(selectedChild: Child)
        fun updateBottomMenuItems(child: Child, isWatchedFunction: Boolean)
        fun openWarnings(childId: String?, warning: Warning)
        fun startFunction(funcId: String, child: Child, referer: String)
    }

    /**
     * Receives events from the View; most take no arguments, so any state they act on belongs to
     * the presenter.
     */
    interface Presenter : MvpPresenter<View> {

        fun onNewIntent(intent: Intent)
        fun onBackPressed()
        /**
         * This is kept separate from onNewIntent, so the two sources of intents reach the
         * presenter through different entry points.
         */
        fun onReceive(intent: Intent)
        fun onNavigationItemSelected()
        fun onMenuClick()
        fun onMapClick()
        fun onLiveClick()
        fun onMenuDismiss()
        fun onSignalClick()
        fun onRoutesClick()
        fun onPlacesClick()
        fun onEventsClick()
        fun onReferralItemClick()
        fun onChatClick()
        fun onOpenTaskList()
        /**
         * Reports whether the paywall popup handler actually showed a popup, so the presenter can
         * act on either outcome.
         */
        fun onPaywallPopupHandlerFinished(hasPopupShown: Boolean)
    }
}
