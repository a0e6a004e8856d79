package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The magic block's stage for the selected child (MagicBlockStageInteractor): whether its pin shows, which stage the
 * feed's onboarding offers next, and whether a stage is being shown now.
 */
interface MagicBlockStageInteractorApi {
    fun reset()
    fun isStageShown(): Boolean
    fun getStage(): FeedStage
    suspend fun fetchMagicBlockData(childId: String)
    fun observeVisible(): Flow<Boolean>
    fun getStageEvents(): MutableSharedFlow<FeedStage>
    fun onStageDismissed()
    fun onStageAction()
    suspend fun emitStageIfReady()
    suspend fun setMagicBlockShowed()
    suspend fun removeMagicBlockStageFromProgress(stage: FeedStage)
    fun showMagicBlockStage(stage: FeedStage)
    fun isMagicBlockVisible(): Boolean
}
