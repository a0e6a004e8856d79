package ru.evtatia.sdk.auth.login.impl

import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import ru.evtatia.sdk.auth.api.failure
import ru.evtatia.sdk.auth.api.login.LoginProcess
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.postJson
import ru.evtatia.sdk.auth.login.LoginEnter.Action

/** Sends the login to the SDK's server at [baseUrl] (https://host/): LoginEntered with the process, or Fail. */
internal class LoginEnterInteractor(private val baseUrl: String, private val client: OkHttpClient = OkHttpClient()) {

    suspend fun enterLogin(processId: String, login: String): Action = try {
        val json = client.postJson(baseUrl + "login/identify", JsonObject().apply {
            addProperty("processId", processId)
            addProperty("login", login)
        })
        json.failure()?.let { throw it }
        val process = json.getAsJsonObject("process")
        Action.LoginEntered(LoginProcess(process.get("id").asString, process.get("nextStep").asString))
    } catch (failure: Failure) {
        Action.Fail(failure)
    }
}
