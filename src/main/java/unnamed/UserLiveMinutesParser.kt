/*
 * Parses a user.getLiveMinutes response object into a Countdown from its integer secondsLeft and
 * secondsTotal fields. If either field is missing or not an integer, getInt throws JSONException.
 */
package unnamed

import org.json.JSONException
import org.json.JSONObject

@ApiMethod(
    method = "user.getLiveMinutes",
)
class UserLiveMinutesParser : ApiRequest2<Countdown>() {
    @Throws(JSONException::class)
    override fun parseObject(json: JSONObject): Countdown {
        val secondsLeft = json.getInt("secondsLeft")
        val secondsTotal = json.getInt("secondsTotal")
        return Countdown(
            secondsLeft = secondsLeft,
            secondsTotal = secondsTotal
        )
    }
}
