/*
 * Retrofit GET endpoints returning RxJava Singles, one switching a parent stop-sound setting on
 * for all children, one checking a child by id.
 */
package unnamed

import io.reactivex.Single
import org.nordatra.network.BooleanResponse
import org.nordatra.sound_around.parent.data.sound.RestrictionLiveErrorsResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface ChildSoundApi {

    /**
     * All parameters are fixed in the path, so the call takes no arguments.
     */
    @GET("/user/setSettingForAllChildren?method=user.setSettingForAllChildren&name=hasParentStopSoundExperiment&value=1")
    fun enableParentStopSoundExperiment(): Single<BooleanResponse>

    @GET("/sound/checkChildAccessible?method=sound.checkChildAccessible")
    fun checkChildAccessible(@Query("childId") childId: String): Single<RestrictionLiveErrorsResponse>
}
