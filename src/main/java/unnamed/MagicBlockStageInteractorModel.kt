/*
 * Immutable stage snapshot: pin visibility flag, current stage and show status, defaulting to
 * false, WAITING and READY_TO_SHOW.
 */
package unnamed

import unnamed.FeedStage as MagicBlockStage
import unnamed.ShowStatus as StageState

data class MagicBlockStageInteractorModel(
    val isPinShouldShow: Boolean = false,
    val magicBlockStage: MagicBlockStage = MagicBlockStage.WAITING,
    val progress: StageState = StageState.READY_TO_SHOW
)
