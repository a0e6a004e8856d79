package unnamed

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The magic block's stage for a child on the backend (MagicBlockRepository): the stage it offers and its progress,
 * and marking a stage shown, which moves the child on to the next one.
 */
interface MagicBlockApi {
    // The paths and the session and child parameters are a guess.
    @GET("/magicBlock/getStage?method=magicBlock.getStage")
    suspend fun getMagicBlockStage(@Query("session") session: String, @Query("childId") childId: Int): MagicBlockResponse

    @GET("/magicBlock/setStageShowed?method=magicBlock.setStageShowed")
    suspend fun setMagicBlockStage(
        @Query("session") session: String,
        @Query("childId") childId: Int,
        @Query("stage") stage: String,
    ): MagicBlockResponse
}
