package unnamed

import org.nordatra.network.BooleanResponse
import org.nordatra.soundaround.parent.data.sound.RestrictionLiveErrorsResponse

interface ChildSoundApi {

    /**
     * Setting name and value are fixed in the query; the call takes no arguments.
     */
    @yt4("/user/setSettingForAllChildren?method=user.setSettingForAllChildren&name=hasParentStopSoundExperiment&value=1")
    fun enableParentStopSoundExperiment(): qjb<BooleanResponse>

    @yt4("/sound/checkChildAccessible?method=sound.checkChildAccessible")
    fun checkChildAccessible(@j2a("childId") childId: String): qjb<RestrictionLiveErrorsResponse>
}
