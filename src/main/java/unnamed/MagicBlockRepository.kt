/*
 * Reads and updates a child's magic block stage through the API on the IO dispatcher, turning each
 * response into a MagicBlockState. Both calls share one mapping step. A nonzero error code or a
 * thrown exception is logged, tracked as magic_block_stage_fetch_failed, and returned as a default
 * state rather than propagated.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.paywalls.starter.PaywallsAppConfigProvider as SessionNumberProvider
import unnamed.FeedStage as MagicBlockStage
import unnamed.MagicBlockStageInteractorModel as MagicBlockState
import unnamed.ShowStatus as StageState

import kotlinx.coroutines.withContext

class MagicBlockRepository(
    private val api: MagicBlockApi,
    private val sessionNumberProvider: SessionNumberProvider,
    private val analyticsTracker: AnalyticsTracker
) {

    companion object

    private fun toMagicBlockStage(magicResponse: MagicBlockResponse, childId: String): MagicBlockState {
        if (magicResponse.error != 0) {
            Logger.tag("MagicBlockRepository").log("errorCode: ${magicResponse.error}, text: ${magicResponse.errorText}")
            // The server's error code is sent as the reason, unlike the -1 that thrown exceptions
            // report below.
            analyticsTracker.trackMap(
                "magic_block_stage_fetch_failed",
                mapOf(
                    "child_id" to childId,
                    "reason" to magicResponse.error
                )
            )

            return MagicBlockState()
        }

        val magicBlockStage = with(MagicBlockStage) { magicResponse.result.stage.fromKey() }
        val magicBlockProgress = with(StageState) { magicResponse.result.progress.findByName() }

        // Only READY_TO_SHOW progress keeps the mapped stage; any other progress returns a state
        // carrying just the pin flag.
        return if (magicBlockProgress == StageState.READY_TO_SHOW) {
                MagicBlockState(magicResponse.result.isPinShow, magicBlockStage, magicBlockProgress)
            } else {
                Logger.tag("MagicBlockRepository").log("Unknown stage or progress: stage - ${magicResponse.result.stage}, progress - ${magicResponse.result.progress}")

                MagicBlockState(magicResponse.result.isPinShow)
            }
        }

    suspend fun getMagicBlockStage(childId: String) = withContext(Dispatchers.IO) {
        try {
            // A non-numeric childId throws here and takes the catch path.
            val magicResponse = api.getMagicBlockStage(sessionNumberProvider.getSessionNumber(), childId.toInt())

            toMagicBlockStage(magicResponse, childId)
        } catch (e: Exception) {
            Logger.tag("MagicBlockRepository").error(e, "Can't get magic block stage")

            // Reason -1 marks a thrown exception rather than a server error code.
            analyticsTracker.trackMap(
                "magic_block_stage_fetch_failed",
                mapOf(
                    "child_id" to childId,
                    "reason" to -1
                )
            )

            MagicBlockState()
        }
    }

    suspend fun setMagicBlockShowed(childId: String, stage: MagicBlockStage) = withContext(Dispatchers.IO) {
        try {
            val stageParams = with(MagicBlockStage) { stage.toKey() }
                ?: return@withContext MagicBlockState(true)
            val magicResponse = api.setMagicBlockStage(
                sessionNumberProvider.getSessionNumber(), childId.toInt(), stageParams
            )

            toMagicBlockStage(magicResponse, childId)
        } catch (e: Exception) {
            Logger.tag("MagicBlockRepository").error(e, "Can't set magic block stage")

            analyticsTracker.trackMap(
                "magic_block_stage_fetch_failed",
                mapOf(
                    "child_id" to childId,
                    "reason" to -1
                )
            )

            MagicBlockState()
        }
    }
}
