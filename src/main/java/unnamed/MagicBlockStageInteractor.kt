/*
 * Tracks which magic block feed stage should appear for the current child and publishes it through
 * a stage event flow and a visibility flow. The first fetch while the stage is WAITING loads the
 * model from the repository. Later fetches wait 3000 ms and then emit the stage if it is
 * READY_TO_SHOW. Marking a stage shown replaces the model with the repository's result and emits
 * the next stage after 700 ms. The stageShown flag is set when a ready stage is emitted and
 * cleared by setMagicBlockShowed.
 */
package unnamed

import android.content.SharedPreferences
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

class MagicBlockStageInteractor(
    private val magicBlockRepository: MagicBlockRepository,
    private val childrenUtils: ChildRepository2,
    private val magicBlockAnalyticsInteractor: MagicBlockAnalytics,
    private val preferences: SharedPreferences,
) : MagicBlockStageInteractorApi {

    /**
     * Replaced whole by repository results or by showMagicBlockStage; its stage decides whether a
     * fetch loads data or emits.
     */
    private var state = MagicBlockStageInteractorModel()
    private var stageShown = false

    /**
     * No replay, so a stage emitted while nothing collects is dropped rather than delivered later.
     */
    private val stageFlow = MutableSharedFlow<FeedStage>()
    /**
     * Null until the first emitVisibility; observeVisible skips null and repeated values, and
     * isMagicBlockVisible reads it as false.
     */
    private val visibleState = MutableStateFlow<Boolean?>(null)

    override fun reset() {
        state = MagicBlockStageInteractorModel()
        visibleState.value = null
        magicBlockAnalyticsInteractor.reset()
    }

    override fun isStageShown(): Boolean = stageShown

    override fun getStage(): FeedStage = state.magicBlockStage

    override suspend fun fetchMagicBlockData(childId: String) {
        if (state.magicBlockStage == FeedStage.WAITING) {
            state = magicBlockRepository.getMagicBlockStage(childId)
        } else {
            // Set before the delay, so isStageShown already reports true during the 3000 ms wait.
            if (state.progress == ShowStatus.READY_TO_SHOW) stageShown = true
            delay(3000)
            emitStageIfReady()
        }

        // Runs on both branches, so visibility is published after the first load as well as after
        // each later fetch.
        emitVisibility()
    }

    override fun observeVisible(): Flow<Boolean> = visibleState
        .filterNotNull()
        .distinctUntilChanged()

    override fun getStageEvents(): MutableSharedFlow<FeedStage> = stageFlow

    override fun onStageDismissed() {
        magicBlockAnalyticsInteractor.setPinAction()
    }

    override fun onStageAction() {
        magicBlockAnalyticsInteractor.setFeedAction()
    }

    override suspend fun emitStageIfReady() {
        if (state.progress == ShowStatus.READY_TO_SHOW) {
            stageShown = true
            stageFlow.emit(state.magicBlockStage)
        }
    }

    override suspend fun setMagicBlockShowed() {
        stageShown = false
        if (state.magicBlockStage == FeedStage.WAITING) return
        val childId = childrenUtils.getChild().childId ?: return
        state = magicBlockRepository.setMagicBlockShowed(childId, state.magicBlockStage)

        emitVisibility()

        // A WAITING result means nothing is left to show; otherwise the next stage is offered 700
        // ms later if it is ready.
        if (state.magicBlockStage == FeedStage.WAITING) return
        delay(700)
        emitStageIfReady()
    }

    override suspend fun removeMagicBlockStageFromProgress(stage: FeedStage) {
        val childId = childrenUtils.getChild().childId ?: return
        // The key is per stage name, so each stage is recorded as skipped, and tracked, at most
        // once while the preference stays set.
        if (preferences.getBoolean(KEY_REMOVED + stage.name, false)) return

        state = magicBlockRepository.setMagicBlockShowed(childId, stage)
        magicBlockAnalyticsInteractor.trackStageSkipped(stage)
        preferences.edit().putBoolean(KEY_REMOVED + stage.name, true).apply()
    }

    override fun showMagicBlockStage(stage: FeedStage) {
        magicBlockAnalyticsInteractor.setPushAction()
        // Sets the model's first three constructor properties positionally, making the pushed
        // stage READY_TO_SHOW for the next emitStageIfReady.
        state = state.copy(true, stage, ShowStatus.READY_TO_SHOW)
    }

    override fun isMagicBlockVisible(): Boolean = visibleState.value ?: false

    suspend fun emitVisibility() {
        visibleState.emit(state.isPinShouldShow)
    }

    companion object {
        private const val KEY_REMOVED = "magic_removed_stage_"
    }
}
