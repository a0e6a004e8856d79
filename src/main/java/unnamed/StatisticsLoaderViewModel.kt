/*
 * Drives a timed statistics-loading screen. The state starts with a title chosen from the child's
 * gender and name plus a region-specific JSON file name. A coroutine then marks four stages done
 * over several seconds and shows the button. Clicking the view removes the child from the controls
 * interactor before routing to that child's statistics, and closing reports which stages had
 * completed before dismissing.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.statistics.parent.R

class StatisticsLoaderViewModel(
    private val context: StatisticsLoaderContext,
    private val router: AppStatisticRouter,
    private val childrenInteractor: ChildrenInteractor,
    private val interactor: ChildControls,
    private val tracker: AnalyticsTracker,
    buildConfigProvider: BuildConfigProvider,
    private val resourcesProvider: ResourcesProvider
) : ViewModel() {

    /**
     * Built during construction, so buildTitle runs once here; the JSON name depends only on isRu.
     */
    private val stateHolder = MutableStateFlow(
        StatisticsLoaderState(
            buildTitle(),
            if (buildConfigProvider.isRu()) "statistics_loader_ru.json" else "statistics_loader_global.json",
        )
    )
    val state = stateHolder.asStateFlow()

    init {
        tracker.trackEmpty("app_stat_load", true, true)
        // Reveal the loading stages one after another, then show the button
        viewModelScope.launch {
            // Stages finish in the order 1, 3, 4, 2, at 1.5 s, 3 s, 4 s and 5.5 s after creation;
            // cancelling viewModelScope stops the sequence.
            delay(1500)
            stateHolder.value = stateHolder.value.copy(isAction1Done = true)
            delay(1500)
            stateHolder.value = stateHolder.value.copy(isAction3Done = true)
            delay(1000)
            stateHolder.value = stateHolder.value.copy(isAction4Done = true)
            delay(1500)
            stateHolder.value = stateHolder.value.copy(isAction2Done = true, isButtonVisible = true)
            // Runs only after the last stage, when the button becomes visible.
            interactor.reset()
            interactor.setVisible(true)
        }
    }

    private fun buildTitle(): String {
        val child = childrenInteractor.getChild(context.childId)
        val title = when {
            child?.isBoy() == true -> R.string.statistic_parent_loader_title_male
            child?.isGirl() == true -> R.string.statistic_parent_loader_title_female
            else -> R.string.statistic_parent_loader_title
        }
        // A missing child gives the generic title and an empty name argument; trim strips any
        // surrounding whitespace.
        return resourcesProvider.getString(title, child?.name ?: "").trim()
    }

    fun onViewClicked() {
        tracker.trackEmpty("app_stat_load_next", true, true)
        viewModelScope.launch {
            // removeChild finishes before navigation because both run in order in one coroutine.
            interactor.removeChild(context.childId)
            router.openStatisticForChild(context.childId)
        }
    }

    fun onCloseClicked() {
        // Example: closing at 3.5 s yields "connect,last_use"; stage 2 maps to adult_apps even
        // though it finishes last.
        val completedList = mutableListOf<String>()
        if (stateHolder.value.isAction1Done) completedList.add("connect")
        if (stateHolder.value.isAction2Done) completedList.add("adult_apps")
        if (stateHolder.value.isAction3Done) completedList.add("last_use")
        if (stateHolder.value.isAction4Done) completedList.add("places")
        tracker.trackMap(
            "app_stat_load_close",
            mapOf("stages_completed" to completedList.joinToString(separator = ",") { it }),
            true,
            true
        )
        router.dismissFragment()
    }
}
