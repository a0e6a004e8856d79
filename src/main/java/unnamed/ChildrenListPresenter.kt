/*
 * Presenter for the children list screen. It merges four streams (children, warnings, locations
 * and informer events) into a ChildrenState. renderState then either navigates directly (one
 * child, or none) or shows list items built by buildListItems. onAttach does one-time setup and
 * handles a preset childId, startResumeScope watches for family-code activation and starts the
 * paywall or parent approval, and createStopScope starts the children observation. Each
 * subscription is tied to the pause, resume or detach scope through addToPause, addToResume or
 * addToDetach.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import android.app.Activity
import androidx.annotation.Keep
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Comparator
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.family.parent.Child
import timber.log.Timber

class ChildrenListPresenter(
    private val parameters: ChildIdArgs,
    dependency: Dependency,
    private val familyCodeActivator: FamilyCodeFromDeeplinkActivator,
    private val familyConnectPrefs: FamilyCodePrefs,
    private val familyAnalytics: AnalyticsFamilyFacade,
    private val migrateToRuGmd: MigrationService,
    private val childrenInteractor: ChildrenInteractor,
    private val childrenUtils: ChildrenUtils,
    private val warningsInteractor: WarningsInteractor,
    private val childLocationsProvider: ChildLocationsProvider,
    private val connectChildInteractor: ConnectChildInteractor,
    private val deepLinkHandler: DeeplinkHandler3,
    private val userProvider: UserProvider,
    private val informerInteractor: InformerInteractorContract,
    private val router: ChildrenListRouter,
    private val billingInteractor: BillingInteractor,
    private val informerActionDelegate: InformerActionDelegate,
    private val hardPaywallExperiment: Toggleable3,
    private val paywallsStarter: PaywallsStarter,
    private val unapprovedConnections: ConnectionsSource,
    private val familyStarter: ChildConnectionListener,
    private val referralInteractor: ChildPairingPresenter
) : BasePresenter<ChildrenListView>(dependency), InformerActionDelegate {

    // Opens the family screen once after a family code has been activated
    private fun observeFamilyCodeActivation() {
        // The subscription is skipped entirely once the handled flag is stored, so later resumes
        // never open the family-connected screen again.
        if (!familyConnectPrefs.isActivationHandled()) {
            familyCodeActivator
                .observeActivation()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Navigation happens only while an activation is pending, and setting the
                    // handled flag afterwards is what the check above reads on later resumes.
                    if (familyConnectPrefs.hasPendingActivation()) {
                        router.openFamilyConnected()
                        familyConnectPrefs.setActivationHandled(true)
                    }
                }
                .addToPause()
        }
    }

    private fun openWatchChildDetails(child: Child) {
        return router.openWatch(child.childId)
    }

    private fun showChildDetails(child: Child) {
        view?.showChildMenu(child)
    }

    private fun selectChild(child: Child) {
        // The selection is stored before navigating, so the opened child screen sees it as
        // selected.
        childrenUtils.selectChild(child.childId)
        router.openChild(child)
    }

    /**
     * A child counts as "watch" only when it is a watch and has no warning. compareValues puts
     * false before true, so warning-free watches sort last. Because sortedWith is stable, [ok
     * watch, phone, warned watch] becomes [phone, warned watch, ok watch].
     */
    private class WatchFirstComparator : Comparator<ChildExtended> {
        override fun compare(lhs: ChildExtended, rhs: ChildExtended): Int {
            val isLhsWatch = lhs.child.isWatch() && lhs.warning == null
            val isRhsWatch = rhs.child.isWatch() && rhs.warning == null

            return compareValues(isLhsWatch, isRhsWatch)
        }
    }

    /**
     * The presenter itself implements InformerActionDelegate so that buildListItems can route
     * informer clicks through here to the injected delegate.
     */
    override fun handleInformerAction(model: InformerState, activity: Activity) {
        informerActionDelegate.handleInformerAction(model, activity)
    }

    //region Private
    private fun buildListItems(children: List<ChildExtended>, f: InformerEvent): List<ChildrenItem> {
        // The order is fixed: an optional informer item first, then the sorted children, then
        // ADD_CHILD. Even an empty children list yields the add item.
        val result = mutableListOf<ChildrenItem>()

        // add informer item if exists
        if (f is InformerEvent.Opened) {
            val informerItem = ChildrenItem.InformerItem(f.model).apply {
                // The view is read when the item is clicked, not when the list is built.
                setOnClick { handleInformerAction(f.model, view as Activity) }
            }
            result += informerItem
        }

        val list = children.sortedWith(WatchFirstComparator()).map {
            // This uses the same predicate as WatchFirstComparator, so only warning-free watches
            // become WatchItem; every other child is split by whether it has a warning.
            if (it.child.isWatch() && it.warning == null) {
                ChildrenItem.WatchItem(it.child,null).apply {
                    setOnClick { openWatchChildDetails(it.child) }
                    setOnLongClick { showChildDetails(it.child) }
                }
            } else when (it.warning) {
                null -> ChildrenItem.ChildItem(it.child, it.location)
                    .apply { setOnClick { selectChild(it.child) } }
                else -> ChildrenItem.ChildWarningItem(it.child, it.location, it.warning)
                .apply { setOnClick { selectChild(it.child) } }
            }
        }

        result += list

        // apply replaces the click handler on ADD_CHILD every time the list is rebuilt.
        result += ChildrenItem.ADD_CHILD.apply { setOnClick { onAddNextClicked() } }
        return result
    }

    /**
     * Only the first connection of a successful result is used. Its childId is converted to a
     * string to look up the child. Nothing happens on a non-success result or an unknown child.
     */
    private suspend fun maybeApproveParent() {
        unapprovedConnections.getConnections().also { result ->
            if (result is ConnectionsSource.Result.Success) {
            result.connections.firstOrNull()
                    ?.let {
                        childrenInteractor.getChildById(it.childId.toString())?.also {
                            // first() is the same element that firstOrNull returned above, so it
                            // is non-null here.
                            familyStarter.onChildConnected(it, result.connections.first())
                        }
                    }
            }
        }
    }

    private fun findWarningFor(list: List<Warning>, child: Child) : ScreenWarning? {
        // The first warning whose childId matches wins; the result is null when none matches.
        return list.firstOrNull { it.childId == child.childId }?.screenWarning
    }

    private fun buildInformerStream(): Observable<InformerEvent> {
        // Device types and app versions come from one getChildren() snapshot taken when the stream
        // is built, and sets collapse duplicates. Neither these values nor isPaid() are re-read
        // when the children stream emits later.
        return childrenInteractor
            .getChildren()
            .let {
                ReactiveFlows.asObservable(
                    informerInteractor.observeInformerEvents(
                        deviceTypes = it.map { it.deviceType }.toSet(),
                        isSubscriptionActive = billingInteractor.isPaid(),
                        payloadVersion = 2008131,
                        appVersions = it.map { it.appVersion }.toSet()
                    )
                ).z().w().subscribeOn(Schedulers3.io())
            }
    }

    private fun observeChildren() {
        val childrenStream = childrenInteractor
            .observeChildrenWithPeriod(15000L)

        val warningsStream = warningsInteractor
            .observeAllWarnings(15000L)

        val locationsStream = childLocationsProvider.observeLocations(15000L)
            .subscribeOn(Schedulers3.io())

        val informerStream = buildInformerStream()

        // combineLatest waits until all four streams have emitted once, then recomputes the state
        // on any later emission.
        val combined = Observable.combineLatest<List<Child>, List<Warning>, List<ChildLocation>, InformerEvent, ChildrenState>(
            childrenStream, warningsStream, locationsStream, informerStream
        ) { children, warnings, locations, informerEvent ->
            val normalizedChildren = children.filter {
                // Children in any status outside these four are dropped before rendering.
                setOf(
                    ChildStatus.approved, ChildStatus.tie_pending_approve,
                    ChildStatus.tie_rejected_by_parent, ChildStatus.tie_rejected_by_time
                ).contains(it.status)
            }

            // Each child takes the first location with its childId, or null when none matches.
            val normalizedChildrenExt = normalizedChildren.map {
                ChildExtended(
                    it,
                    findWarningFor(warnings, it),
                    locations.firstOrNull { loc -> loc.childId == it.childId }
                )
            }

            ChildrenState(normalizedChildrenExt, informerEvent)
        }

        // Errors are only logged, and the subscription lives in the resume scope.
        combined
            .withSchedulers()
            .poll(period = 3000L, batch = 3L)
            .subscribe(
                { renderState(it) },
                { Timber.e(it) }
            )
            .addToResume()
    }

    /**
     * onDataLoaded is called before branching. Exactly one child opens that child's screen, zero
     * opens the empty state, and two or more render the list. The informer event only shows in the
     * list case.
     */
    private fun renderState(state: ChildrenState) {
        view?.onDataLoaded()
        if (state.children.size == 1) {
            val childExtended = state.children.first()
            return router.openChild(childExtended.child)
        }
        when {
            state.children.isEmpty() -> router.openEmptyState()
            else -> {
                val items = buildListItems(state.children, state.informer)
                view?.showItems(items)
            }
        }
    }

    private fun onAddNextClicked() {
        // Two analytics events are sent before navigating to the connect-next-child screen.
        tracker.track(
            AnalyticsEvent.Empty("child_list_button_add_next_clicked")
        )
        familyAnalytics.trackAddNextChild()
        router.openConnectNextChild()
    }

    private fun showPromoPopupIfNeeded() {
        // Each user emission is passed to router.canOpenUser, and the collecting job is cancelled
        // on detach.
        userProvider
            .observeUser()
            .onEach { user -> router.canOpenUser(user) }
            .launchIn(viewModelScope())
            .addToDetach()
    }
    //endregion

    fun removeChild(child: Child) {
        // The progress indicator is hidden on both the success path and the error path before the
        // outcome is shown.
        view?.showProgress()
        childrenInteractor
            .removeChild(child)
            .withCompletableSchedulers()
            .subscribe(
                {
                    view?.hideProgress()
                    router.onChildRemoved()
                },
                {
                    view?.hideProgress()
                    view?.showError()
                }
            )
            .addToResume()
    }

    @Keep
    fun handleIntent(intent: android.content.Intent) {
        // Known EXTRA_SCREEN values return early, so deep links are handled only when no screen
        // case matched.
        when (intent.getStringExtra("EXTRA_SCREEN")) {
            "SCREEN_ROUTES" -> {
                // A missing childId becomes an empty string.
                val childId = intent.getStringExtra("childId").orEmpty()
                return router.openRoutes(childId)
            }
            "SCREEN_WATCH_VIDEO_INCOMING" -> {
                // The safe cast gives null when the extra is absent or has another type.
                val args = intent.getSerializableExtra("EXTRA_SERIALIZABLE") as? VideoWatchArgs
                return router.openIncomingVideo(args)
            }
        }

        if (deepLinkHandler.canHandle(intent)) {
            deepLinkHandler.handle(view as Activity, intent)
        }
    }

    fun openAddChildScreen() {
        router.openAddChild()
    }

    fun refreshChildren() {
        childrenInteractor.refreshChildren()
    }

    override fun startResumeScope() {
        super.startResumeScope()
        observeFamilyCodeActivation()

        // With the experiment active, a paywall is started only if none is showing. A successful
        // close triggers parent approval; any other result closes the screen. Without the
        // experiment, approval runs directly, but again only when no paywall is showing.
        if (hardPaywallExperiment.isActive() && !paywallsStarter.isShowing()) {
            paywallsStarter.start(
                PaywallMode.WithMap(isBackArrow = false),
                "open",
                onClose = { result ->
                    if (result.isSuccess()) {
                        viewModelScope().launch {
                            maybeApproveParent()
                        }
                    } else {
                        router.close()
                    }
                }
            )
        } else if (!paywallsStarter.isShowing()) {
            viewModelScope().launch {
                maybeApproveParent()
            }
        }
    }

    override fun createStopScope() {
        super.createStopScope()
        // observeChildren is called after the base scope is created, on every creation of that
        // scope.
        observeChildren()
    }
    private fun cancelPendingLoads () {
        // For each child in the four displayed statuses, a Koin scope keyed by the child's id is
        // looked up, and c() is called on it when l() returns true.
        with(childrenInteractor) {
            getChildrenByStatus(
                ChildStatus.approved, ChildStatus.tie_rejected_by_parent,
                ChildStatus.tie_rejected_by_time, ChildStatus.tie_pending_approve
            ).map {
                getKoin().getScopeOrNull(it.childId)?.run {
                    if (this.l()) {
                        this.c()
                    }
                }
            }
        }
    }

    override fun onAttach(view: ChildrenListView) {
        super.onAttach(view)
        // Pending loads are cancelled first, before migration, tracking and navigation.
        cancelPendingLoads()

        migrateToRuGmd.migrate()
        // The badge value is read for tracking before it is reset to false below, so the event
        // reports the previous value.
        tracker.trackEvent("open_screen_children_list", mapOf("new_child_badge" to referralInteractor.newChildBadge().value))
        connectChildInteractor.refresh()

        showPromoPopupIfNeeded()
        referralInteractor.setNewChildBadge(false)
        // A preset childId for an unknown child just returns from onAttach. A known child opens
        // the watch screen if it is a watch, and is otherwise selected and opened.
        parameters.childId?.let { childId ->
            val child = childrenInteractor.getChildById(childId) ?: return
            if (child.isWatch()) {
                openWatchChildDetails(child)
            } else selectChild(child)
        }
    }
}
