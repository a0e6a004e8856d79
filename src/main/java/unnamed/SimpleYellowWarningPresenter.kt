/*
 * Drives a popup that shows one warning about a child's device and reacts to the parent's choice.
 * attachView builds a screen state from the warning type, tracks the impression and removes that
 * type from the registry. onCompleteClicked reloads the child's warnings and compares them with
 * the shown one, which sets needsResolution. close() then either opens dialog 16 for unresolved
 * warnings or re-adds the type. While the stop scope is active, the popup also closes itself once
 * the stored warning disappears or changes type.
 */
package unnamed

import android.annotation.SuppressLint
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.nordatra.warnings.parent.R

@SuppressLint("NewApi")
class SimpleYellowWarningPresenter(
    dependency: PresenterDependency,
    private val referrer: String?,
    private val warning: Warning,
    private val childId: String,
    private val childProvider: ItemTree,
    private val warningsInteractor: ChildWarningRegistry,
    private val analyticsFacade: ChildStatusAnalytics,
    private val lowBatteryNotificationsInteractor: LowBatteryNotificationsInteractor,
    private val config: AppConfig
) : BasePresenter<FunctionsViewState>(dependency), FunctionsView {

    /**
     * Set only by closeWarningView when the warning is still present. close() reads it, so a popup
     * dismissed without pressing the action keeps it false.
     */
    private var needsResolution = false

    private fun closeWarningView(areWarningsResolved: Boolean) {
        view?.close()
        if (!areWarningsResolved) {
            needsResolution = true
        }
    }

    /**
     * Only MULTIPLE uses the combined screen. Every other type, including ones without a dedicated
     * case, goes through showSingleWarning.
     */
    private fun showWarning() = when (warning.type) {
        FeatureType.MULTIPLE -> showMultipleWarning()
        else -> showSingleWarning()
    }

    private fun showMultipleWarning() {
        val affectedFeatures = warning.affectedFeatures
        val app = config.appName

        MultipleWarningScreenState(
            title = context.getString(R.string.warnings_need_phone_setup_title, app),
            text = context.getString(R.string.warnings_need_phone_setup_text),
            infoBoxText = context.getString(R.string.warnings_resolve_problems_on_childs_phone, app),
            affectedFeatures = affectedFeatures,
            onAction = this::onCompleteClicked
        ).also {
            view?.showMultipleWarningState(it)
        }
    }

    private fun showSingleWarning() {
        val app = config.appName

        when (warning.type) {
            FeatureType.STATISTICS -> SingleWarningScreenState(
                title = context.getString(R.string.warnings_function_app_statistics_doesnt_work),
                text = context.getString(R.string.warnings_resolve_problems_on_childs_phone, app),
                onAction = this::onCompleteClicked
            )

            // The title depends on the child's current Wi-Fi flag from childProvider. Both
            // branches share the turn-on-Wi-Fi text.
            FeatureType.WIFI_OFF -> if (childProvider.getChild(childId).isWifiEnabled()) {
                SingleWarningScreenState(
                    title = context.getString(R.string.warnings_geo_inaccurate_title_android),
                    text = context.getString(R.string.warnings_turn_on_wifi),
                    onAction = this::onCompleteClicked
                )
            } else {
                SingleWarningScreenState(
                    title = context.getString(R.string.warnings_geo_inaccurate_title_ios),
                    text = context.getString(R.string.warnings_turn_on_wifi),
                    onAction = this::onCompleteClicked
                )
            }

            FeatureType.SIGNAL -> SingleWarningScreenState(
                title = context.getString(R.string.warnings_need_phone_setup_title, config.appName),
                text = context.getString(R.string.warnings_resolve_problems_on_childs_phone, app),
                onAction = this::onCompleteClicked
            )

            // Built positionally: title, text, illustration template, button label resource,
            // action and a trailing flag. The named-argument cases leave that flag at its default.
            FeatureType.STALE -> SingleWarningScreenState(
                context.getString(R.string.warnings_stale_title),
                context.getString(R.string.warnings_stale_description),
                ContentTemplate.CR_CONFUSION,
                R.string.warnings_understand,
                this::onCompleteClicked,
                false
            )

            // For battery warnings the button enables low-battery notifications instead of
            // re-checking warnings.
            FeatureType.DISCHARGED_PHONE -> SingleWarningScreenState(
                context.getString(R.string.warnings_phone_dischardged_title),
                context.getString(R.string.warnings_phone_dischardged_description),
                ContentTemplate.CR_PHONE_1,
                R.string.enable_notifications_button_text,
                { enableLowBatteryPushes() },
                false
            )

            FeatureType.DISCHARGED_WATCH -> SingleWarningScreenState(
                context.getString(R.string.warnings_watch_dischardged_title),
                context.getString(R.string.warnings_watch_dischardged_description),
                ContentTemplate.CR_WATCH_OFF,
                R.string.enable_notifications_button_text,
                { enableLowBatteryPushes() },
                false
            )

            else -> SingleWarningScreenState(
                title = context.getString(R.string.warnings_need_phone_setup_title, app),
                text = context.getString(R.string.warnings_resolve_problems_on_childs_phone, app),
                onAction = this::onCompleteClicked
            )
        }.also {
            view?.showSingleWarningState(it)
        }
    }

    /**
     * The view closes only after refresh returns without throwing.
     */
    private fun enableLowBatteryPushes(): Job {
        return ViewModelScopes.getScope(this).launch {
            lowBatteryNotificationsInteractor.refresh()
            view?.close()
        }
    }

    /**
     * Retries twice (three attempts in all), then swallows any error so the subscription
     * completes. It is disposed with the view.
     */
    private fun addWarning() {
        warningsInteractor.addWarning(childId, warning)
            .retry(2)
            .onErrorComplete()
            .toSharedFlow()
            .subscribe()
            .apply(::addViewDisposable)
    }

    @SuppressLint("NewApi")
    private fun observeWarningRemoval() {
        // Each emission with no warning, or with a different type, closes the popup.
        warningsInteractor.observeWarningsWithPeriod(childId)
            .cachedIn()
            .subscribe {
                if (!it.isPresent || it.get().type != warning.type) {
                    view?.close()
                }
            }
            .apply(::addStopDisposable)
    }

    /**
     * Stores the warning and closes without marking it unresolved, so close() re-adds the type.
     */
    override fun showFunctions() {
        addWarning()
        view?.close()
        analyticsFacade.trackPopupAction(warning.type, AnalyticsAction.NOT_SHOW)
    }

    /**
     * The child's entry is cleared first in both outcomes. Example: the warning is unchanged after
     * the action, so needsResolution is true and the dialog opens instead of addType.
     */
    override fun close() {
        warningsInteractor.removeChild(childId)
        if (needsResolution) {
            navigator?.showDialogById(
                16,
                ChildWarningEvent(
                    childId = childId,
                    warning = warning,
                    referrer = referrer
                )
            )
        } else {
            warningsInteractor.addType(warning.type)
        }
    }

    override fun createStopScope() {
        // Super runs first so the stop scope exists before observeWarningRemoval registers its
        // disposable.
        super.createStopScope()
        observeWarningRemoval()
    }

    override fun attachView(view: FunctionsViewState) {
        super.attachView(view)
        showWarning()
        analyticsFacade.trackPopupShown(warning.type, referrer)
        // Pairs with addType in close(), which restores the type only when no resolution is
        // needed.
        warningsInteractor.removeType(warning.type)
    }

    override fun showSuccess() {
        analyticsFacade.trackPopupAction(warning.type, AnalyticsAction.CLOSE)
    }

    fun onCompleteClicked() {
        // Loading shows on subscribe and hides on completion. On error the child's entry is
        // cleared and the popup closes without setting needsResolution.
        warningsInteractor.getWarningsStream(childId)
            .toSharedFlow()
            .doOnSubscribe { view?.showLoading() }
            .doOnComplete { view?.hideLoading() }
            .subscribe({
                val actualList = warningsInteractor.getChildWarning(childId).orElse(null)
                // If no warning remains, actualList is null and differs from warning, so it counts
                // as resolved.
                closeWarningView(areWarningsResolved = warning != actualList)
            }, {
                warningsInteractor.removeChild(childId)
                view?.close()
            })
            .apply(::addViewDisposable)

        // Tracked as soon as the request starts, before its result arrives.
        analyticsFacade.trackPopupAction(warning.type, AnalyticsAction.DONE)
    }
}
