/*
 * Drives a popup for one warning on one child's device. On attach it fills in the title, hint and
 * illustration, logs analytics, and takes the warning type out of the registry while the popup is
 * shown. The continue action waits for the registry's warning stream, then compares the child's
 * current warning with this one; if it is unchanged, the view closes and pendingAction is set. On
 * dismissal the child is removed from the registry, and then, depending on pendingAction and the
 * type, the anti-removal screen opens, a follow-up dialog is requested, or the type is added back.
 * While the stop scope lives, a periodic stream closes the popup once the child's warning
 * disappears or changes type.
 */
package unnamed

import android.annotation.SuppressLint
import org.nordatra.warnings.parent.R

@SuppressLint("NewApi")
class ChildWarningPresenter(
    dependency: Dependency,
    private val warning: ScreenWarning,
    private val referrer: String?,
    private val childId: String,
    private val childProvider: ItemTree,
    private val warningsInteractor: ChildWarningRegistry,
    private val analyticsFacade: ChildStatusAnalytics,
    private val config: AppConfig,
    private val antiRemovalProvider: AntiRemovalProvider
) : BasePresenter<WarningView>(dependency), WarningContract {
    /**
     * Set only when a continue check finds the warning unchanged; onDismissed reads it to choose
     * between a follow-up and restoring the warning type.
     */
    private var pendingAction = false

    override fun attachView(view: WarningView) {
        super.attachView(view)
        updateTitle()
        showResolveProblemsHint()
        updateResultCause()
        if (warning.type == WarningType.ANTI_REMOVAL) {
            analyticsFacade.trackDisabledBanDeletion()
        } else {
            analyticsFacade.trackPopupShown(warning.type, referrer)
        }
        // The type stays removed while the popup is on screen; onDismissed adds it back when no
        // follow-up is pending.
        warningsInteractor.removeType(warning.type)
    }

    private fun showResolveProblemsHint() {
        view?.showHint(context.getString(R.string.warnings_resolve_problems_on_childs_phone, config.getChildAppName()))
    }

    override fun onCloseClicked() {
        analyticsFacade.trackPopupAction(warning.type, AnalyticsAction.CLOSE)
    }

    override fun onPrimaryAction() {
        if (warning.type == WarningType.ANTI_REMOVAL) {
            view?.close()
            antiRemovalProvider.open()
        } else {
            view?.openHelp(childId, warning.screenName)
        }
        analyticsFacade.trackPopupAction(warning.type, AnalyticsAction.HELP)
    }

    override fun onDismissed() {
        // Runs on every dismissal, before the branch below decides what follows.
        warningsInteractor.removeChild(childId)

        if (pendingAction && warning.type == WarningType.ANTI_REMOVAL) {
            antiRemovalProvider.open()
        } else if (pendingAction) {
            // The follow-up dialog carries the same child, warning and referrer as this popup.
            navigator?.showDialogById(
                16,
                ChildWarningEvent(childId, warning, referrer)
            )
        } else {
            warningsInteractor.addType(warning.type)
        }
    }

    override fun onContinue() {
        // A failing stream drops this child from the registry and closes the popup without running
        // the resolution check.
        val disposable = warningsInteractor.getWarningsStream(childId)
            .applyCompletableSchedulers()
            .doOnSubscribe { view?.showLoading() }
            .doOnDispose { hideLoading() }
            .subscribe(
                { this.checkResolution() },
                { throwable: Throwable? ->
                    warningsInteractor.removeChild(
                        childId
                    )
                    view?.close()
                })

        addViewDisposable(disposable)
        analyticsFacade.trackPopupAction(warning.type, AnalyticsAction.DONE)
    }

    private fun finishWithResult(areWarningsResolved: Boolean) {
        view?.close()
        if (!areWarningsResolved) {
            pendingAction = true
        }
    }

    private fun updateTitle() {
        val child = childProvider.getChild(childId)
        val childName = config.getChildAppName()
        // Types not listed give null, which leaves the current title untouched.
        val title =
            when (warning.type) {
                WarningType.GEO_OFF -> if (child.isAndroid()) context.getString(
                    R.string.warnings_geo_off_title_android,
                    childName
                ) else context.getString(R.string.warnings_geo_off_title_ios, childName)
                WarningType.GEO_INACCURATE -> if (child.isAndroid()) context.getString(R.string.warnings_geo_inaccurate_title_android) else context.getString(R.string.warnings_geo_inaccurate_title_ios)
                WarningType.INTERNET -> context.getString(R.string.warnings_bad_internet_title_settings)
                WarningType.INACCURATE_LOCATION -> context.getString(R.string.warnings_inaccurate_location_title)
                WarningType.WAITING -> context.getString(R.string.warnings_waiting_title)
                WarningType.ANTI_REMOVAL -> context.getString(
                    R.string.warnings_anti_removal_title,
                    config.getChildAppName()
                )
                else -> null
            }
        if (title != null) {
            view?.showTitle(title)
        }
    }

    override fun createStopScope() {
        super.createStopScope()
        subscribeToWarningChanges()
    }

    private fun subscribeToWarningChanges() {
        addStopDisposable(
            warningsInteractor.observeWarningsWithPeriod(childId)
                .applyObservableSchedulers()
                .subscribe { screenWarning ->
                    if (!screenWarning.isPresent || warning.type != screenWarning.get().type) {
                        view?.close()
                    }
                }
        )
    }

    private fun checkResolution() {
        val optional = warningsInteractor.getChildWarning(childId)
        val newWarning = if (optional.isPresent) optional.get() else null
        // A missing warning gives null, which never equals warning, so it counts as resolved;
        // otherwise ScreenWarning's equality decides.
        val areWarningsResolved = warning != newWarning
        finishWithResult(areWarningsResolved)
    }

    private fun hideLoading() {
        view?.hideLoading()
    }

    private fun updateResultCause() {
        val imageRes = when (warning.type) {
            WarningType.ANTI_REMOVAL -> IllustrationType.CR_SEEN_SOME_SHIT_ERROR
            else -> IllustrationType.CR_IMA_JOKE_FOR_YOU
        }
        view?.showIllustration(imageRes)
    }
}
