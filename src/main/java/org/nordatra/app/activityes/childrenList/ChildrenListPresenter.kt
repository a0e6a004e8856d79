/*
 * Shows a parent the list of their approved children and handles navigation from it. Work is
 * started at four lifecycle points: attach runs one-off side effects, start subscribes to a
 * combined stream, resume watches family-code activation, and intents are routed when handled. The
 * combined stream merges periodic child updates, child warnings and the informer banner into a
 * ChildrenListState. handleState either navigates away for zero or one child, or builds list items
 * whose click callbacks call back into this presenter. Each subscription is registered for
 * disposal at detach, stop or pause, so it ends with the matching lifecycle step.
 */
package org.nordatra.app.activityes.childrenList

import android.app.Activity
import android.content.Intent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.rx2.asFlowable

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.activityes.childrenList.list.ChildrenListItem
import org.nordatra.app.activityes.parent.InformerActionDelegate
import org.nordatra.app.activityes.secondParent.AnalyticsFamilyFacade
import org.nordatra.app.activityes.secondParent.FamilyCodeFromDeeplinkActivator
import org.nordatra.app.activityes.secondParent.FamilyConnectPrefs
import org.nordatra.app.classes.isConnectingWatch
import org.nordatra.app.newarch.screen.watch.videocall.incoming.IncomingArguments
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.utils.extensions.toObservable
import org.nordatra.auth.ParentUser
import org.nordatra.auth.UserManager
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.navigation.DeepLinkHandler
import org.nordatra.base.utils.ext.applyIoUiStandard
import org.nordatra.base.utils.ext.onErrorRetryWithDelay
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.family.parent.ConnectChildInteractor
import org.nordatra.informer.InformerInteractor
import org.nordatra.informer.InformerModel
import org.nordatra.informer.InformerState
import org.nordatra.migrate_to_ru_gmd.MigrateToRuGmd
import org.nordatra.warnings.parent.api.WarningsInteractor
import org.nordatra.warnings.parent.api.model.ChildWarning
import org.nordatra.warnings.parent.api.model.Warning

import timber.log.Timber

/**
 * InformerActionDelegate calls are forwarded to the injected informerActionDelegate, which is how
 * the informer item's click is handled.
 */
