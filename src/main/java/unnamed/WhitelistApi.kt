package unnamed

import org.nordatra.base.network.BaseBooleanResponse
import org.nordatra.callscreening.parent.whitelist.domain.remote.WhitelistCallsCountResponse
import org.nordatra.callscreening.parent.whitelist.domain.remote.WhitelistEnabledResponse

/**
 * Every call targets one child by integer id; each path repeats the method name as a query
 * parameter.
 */
public interface WhitelistApi {

    @ApiEndpoint("/whitelist/getCallsByParent?method=whitelist.getCallsByParent")
    public suspend fun getCallsByParent(@ApiParam("childId") childId: Int): WhitelistCallsCountResponse

    /**
     * isEnabled is sent unchanged; the reply is only a boolean response.
     */
    @ApiEndpoint("/whitelist/setState?method=whitelist.setState")
    public suspend fun setState(@ApiParam("childId") childId: Int, @ApiParam("isEnabled") isEnabled: Boolean): BaseBooleanResponse

    @ApiEndpoint("/whitelist/getStateByParent?method=whitelist.getStateByParent")
    public suspend fun getStateByParent(@ApiParam("childId") childId: Int): WhitelistEnabledResponse

    @ApiEndpoint("/whitelist/canEnableFeature?method=whitelist.canEnableFeature")
    public suspend fun canEnableFeature(@ApiParam("childId") childId: Int): BaseBooleanResponse
}
