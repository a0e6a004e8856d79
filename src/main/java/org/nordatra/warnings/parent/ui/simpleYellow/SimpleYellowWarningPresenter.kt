/*
 * Shows one child's warning on a screen and handles the user's answer to it. On attach it builds
 * screen state from the warning type and pushes it to the view, then records analytics and marks
 * the type as shown. While the screen is started it observes the child's warning and closes the
 * screen once that warning is gone or has a different type. The buttons either force a refresh,
 * mark the warning rejected, or subscribe to low-battery pushes. When the screen is dismissed, a
 * flag set after an unresolved refresh decides between opening a follow-up dialog and marking the
 * warning type closed.
 */
package org.nordatra.warnings.parent.ui.simpleYellow

import kotlin.jvm.optionals.getOrNull
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.utils.ext.applyIoUiStandard
import org.nordatra.child.api.ChildProvider
import org.nordatra.config.ConfigProvider
import org.nordatra.warnings.parent.R
import org.nordatra.warnings.parent.api.WarningsPushSubscriber
import org.nordatra.warnings.parent.api.model.Warning
import org.nordatra.warnings.parent.api.model.WarningType
import org.nordatra.warnings.parent.data.AnalyticsFacade
import org.nordatra.warnings.parent.data.ScreenClickAction
import org.nordatra.warnings.parent.domain.WarningsInternalInteractor
import org.nordatra.warnings.parent.starter.WarningArguments

