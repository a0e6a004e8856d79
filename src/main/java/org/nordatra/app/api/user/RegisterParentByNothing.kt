package org.nordatra.app.api.user

import android.text.TextUtils
import kotlin.collections.mutableMapOf
import org.nordatra.ad_id.AdId
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.utils.Utils
import org.nordatra.auth.StoreSpecificSetUserDeviceParameters
import org.nordatra.auth.User
import org.nordatra.base.utils.CrashUtils
import org.nordatra.network.APIMethod
import org.nordatra.network.APIRequest
import org.nordatra.network.APIResult
import org.nordatra.network.ApiParamsProvider
import org.nordatra.network.NameValuePair
import org.nordatra.utils.Const
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@APIMethod(method = "user.registerByNothing", apiVersion = "2")
class RegisterParentByNothing(deviceToken: String?, uid: String) : APIRequest<User?>(null), KoinComponent {

    private val additionalParams: StoreSpecificSetUserDeviceParameters by inject()

    private val apiParamsProvider: ApiParamsProvider by inject()

    private val adId: AdId by inject()

    private val analytics: AnalyticsTracker by inject()

    init {
        addGETParameter(NameValuePair("deviceUid", uid))
        addGETParameter(NameValuePair("type", "parent"))
        addGETParameter("withSettings", "1")
        
        adId.get()?.let { addGETParameter("adid", it) }
        for (parameter in additionalParams.parameters.entries) {
            addGETParameter(parameter.key, parameter.value)
        }
        // TextUtils.isEmpty also covers null, so a null or empty token is not sent at all.
        if (!TextUtils.isEmpty(deviceToken)) {
            addPOSTParameter(NameValuePair("deviceToken", deviceToken))
        }
        // If the offset cannot be read, the error is logged and registration goes on without the
        // time zone.
        try {
            addGETParameter(Const.SETTING_TIME_ZONE, "" + Utils.getTimeZoneOffsetInMinutes())
        } catch (e: Exception) {
            CrashUtils.logException(e)
        }
    }

    override fun execute(): APIResult<User?> {
        // The analytics event is sent before the request runs, so it is recorded even when
        // registration fails.
        trackPushTokenSending()
        return super.execute()
    }

    private fun trackPushTokenSending() {
        val params: MutableMap<String, Any> = mutableMapOf("method" to "user.registerByNothing")
        params.putAll(apiParamsProvider.getParams())

        // Request parameters are written after the provider's, so a same-named request parameter
        // replaces the provider value, and a POST one replaces a GET one.
        getParameters.forEach {
            params[it.name] = it.value
        }
        postParameters.forEach {
            params[it.name] = it.value
        }

        analytics.track(AnalyticsEvent.Map("sendPushToken", params))
    }

    override fun processResponse(json: JSONObject): User? {
        // Both userData and a non-empty token are needed; optString gives an empty string when the
        // token is absent, which yields null.
        val userJson = json.optJSONObject("userData") ?: return null
        val token = json.optString("token")
        return if (!TextUtils.isEmpty(token)) GetParentUserData.parseUser(userJson, token) else null
    }
}
