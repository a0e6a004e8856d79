/*
 * Builds a user.chargeMinutes call that sends the seconds spent and a charge id, and reads back
 * the remaining seconds.
 */
package unnamed

import org.json.JSONObject

@ApiMethod(method = "user.chargeMinutes")
class ChargeMinutesRequest(secondsSpent: Int, chargeId: String) : ApiRequest<Int>() {

    init {
        addParam("liveMinutesConsumed", secondsSpent.toString())
        addParam("chargeId", chargeId)
    }

    override fun parseObject(json: JSONObject): Int = json.getInt("secondsLeft")
}
