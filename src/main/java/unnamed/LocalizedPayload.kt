package unnamed

import com.google.gson.annotations.SerializedName as n6b
import org.nordatra.app.newarch.deeplink.legacy.PushData

class LocalizedPayload {
    @n6b("loc-key")
    private lateinit var locationKey: String

    @n6b("data")
    private lateinit var data: PushData

    /**
     * Throws UninitializedPropertyAccessException if data was never assigned; getLocationKey
     * behaves the same.
     */
    fun getData(): PushData {
        return data
    }

    fun getLocationKey(): String {
        return locationKey
    }
}
