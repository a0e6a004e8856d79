package unnamed

import kotlinx.coroutines.withContext

class MagicBlockRepository(
    private val api: MagicBlockApi,
    private val sessionNumberProvider: SessionNumberProvider,
    private val analyticsTracker: AnalyticsTracker
) {

    companion object

    /**
     * A non-zero server error is logged and tracked with that code, and the default state is
     * returned.
     */
    private fun toMagicBlockStage(magicResponse: MagicBlockResponse, childId: String): MagicBlockState {
        if (magicResponse.error != 0) {
            Logger2.tag("MagicBlockRepository").log("errorCode: ${magicResponse.error}, text: ${magicResponse.errorText}")
            analyticsTracker.track(
                "magic_block_stage_fetch_failed",
                mapOf(
                    "child_id" to childId,
                    "reason" to magicResponse.error
                )
            )

            return MagicBlockState()
        }

        val magicBlockStage = MagicBlockStage.findByName(magicResponse.result.stage)
        val magicBlockProgress = StageState.findByName(magicResponse.result.progress)

        // The stage is kept only for READY_TO_SHOW. Any other progress keeps just the enabled
        // flag.
        return if (magicBlockProgress == StageState.READY_TO_SHOW) {
                MagicBlockState(magicResponse.result.enabled, magicBlockStage, magicBlockProgress)
            } else {
                Logger2.tag("MagicBlockRepository").log("Unknown stage or progress: stage - ${magicResponse.result.stage}, progress - ${magicResponse.result.progress}")

                MagicBlockState(magicResponse.result.enabled)
            }
        }

    /**
     * Any exception, including a non-numeric childId rejected by toInt, is logged and tracked with
     * reason -1, and yields the default state.
     */
    suspend fun getMagicBlockStage(childId: String) = withContext(Dispatchers2.io()) {
        try {
            val magicResponse = api.getMagicBlockStage(sessionNumberProvider.getSessionNumber(), childId.toInt())

            toMagicBlockStage(magicResponse, childId)
        } catch (e: Exception) {
            Logger2.tag("MagicBlockRepository").error(e, "Can't get magic block stage")

            analyticsTracker.track(
                "magic_block_stage_fetch_failed",
                mapOf(
                    "child_id" to childId,
                    "reason" to -1
                )
            )

            MagicBlockState()
        }
    }

    suspend fun setMagicBlockShowed(childId: String, stage: MagicBlockStage) = withContext(Dispatchers2.io()) {
        try {
            // A stage without a name returns an enabled state without calling the API.
            val stageParams = MagicBlockStage.nameOf(stage)
                ?: return@withContext MagicBlockState(true)
            val magicResponse = api.setMagicBlockStage(
                sessionNumberProvider.getSessionNumber(), childId.toInt(), stageParams
            )

            toMagicBlockStage(magicResponse, childId)
        } catch (e: Exception) {
            Logger2.tag("MagicBlockRepository").error(e, "Can't set magic block stage")

            // Failures to set the stage are reported under the same fetch-failed event.
            analyticsTracker.track(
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
