package ru.evtatia.sdk.auth.oauth.notFound.impl

import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.api.enrollment.EnrollmentProcess
import ru.evtatia.sdk.auth.api.errorData
import ru.evtatia.sdk.auth.api.login.LoginProcess
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.api.postJson
import ru.evtatia.sdk.auth.oauth.notFound.OauthNotFound.Action

/** Goes on with a social sign-in's process on the SDK's server at [baseUrl] (https://host/). */
internal class OauthNotFoundInteractorImpl(private val baseUrl: String, private val client: OkHttpClient = OkHttpClient()) :
    OauthNotFoundInteractor {

    private suspend fun post(path: String, body: JsonObject, started: (String, String) -> Action): Action = try {
        val json = client.postJson(baseUrl + path, body)
        json.errorData()?.let { Action.Fail(FeatureFailure(it)) }
            ?: json.getAsJsonObject("process").let { started(it.get("id").asString, it.get("nextStep").asString) }
    } catch (failure: Failure) {
        Action.Fail(failure)
    }

    override suspend fun initAuthorization(processId: String): Action =
        post("oauth/login", JsonObject().apply { addProperty("processId", processId) }) { id, next ->
            Action.LoginStarted(LoginProcess(id, next))
        }

    override suspend fun initRegistration(processId: String, processType: Config.ProcessType): Action =
        post("oauth/registration", JsonObject().apply {
            addProperty("processId", processId)
            addProperty("processType", processType.name)
        }) { id, next -> Action.RegistrationStarted(EnrollmentProcess(id, next)) }
}
