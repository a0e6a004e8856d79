package org.nordatra.magicblock.presentation.newmagic

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import org.nordatra.strings.R
import org.nordatra.tenetds.R as TenetR
import org.nordatra.base.resourceProvider.ResourcesProvider

/** The kinds of the new magic's steps: GIFT and FEATURES have their own views, the rest the step view. */
enum class StepType { INTRO, ROUTE, WAITING, FEATURES, GIFT }

/** One step: its picture, its texts (parts in `[color]…[/color]` take the given colours) and its button. */
data class MagicStep(
    val type: StepType,
    @DrawableRes val iconRes: Int,
    val title: String,
    @ColorRes val titleColor: Int?,
    val subtitle: String,
    @ColorRes val subtitleColor: Int?,
    val buttonText: String,
)

/**
 * The screen's state: the step shown, and its place among the progress steps (0 shows no progress
 * bar; from 1 on, the bar highlights activeIndex - 1 of stepsCount).
 */
data class MagicViewState(
    val step: MagicStep,
    val activeIndex: Int,
    val stepsCount: Int,
)

sealed interface NewMagicEvent {
    data object BackPress : NewMagicEvent
    data object Close : NewMagicEvent
    data class ButtonClick(val type: StepType) : NewMagicEvent
}

/** What the screen is told to do, in batches. */
sealed interface NewMagicAction

sealed interface NoOpAction : NewMagicAction {
    data object Default : NoOpAction
}

sealed interface ResultAction : NewMagicAction {
    /** The magic is over (done or closed): the screen hands its result on. */
    data object Done : ResultAction
}

/**
 * Walks the parent through the new magic's steps in order: the intro, the route and the wait
 * (with progress), the features, then the gift. Each step's button goes on, the last one ends
 * the magic; back goes one step back (and ends it from the first), close ends it at once.
 */
class NewMagicViewModel(resources: ResourcesProvider) : ViewModel() {

    // The steps' texts as the magic block's dialogs' are a guess.
    private val steps = listOf(
        MagicStep(
            StepType.INTRO, TenetR.drawable.ic_24_magic,
            resources.getString(R.string.magic_block_intro_dialog_title), null,
            resources.getString(R.string.magic_block_intro_dialog_message), null,
            resources.getString(R.string.magic_block_intro_dialog_button_text),
        ),
        MagicStep(
            StepType.ROUTE, TenetR.drawable.ic_24_magic,
            resources.getString(R.string.magic_block_route_dialog_title), null,
            resources.getString(R.string.magic_block_route_dialog_message), null,
            resources.getString(R.string.magic_block_route_dialog_button_text),
        ),
        MagicStep(
            StepType.WAITING, TenetR.drawable.ic_24_magic,
            resources.getString(R.string.magic_block_waiting_dialog_title), null,
            resources.getString(R.string.magic_block_waiting_dialog_message), null,
            resources.getString(R.string.continue_generic),
        ),
        MagicStep(
            StepType.FEATURES, TenetR.drawable.ic_24_magic,
            resources.getString(R.string.magic_block_finish_dialog_title), null,
            resources.getString(R.string.magic_block_finish_dialog_message), null,
            resources.getString(R.string.magic_block_finish_dialog_button_text),
        ),
        MagicStep(
            StepType.GIFT, TenetR.drawable.ic_24_gift,
            resources.getString(R.string.magic_block_geo_report_dialog_title), null,
            resources.getString(R.string.magic_block_end_predict_dialog_message), null,
            resources.getString(R.string.magic_block_close),
        ),
    )

    /** The steps with the progress bar: the step views after the first. */
    private val progressSteps = steps.count { it.type != StepType.FEATURES && it.type != StepType.GIFT } - 1

    private val state = MutableStateFlow(stateAt(0))
    val viewState: StateFlow<MagicViewState> = state.asStateFlow()

    private val actionBatches = Channel<List<NewMagicAction>>(Channel.UNLIMITED)
    val actions: Flow<List<NewMagicAction>> = actionBatches.receiveAsFlow()

    val onEvent: (NewMagicEvent) -> Unit = { event ->
        val index = steps.indexOf(state.value.step)
        when (event) {
            NewMagicEvent.Close -> finish()
            NewMagicEvent.BackPress -> if (index == 0) finish() else state.value = stateAt(index - 1)
            is NewMagicEvent.ButtonClick ->
                if (index == steps.lastIndex) finish() else state.value = stateAt(index + 1)
        }
    }

    private fun stateAt(index: Int): MagicViewState {
        val step = steps[index]
        val isStepView = step.type != StepType.FEATURES && step.type != StepType.GIFT
        return MagicViewState(step, activeIndex = if (isStepView) index else 0, stepsCount = progressSteps)
    }

    private fun finish() {
        actionBatches.trySend(listOf(ResultAction.Done))
    }

    override fun onCleared() {
        actionBatches.close()
    }
}
