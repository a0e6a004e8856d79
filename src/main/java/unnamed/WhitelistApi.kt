/*
 * Retrofit interface for whitelist calls keyed by child id: each suspend GET sends childId as a
 * query parameter and repeats the method name in its fixed query string.
 */
package unnamed

import org.nordatra.base.network.BaseBooleanResponse
import org.nordatra.callscreening.parent.whitelist.domain.remote.WhitelistCallsCountResponse
import org.nordatra.callscreening.parent.whitelist.domain.remote.WhitelistEnabledResponse
import retrofit2.http.GET
import retrofit2.http.Query

public interface WhitelistApi {

    @GET("/whitelist/getCallsByParent?method=whitelist.getCallsByParent")
    public suspend fun getCallsByParent(@Query("childId") childId: Int): WhitelistCallsCountResponse

    @GET("/whitelist/setState?method=whitelist.setState")
    public suspend fun setState(@Query("childId") childId: Int, @Query("isEnabled") isEnabled: Boolean): BaseBooleanResponse

    @GET("/whitelist/getStateByParent?method=whitelist.getStateByParent")
    public suspend fun getStateByParent(@Query("childId") childId: Int): WhitelistEnabledResponse

    @GET("/whitelist/canEnableFeature?method=whitelist.canEnableFeature")
    public suspend fun canEnableFeature(@Query("childId") childId: Int): BaseBooleanResponse
}
