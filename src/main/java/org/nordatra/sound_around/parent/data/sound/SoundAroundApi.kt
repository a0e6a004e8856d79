/*
 * Retrofit endpoints for the sound feature: one checks a child's accessibility by id, and two set
 * a fixed setting name to 1 for all children and return boolean responses.
 */
package org.nordatra.sound_around.parent.data.sound

import io.reactivex.Single
import org.nordatra.base.network.BaseBooleanResponse as BooleanResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface SoundAroundApi {

    @GET("/sound/checkChildAccessible?method=sound.checkChildAccessible")
    fun getRestrictionLiveErrors(@Query("childId") childId: String): Single<RestrictionLiveErrorsResponse>

    /**
     * The setting name and value are fixed in the path, so the method takes no arguments.
     */
    @GET("/user/setSettingForAllChildren?method=user.setSettingForAllChildren&name=hasParentStopSoundLoudNotificationExperiment&value=1")
    fun allowChildrenToPlaySoundForNotification(): Single<BooleanResponse>

    @GET("/user/setSettingForAllChildren?method=user.setSettingForAllChildren&name=hasParentStopSoundExperiment&value=1")
    fun allowChildrenToStopSoundAround(): Single<BooleanResponse>
}
