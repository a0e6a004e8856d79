/*
 * Drives the red warning screen for one child's warning. attach fills the title and subtitle and
 * records the screen as shown. onStart watches the child's current warning and closes the screen
 * when it disappears or its type changes. The click handlers force a refresh, open support or log
 * analytics. A private flag set after an unsuccessful "done" check links onCompleteClicked to
 * onDismissed, which then shows the setup-instructions dialog instead of marking the warning
 * closed.
 */
package org.nordatra.warnings.parent.ui.simpleRed

import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.utils.ext.applyIoUiStandard
import org.nordatra.child.api.ChildProvider
import org.nordatra.config.ConfigProvider
import org.nordatra.warnings.parent.R
import org.nordatra.warnings.parent.api.model.Warning
import org.nordatra.warnings.parent.api.model.WarningType
import org.nordatra.warnings.parent.data.AnalyticsFacade
import org.nordatra.warnings.parent.data.ScreenClickAction
import org.nordatra.warnings.parent.domain.WarningsInternalInteractor
import org.nordatra.warnings.parent.starter.WarningArguments

/**
 * childId selects whose warnings are read, observed and refreshed, while warning stays fixed and
 * is what every comparison and analytics event uses.
 */
internal class SimpleRedWarningPresenter(
    dependency: BasePresenterDependency,
    private val warning: Warning,
    private val childId: String,
    private val childProvider: ChildProvider,
    private val warningsInteractor: WarningsInternalInteractor,
    private val analyticsFacade: AnalyticsFacade,
    private val configProvider: ConfigProvider
) : BasePresenter<SimpleRedWarningContract.View>(dependency), SimpleRedWarningContract.Presenter {

    /**
     * Becomes true only when the refresh after "done" still finds the same warning, and is read in
     * onDismissed to pick the dialog over setWarningClosed.
     */
    private var needShowSetupChildInstructionsOnDismiss = false

    override fun attach(view: SimpleRedWarningContract.View) {
        super.attach(view)

        displayTitle()
        displaySubtitle()

        // Showing is recorded on every attach, both in analytics and in the interactor, keyed by
        // warning type.
        analyticsFacade.trackWarningsScreenShown(warning.type)
        warningsInteractor.setWarningShown(warning.type)
    }

    override fun onStart() {
        super.onStart()
        // Subscribes on each start and is disposed on stop, so the screen reacts to warning
        // updates only while started.
        observeWarningsResolution()
    }

    private fun observeWarningsResolution() {
        warningsInteractor.observeWarning(childId, 10000L)
            .applyIoUiStandard()
            .subscribe { warningOptional ->
                // Нужно закрыть экран, если изменился тип текущего отображаемого варнинга
                // Если не изменился - то оставить как есть, этот экран касается только одного варнинга
                if (!warningOptional.isPresent || warningOptional.get().type != warning.type) {
                    // An empty Optional closes the screen just like a different type, while the
                    // same type with other changed fields keeps it open.
                    view?.close()
                }
            }.disposeOnStop()
    }

    private fun displayTitle() {
        val child = childProvider.getById(childId)
        val parentAppName = configProvider.config.childAppName
        // Only five types yield a title, and any other gives null, so the title is left unset. For
        // the two geo types the Android text is used only when the child is found and isAndroid()
        // is true, so an unknown child gets the iOS text.
        val title = when (warning.type) {
            WarningType.GEO_OFF -> if (child?.isAndroid() == true) {
                context.getString(R.string.warnings_geo_off_title_android, parentAppName)
            } else {
                context.getString(R.string.warnings_geo_off_title_ios, parentAppName)
            }
            WarningType.GEO_INACCURATE -> if (child?.isAndroid() == true) {
                context.getString(R.string.warnings_geo_inaccurate_title_android)
            } else {
                context.getString(R.string.warnings_geo_inaccurate_title_ios)
            }
            WarningType.INTERNET -> context.getString(R.string.warnings_bad_internet_title_settings)
            WarningType.INACCURATE_LOCATION -> context.getString(R.string.warnings_inaccurate_location_title)
            WarningType.WAITING -> context.getString(R.string.warnings_waiting_title)
            else -> null
        }
        if (title != null) {
            view?.displayTitle(title)
        }
    }

    private fun displaySubtitle() {
        val subtitle = context.getString(
            R.string.warnings_resolve_problems_on_childs_phone,
            configProvider.config.childAppName
        )
        view?.displaySubtitle(subtitle)
    }

    /**
     * Loading is shown on subscribe and hidden in doFinally, so it is removed after success, error
     * or disposal alike.
     */
    override fun onCompleteClicked() {
        warningsInteractor.forceUpdate(childId)
            .applyIoUiStandard()
            .doOnSubscribe { view?.showLoading() }
            .doFinally { view?.hideLoading() }
            .subscribe({
                // The current warning is compared with the shown one after the refresh. For
                // example, if it is still equal, resolved is false and the flag is set, but if it
                // is empty, null differs from warning, so resolved is true.
                val newWarning = warningsInteractor.getCurrentWarning(childId)
                val newWarningValue = if (newWarning.isPresent) newWarning.get() else null
                val areWarningsResolved = warning != newWarningValue
                openNextScreen(areWarningsResolved)
            }, {
                // On failure the refresh is retried in the background and the screen closes with
                // the flag untouched, so dismissal marks the warning closed.
                warningsInteractor.forceUpdateInBackground(childId)
                view?.close()
            }).disposeOnDetach()

        // The DONE event is logged at click time, before the refresh result arrives.
        analyticsFacade.trackWarningsScreenClicked(warning.type, ScreenClickAction.DONE)
    }

    private fun openNextScreen(areWarningsResolved: Boolean) {
        // The screen closes in both outcomes, and only the unresolved one leaves work for
        // onDismissed.
        view?.close()

        if (!areWarningsResolved) {
            needShowSetupChildInstructionsOnDismiss = true
        }
    }

    override fun onHelpClicked() {
        view?.openSupport(childId, warning.screenName)

        analyticsFacade.trackWarningsScreenClicked(warning.type, ScreenClickAction.HELP)
    }

    override fun onClosedByUser() {
        analyticsFacade.trackWarningsScreenClicked(warning.type, ScreenClickAction.CLOSE)
    }

    override fun onDismissed() {
        // A background refresh runs on every dismissal, whichever branch follows.
        warningsInteractor.forceUpdateInBackground(childId)

        if (needShowSetupChildInstructionsOnDismiss) {
            // warning is still unresolved: show the dialog with setup instructions for the child's phone
            navigator?.showDialog(
                16,
                WarningArguments(childId, warning)
            )
        } else {
            // Reached whenever the flag is false, which covers resolved after done, user close, a
            // failed refresh or a close triggered by the observer.
            warningsInteractor.setWarningClosed(warning.type)
        }
    }
}
