/*
 * Collects batches of actions from a flow and turns each entry into changes to the mutable values
 * the caller passes in. Each StatisticsAction starts its own coroutine in scope. The show
 * animation switches flags on one at a time with fixed delays, the hide animation switches four
 * flags off at once, and ShowAll sets the count and eight flags at once. Outcome.Success entries
 * start a coroutine that does nothing.
 */
package org.nordatra.support.newplacements.internal.screens.v4.statistics

import unnamed.ActionBatch
import unnamed.CoroutineScope
import unnamed.Dispatchers
import unnamed.MutableIntState
import unnamed.MutableValue
import unnamed.Outcome
import unnamed.ValueFlow
import unnamed.delay
import unnamed.launch
import unnamed.withContext

/**
 * Suspends until collection of actions ends, and only writes the passed-in values; it never reads
 * them back.
 */
internal suspend fun collectActions(
    scope: CoroutineScope,
    actions: ValueFlow<ActionBatch>,
    state: StatisticsState,
    countValue: MutableIntState,
    navigationVisible: MutableValue<Boolean>,
    footerVisible: MutableValue<Boolean>,
    titleVisible: MutableValue<Boolean>,
    descriptionVisible: MutableValue<Boolean>,
    categoriesVisible: MutableValue<Boolean>,
    buttonVisible: MutableValue<Boolean>,
    item1Visible: MutableValue<Boolean>,
    item2Visible: MutableValue<Boolean>,
    otherTimeVisible: MutableValue<Boolean>,
    item3Visible: MutableValue<Boolean>,
) {
    // Batches are handled on the main dispatcher, and immediate skips a re-dispatch when the
    // caller is already on it.
    withContext(Dispatchers.Main.immediate) {
        actions.collect { actionBatch ->
            actionBatch.forEach {
                when (it) {
                    Outcome.Success -> {
                        scope.launch {
                            // Nothing to run for this action.
                        }
                    }

                    is StatisticsAction -> {
                        // Launching one coroutine per action means the delays in one animation
                        // don't hold up later actions in this batch or later batches.
                        scope.launch {
                            when (it) {
                                // Elements appear at cumulative offsets from the start: otherTime
                                // at 0 ms, navigation and title at 50, item3 at 300, footer at
                                // 700, categories at 950, button at 1600, item1 at 2250, item2 at
                                // 3100 and description at 3750.
                                StatisticsAction.StartShowAnimation -> {
                                    otherTimeVisible.applyOtherTimeVisible(visible = true)
                                    delay(50)
                                    navigationVisible.applyNavigationVisible(visible = true)
                                    titleVisible.applyTitleVisible(visible = true)
                                    delay(250)
                                    item3Visible.applyItem3Visible(visible = true)
                                    delay(400)
                                    footerVisible.applyFooterVisible(visible = true)
                                    delay(250)
                                    categoriesVisible.applyCategoriesVisible(visible = true)
                                    delay(650)
                                    buttonVisible.applyButtonVisible(visible = true)
                                    delay(650)
                                    item1Visible.applyItem1Visible(visible = true)
                                    delay(850)
                                    item2Visible.applyItem2Visible(visible = true)
                                    delay(650)
                                    descriptionVisible.applyDescriptionVisible(visible = true)
                                }

                                // Switches off only these four flags, with no delays, and leaves
                                // every other flag as it is.
                                StatisticsAction.StartHideAnimation -> {
                                    navigationVisible.applyNavigationVisible(visible = false)
                                    footerVisible.applyFooterVisible(visible = false)
                                    titleVisible.applyTitleVisible(visible = false)
                                    descriptionVisible.applyDescriptionVisible(visible = false)
                                }

                                // Reaches the end state at once: copies state.countHours into the
                                // counter and sets eight flags, leaving otherTimeVisible and
                                // item3Visible unchanged.
                                StatisticsAction.ShowAll -> {
                                    countValue.applyCountValue(value = state.countHours)
                                    navigationVisible.applyNavigationVisible(visible = true)
                                    footerVisible.applyFooterVisible(visible = true)
                                    titleVisible.applyTitleVisible(visible = true)
                                    descriptionVisible.applyDescriptionVisible(visible = true)
                                    categoriesVisible.applyCategoriesVisible(visible = true)
                                    buttonVisible.applyButtonVisible(visible = true)
                                    item1Visible.applyItem1Visible(visible = true)
                                    item2Visible.applyItem2Visible(visible = true)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