@Suppress("DEPRECATION")
class ChildrenListPresenter(
    dependency: BasePresenterDependency,
    private val familyCodeActivator: FamilyCodeFromDeeplinkActivator,
    private val familyConnectPrefs: FamilyConnectPrefs,
    private val familyAnalytics: AnalyticsFamilyFacade,
    private val migrateToRuGmd: MigrateToRuGmd,
    private val childrenInteractor: ChildrenInteractor,
    private val preferences: Preferences,
    private val childrenUtils: ChildrenUtils,
    private val warningsInteractor: WarningsInteractor,
    private val connectChildInteractor: ConnectChildInteractor,
    private val deepLinkHandler: DeepLinkHandler,
    private val userManager: UserManager,
    private val informerInteractor: InformerInteractor,
    informerActionDelegate: InformerActionDelegate,
) : BasePresenter<ChildrenListContract.View>(dependency),
    ChildrenListContract.Presenter,
    InformerActionDelegate by informerActionDelegate {

    override fun attach(view: ChildrenListContract.View) {
        super.attach(view)
        // Runs on every attach, so the offer popup check, screen analytics and connection-code
        // reset repeat if the view is re-attached.
        migrateToRuGmd.showPopupOfferToInstallRuGmdIfNeeded()
        analytics.track(AnalyticsEvent.Empty(EVENT_SCREEN))
        connectChildInteractor.resetConnectionCode()
        showPromoPopupIfNeeded()
    }

    private fun showPromoPopupIfNeeded() {
        // Disposed only on detach, so this keeps running across stop and start; only emissions
        // that are ParentUser reach the promo check, and other user types are ignored.
        val disposable = userManager.userObserver.toObservable()
            .applyIoUiStandard()
            .subscribe(
                { user ->
                    if (user is ParentUser) {
                        view?.openPromoIfNeeded(user)
                    }
                },
                { throwable ->
                    Timber.d(throwable, "Error while observing user in ChildrenList")
                }
            )

        disposable.disposeOnDetach()
    }

    @Deprecated("Use DeeplinkNavigator")
    override fun onIntentHandled(intent: Intent) {
        // Each matched branch returns, so the deep-link handler below runs only for unmatched or
        // missing EXTRA_SCREEN values. Only the email branch removes the extra from the intent.
        when (intent.getStringExtra("EXTRA_SCREEN")) {
            "SCREEN_SETUP_EMAIL" -> {
                intent.removeExtra("EXTRA_SCREEN")
                view?.openEmailConfirmation()
                return
            }
            "SCREEN_WATCH_VIDEO_INCOMING" -> {
                // The safe cast yields null when the extra is absent or of another type, and null
                // is passed on to the view.
                val incomingArguments = intent.getSerializableExtra(
                    "EXTRA_SERIALIZABLE"
                ) as? IncomingArguments
                view?.openIncomingVideoCall(incomingArguments)
                return
            }
            "SCREEN_ROUTES" -> {
                // A missing childId is passed on as an empty string.
                val childId = intent.getStringExtra("childId") ?: ""
                view?.openRoutes(childId)
                return
            }
        }

        if (deepLinkHandler.hasScreenWithoutChild(intent)) {
            // Assumes the view is an Activity, as the handler needs one.
            deepLinkHandler.handle(view as Activity, intent)
        }
    }

    override fun onRefreshCalled() {
        // Fresh data arrives through the stream subscribed in subscribeToChildren, not through
        // this call.
        childrenInteractor.forceUpdate()
    }

    override fun onMenuClicked() {
        view?.openMenu()
    }

    override fun onStart() {
        super.onStart()

        // Subscribed on every start and disposed on stop, so only one children stream is active at
        // a time.
        subscribeToChildren()
    }

    override fun onResume() {
        super.onResume()

        observeFamilyCode()
    }

    private fun observeFamilyCode() {
        // Once the flag is set, later resumes skip the subscription. While the code is not
        // confirmed, emissions are ignored and listening continues until pause.
        if (!familyConnectPrefs.isFamilyCodeActivated) {
            val disposable = familyCodeActivator.observeData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (familyConnectPrefs.isFamilyCodeConfirm) {
                        view?.openSuccess()
                        familyConnectPrefs.isFamilyCodeActivated = true
                    }
                }

            disposable.disposeOnPause()
        }
    }

    private fun subscribeToChildren() {
        // combineLatest emits only after all three sources have emitted at least once, then again
        // whenever any of them emits. Both the children and warnings sources are polled every
        // REQUEST_DELAY_MS.
        val observable = Observable.combineLatest(
            childrenInteractor.observeWithPeriodicalUpdate(REQUEST_DELAY_MS),
            warningsInteractor.observeChildrenWarnings(REQUEST_DELAY_MS),
            observeInformer(),
        ) { children, warnings, informerState ->
            val filteredChildren = children.filter { it.isApproved }
            // Unapproved children are dropped before warnings are matched. For example, three
            // children with one unapproved give a state with two entries.
            ChildrenListState(
                children = filteredChildren.map { ChildWithWarning(it, warnings.getFor(it)) },
                informer = informerState,
            )
        }
        // On error, the stream waits RETRY_DELAY_MS and resubscribes, up to RETRY_COUNT times.
        // After that the error handler logs and hides the spinner, and the list stays stale until
        // the next start.
        val disposable = observable
            .applyIoUiStandard()
            .onErrorRetryWithDelay(RETRY_DELAY_MS, RETRY_COUNT)
            .subscribe(::handleState) {
                Timber.d(it)
                view?.hideRefreshing()
            }

        disposable.disposeOnStop()
    }

    private fun List<ChildWarning>.getFor(child: Child): Warning? {
        // Takes the first warning whose childId matches. Returns null when none matches.
        return this.find { it.childId == child.childId }?.warning
    }

    private fun observeInformer(): Observable<InformerState> {
        // distinctUntilChanged stops equal consecutive informer states from re-triggering
        // combineLatest and rebuilding the list.
        return informerInteractor.informerState.asFlowable()
            .toObservable()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
    }

    private fun handleState(state: ChildrenListState) {
        // The spinner is hidden on every emission, including ones that navigate away.
        view?.hideRefreshing()

        // A single child skips the list
        if (state.children.size == 1) {
            val child = state.children.first().child
            view?.openCoppaOrMap(child)
            return
        }

        // Zero approved children sends the user to the launcher. In this case and in the one-child
        // case, the informer state is not shown.
        if (state.children.isEmpty()) {
            view?.openLauncher()
            return
        }

        val items = createItems(state.children, state.informer)
        view?.displayItems(items)
    }

    private fun createItems(
        children: List<ChildWithWarning>,
        informer: InformerState,
    ): List<ChildrenListItem> = buildList {
        // The banner is added first, and only for the Show state.
        if (informer is InformerState.Show) {
            add(
                ChildrenListItem.Informer(
                    informer.model,
                ).apply {
                    clickAction = {
                        onInformerClicked(informer.model, view as Activity)
                    }
                },
            )
        }
        // sortedBy on a Boolean is stable and puts false before true. So [connecting A, connected
        // B, connected C] becomes B, C, A: connected children keep their order and connecting
        // watches move to the end.
        addAll(
            children.sortedBy { it.child.isConnectingWatch }
                .map { (child, warning) ->
                    if (child.isConnectingWatch) {
                        ChildrenListItem.WatchConnecting(
                            child,
                        ).apply {
                            clickAction = { onConnectingWatchClicked(child) }
                            clickDeleteAction = { onDeleteConnectingWatchClicked(child) }
                        }
                    } else {
                        ChildrenListItem.ChildConnected(
                            child,
                            warning,
                        ).apply {
                            clickAction = { onConnectedChildClicked(child) }
                        }
                    }
                },
        )
        add(
            ChildrenListItem.AddAnotherChild.apply {
                clickAction = { onAddAnotherChildClicked() }
            },
        )
    }

    private fun onConnectingWatchClicked(child: Child) {
        view?.openWatchConnection(child.childId)
    }

    private fun onDeleteConnectingWatchClicked(child: Child) {
        view?.showDeleteDialog(child)
    }

    override fun onConfirmDeleteClicked(child: Child) {
        view?.showLoader()
        // On success the app is relaunched rather than the list refreshed. Both outcomes hide the
        // loader first.
        val disposable = childrenInteractor.removeChild(child)
            .applyIoUiStandard()
            .subscribe({
                view?.hideLoader()
                view?.relaunchApp()
            }) {
                view?.hideLoader()
                view?.showDeleteError()
            }

        disposable.disposeOnStop()
    }

    private fun onConnectedChildClicked(child: Child) {
        // The child is stored as selected before the next screen opens.
        childrenUtils.selectChild(child.childId)
        view?.openCoppaOrMap(child)
    }

    private fun onAddAnotherChildClicked() {
        analytics.track(AnalyticsEvent.Empty(EVENT_SCREEN_ADD_CHILD_BUTTON))
        familyAnalytics.trackBtnAddFamilyClicked()
        // These preferences are written before the connect screen opens.
        preferences.setTrackCloseScreenFamily(false)
        preferences.setConnectChildrenFromList(true)
        view?.openConnectChild()
    }

    companion object {
        /**
         * Shared by the children and warnings polling intervals.
         */
        private const val REQUEST_DELAY_MS = 15_000L
        private const val RETRY_COUNT = 3L
        private const val RETRY_DELAY_MS = 3_000L

        @Deprecated("Use analytics model")
        private const val EVENT_SCREEN = "open_screen_children_list"
        private const val EVENT_SCREEN_ADD_CHILD_BUTTON = "child_list_button_add_next_clicked"
    }
}
