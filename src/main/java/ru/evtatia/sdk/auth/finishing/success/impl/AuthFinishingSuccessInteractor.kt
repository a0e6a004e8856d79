package ru.evtatia.sdk.auth.finishing.success.impl

import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import ru.evtatia.sdk.auth.api.errorData
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.api.postJson
import ru.evtatia.sdk.auth.finishing.success.AuthFinishingSuccess.Action
import ru.evtatia.sdk.auth.passport.impl.PassportRepository

/** The finishing's calls of the SDK's server at [baseUrl] (https://host/): each answer is the logic's next action. */
internal class AuthFinishingSuccessInteractor(private val baseUrl: String, private val client: OkHttpClient = OkHttpClient()) {

    private val passport = PassportRepository(baseUrl, client)

    suspend fun loadAccount(action: Action.LoadAccount): Action = try {
        Action.AccountLoaded(passport.account(action.accessToken), action.socialAccountInfo)
    } catch (failure: Failure) {
        Action.Fail(failure, action)
    }

    /** The finished process's access token, which the server gives once. */
    suspend fun acquire(action: Action.LoadAcquire): Action = try {
        val json = client.postJson(baseUrl + "auth/acquire", JsonObject().apply {
            addProperty("processType", action.processType.name)
            addProperty("processId", action.processId)
        })
        json.errorData()?.let { throw FeatureFailure(it) }
        Action.Acquired(json.get("accessToken").asString)
    } catch (failure: Failure) {
        Action.Fail(failure, action)
    }
}
