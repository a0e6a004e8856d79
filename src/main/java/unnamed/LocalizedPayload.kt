/*
 * Gson fills both fields by reflection from "loc-key" and "data", and a getter throws if the JSON
 * lacked its key.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import org.nordatra.app.newarch.deeplink.legacy.PushData

class LocalizedPayload {
    @SerializedName("loc-key")
    private lateinit var locationKey: String

    @SerializedName("data")
    private lateinit var data: PushData

    fun getData(): PushData {
        return data
    }

    fun getLocationKey(): String {
        return locationKey
    }
}
