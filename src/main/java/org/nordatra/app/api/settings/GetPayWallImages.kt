package org.nordatra.app.api.settings

import org.json.JSONObject
import org.nordatra.network.APIMethod
import org.nordatra.network.APIRequest

// The method is a guess.
/** The paywall slides' pictures for the device's country: each slide's name and its picture's address. */
@APIMethod(method = "settings.getPayWallImages")
class GetPayWallImages(uid: String?, country: String) : APIRequest<HashMap<String, String>>(uid) {
    init {
        addGETParameter("country", country)
    }

    override fun processResponse(response: JSONObject): HashMap<String, String> {
        val images = HashMap<String, String>()
        response.keys().forEach { name -> images[name] = response.getString(name) }
        return images
    }
}
