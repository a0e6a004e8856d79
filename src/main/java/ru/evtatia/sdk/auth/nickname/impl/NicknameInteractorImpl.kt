package ru.evtatia.sdk.auth.nickname.impl

import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import ru.evtatia.sdk.auth.api.errorData
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.api.postJson
import ru.evtatia.sdk.auth.nickname.Nickname

/** Sets the name on the SDK's server at [baseUrl] (https://host/). */
internal class NicknameInteractorImpl(private val baseUrl: String, private val client: OkHttpClient = OkHttpClient()) : NicknameInteractor {

    override suspend fun displayName(accessToken: String, nickname: String): Nickname.Action = try {
        val json = client.postJson(baseUrl + "account/display-name", JsonObject().apply {
            addProperty("accessToken", accessToken)
            addProperty("displayName", nickname)
        })
        json.errorData()?.let { Nickname.Action.Fail(FeatureFailure(it)) } ?: Nickname.Action.Success
    } catch (failure: Failure) {
        Nickname.Action.Fail(failure)
    }
}