internal class SimpleYellowWarningPresenter(
    dependency: BasePresenterDependency,
    private val warning: Warning,
    private val childId: String,
    private val childProvider: ChildProvider,
    private val warningsInteractor: WarningsInternalInteractor,
    private val analyticsFacade: AnalyticsFacade,
    private val warningsPushSubscriber: WarningsPushSubscriber,
    private val configProvider: ConfigProvider
) : BasePresenter<SimpleYellowWarningContract.View>(dependency),
    SimpleYellowWarningContract.Presenter {

    /**
     * Set to true only by openNextScreen when a forced refresh still returns the same warning, and
     * never reset. onDismissed reads it to choose between the follow-up dialog and
     * setWarningClosed.
     */
    private var needShowSetupChildInstructionsOnDismiss = false

    override fun attach(view: SimpleYellowWarningContract.View) {
        super.attach(view)
        // Content is built after super.attach, because displayContent writes through the nullable
        // view.
        displayContent()
        analyticsFacade.trackWarningsScreenShown(warning.type)
        warningsInteractor.setWarningShown(warning.type)
    }

    override fun onStart() {
        super.onStart()
        // Start listening to warnings
        // If the current warning changes, close the screen
        observeWarningsResolution()
    }

    private fun observeWarningsResolution() {
        // Subscribed again on every onStart and disposed on stop, so the screen only reacts while
        // it is started. A warning of the same type whose other fields changed does not close the
        // screen; only an empty result or a different type does.
        warningsInteractor.observeWarning(childId, 10000L)
            .applyIoUiStandard()
            .subscribe { warningOptional ->
                if (warningOptional.isPresent.not() || warningOptional.get().type != warning.type) {
                    view?.close()
                }
            }.disposeOnStop()
    }

    private fun displayContent() {
        // Only MULTIPLE gets the layout with the affected-feature list; every other type goes
        // through the single-warning branches.
        when (warning.type) {
            WarningType.MULTIPLE -> displayMultipleWarnings()
            else -> displaySingleWarning()
        }
    }

    private fun displayMultipleWarnings() {
        val affectedFeatures = warning.affectedFeatures
        val childAppName = configProvider.config.childAppName
        val screenState = MultipleWarningScreenState(
            title = context.getString(R.string.warnings_need_phone_setup_title, childAppName),
            subTitle = context.getString(R.string.warnings_need_phone_setup_text),
            additionalText = context.getString(
                R.string.warnings_resolve_problems_on_childs_phone,
                childAppName
            ),
            affectedFeatures = affectedFeatures,
            firstButtonAction = ::onCompleteClicked
        )

        view?.displayMultipleWarning(screenState)
    }

    private fun displaySingleWarning(){
        val childAppName = configProvider.config.childAppName
        val screenState = when (warning.type) {
            // The Android title is used only when the child is found and reports Android. An
            // unknown child gives null, which fails the == true check and falls back to the iOS
            // title.
            WarningType.WIFI_OFF -> {
                // WiFi
                if (childProvider.getById(childId)?.isAndroid() == true) {
                    SingleWarningScreenState(
                        title = context.getString(R.string.warnings_geo_inaccurate_title_android),
                        subTitle = context.getString(R.string.warnings_turn_on_wifi),
                        firstButtonAction = ::onCompleteClicked
                    )
                } else {
                    SingleWarningScreenState(
                        title = context.getString(R.string.warnings_geo_inaccurate_title_ios),
                        subTitle = context.getString(R.string.warnings_turn_on_wifi),
                        firstButtonAction = ::onCompleteClicked
                    )
                }
            }

            WarningType.SIGNAL -> {
                SingleWarningScreenState(
                    title = context.getString(R.string.warnings_function_signal_doesnt_work),
                    subTitle = context.getString(
                        R.string.warnings_resolve_problems_on_childs_phone,
                        childAppName
                    ),
                    firstButtonAction = ::onCompleteClicked
                )
            }

            WarningType.STATISTICS -> {
                SingleWarningScreenState(
                    title = context.getString(R.string.warnings_function_app_statistics_doesnt_work),
                    subTitle = context.getString(
                        R.string.warnings_resolve_problems_on_childs_phone,
                        childAppName
                    ),
                    firstButtonAction = ::onCompleteClicked
                )
            }

            // STALE and the two DISCHARGED types set their own icon and first-button title and
            // hide the second button. The other branches leave these to SingleWarningScreenState's
            // defaults.
            WarningType.STALE -> {
                SingleWarningScreenState(
                    title = context.getString(R.string.warnings_stale_title),
                    subTitle = context.getString(R.string.warnings_stale_description),
                    icon = R.drawable.ic_pingo_stale,
                    firstButtonTitle = R.string.warnings_understand,
                    firstButtonAction = ::onCompleteClicked,
                    secondButtonVisible = false,
                )
            }

            WarningType.DISCHARGED_PHONE -> {
                SingleWarningScreenState(
                    title = context.getString(R.string.warnings_phone_dischardged_title),
                    subTitle = context.getString(R.string.warnings_phone_dischardged_description),
                    icon = R.drawable.ic_pingo_phone_discharged,
                    firstButtonTitle = R.string.enable_notifications_button_text,
                    firstButtonAction = { subscribeToLowBatteryPushes() },
                    secondButtonVisible = false,
                )
            }

            WarningType.DISCHARGED_WATCH -> {
                SingleWarningScreenState(
                    title = context.getString(R.string.warnings_watch_dischardged_title),
                    subTitle = context.getString(R.string.warnings_watch_dischardged_description),
                    icon = R.drawable.ic_pingo_watch_discharged,
                    firstButtonTitle = R.string.enable_notifications_button_text,
                    firstButtonAction = { subscribeToLowBatteryPushes() },
                    secondButtonVisible = false,
                )
            }

            else -> {
                // Fallback for any type without its own branch: a generic setup title and
                // subtitle, both formatted with the child app name.
                SingleWarningScreenState(
                    title = context.getString(
                        R.string.warnings_need_phone_setup_title,
                        childAppName
                    ),
                    subTitle = context.getString(
                        R.string.warnings_resolve_problems_on_childs_phone,
                        childAppName
                    ),
                    firstButtonAction = ::onCompleteClicked
                )
            }
        }

        view?.displaySingleWarning(screenState)
    }

    override fun onCompleteClicked() {
        // The refresh is disposed on detach rather than on stop, so it can finish while the screen
        // is stopped. Loading stays visible from subscription until success or error.
        warningsInteractor.forceUpdate(childId)
            .applyIoUiStandard()
            .doOnSubscribe { view?.showLoading() }
            .doFinally { view?.hideLoading() }
            .subscribe({
                // The shown warning and the current one are compared with equals, and a missing
                // current warning counts as resolved. For example, if the refresh still returns a
                // warning equal to the shown one, areWarningsResolved is false and the dismiss
                // flag is set.
                val updatedWarning = warningsInteractor.getCurrentWarning(childId).getOrNull()
                openNextScreen(areWarningsResolved = warning != updatedWarning)
            }, {
                // On a failed refresh the screen closes without setting the flag, so dismissal
                // marks the type closed instead of opening the follow-up dialog.
                warningsInteractor.forceUpdateInBackground(childId)
                view?.close()
            }).disposeOnDetach()
        // Tracked as soon as the click happens, before the refresh finishes and whatever its
        // outcome.
        analyticsFacade.trackWarningsScreenClicked(warning.type, ScreenClickAction.DONE)
    }

    private fun subscribeToLowBatteryPushes() {
        // The screen closes in doFinally on success or error. The returned subscription is not
        // tied to the presenter's disposal.
        warningsPushSubscriber.subscribeToLowButteryPushes()
            .doFinally { view?.close() }
            .subscribe()
    }

    private fun openNextScreen(areWarningsResolved: Boolean) {
        view?.close()
        // Only an unresolved result sets the flag; a resolved one just closes the screen.
        if (areWarningsResolved.not()) {
            needShowSetupChildInstructionsOnDismiss = true
        }
    }

    override fun onDontShowAgainClicked() {
        markAsRejected()
        view?.close()
        analyticsFacade.trackWarningsScreenClicked(warning.type, ScreenClickAction.NOT_SHOW)
    }

    private fun markAsRejected() {
        // Up to two retries (three attempts in total), then errors are swallowed. The screen
        // therefore closes whether or not the rejection was saved.
        warningsInteractor.markAsRejected(childId, warning)
            .retry(2)
            .onErrorComplete()
            .applyIoUiStandard()
            .subscribe()
            .disposeOnDetach()
    }

    override fun onClosedByUser() {
        analyticsFacade.trackWarningsScreenClicked(warning.type, ScreenClickAction.CLOSE)
    }

    override fun onDismissed() {
        // A background refresh is requested on every dismissal, whichever path follows.
        warningsInteractor.forceUpdateInBackground(childId)
        if (needShowSetupChildInstructionsOnDismiss) {
            // Opens the follow-up dialog with the same child and warning that this screen showed.
            navigator?.showDialog(
                16,
                WarningArguments(
                    childId = childId,
                    warning = warning
                )
            )
        } else {
            // Reached when no unresolved refresh happened, such as after a close button, "don't
            // show again", or a failed or resolved refresh.
            warningsInteractor.setWarningClosed(warning.type)
        }
    }

}
