/*
 * Exposes the first whitelist instruction step, formatted with the app name, as a state flow. It
 * records one analytics event when the view model is created.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.strings.R

class WhitelistInstructionsViewModel(
    analyticsTracker: AnalyticsTracker,
    resourcesProvider: ResourcesProvider,
    config: AppConfig,
) : BaseViewModel() {

    /**
     * The text is resolved once, at construction, and nothing in this class changes it later.
     */
    val state = MutableStateFlow<String>(resourcesProvider.getString(R.string.whitelist_instruction_step_1, config.getAppName()))

    init {
        analyticsTracker.track(AnalyticsEvent.Empty("whitelist_instructions", true, true))
    }
}
