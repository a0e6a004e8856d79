package ru.evtatia.sdk.auth.password.create.impl

import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.enrollment.EnrollmentProcess
import ru.evtatia.sdk.auth.api.errorData
import ru.evtatia.sdk.auth.api.model.ErrorData
import ru.evtatia.sdk.auth.api.model.TechnicalFailure
import ru.evtatia.sdk.auth.api.postJson

/** The set-password path of the SDK's server at [baseUrl] (https://host/); a call that fails is a [TechnicalFailure]. */
internal class PasswordRepository(private val baseUrl: String, private val client: OkHttpClient = OkHttpClient()) {

    sealed class Answer {
        class Set(val process: EnrollmentProcess) : Answer()
        class Refused(val error: ErrorData) : Answer()
    }

    suspend fun setPassword(
        processType: ProcessType,
        processId: String,
        password: String,
        offersAccepted: Boolean,
    ): Answer {
        val json = client.postJson(baseUrl + "password/set", JsonObject().apply {
            addProperty("processType", processType.name)
            addProperty("processId", processId)
            addProperty("password", password)
            addProperty("offersAccepted", offersAccepted)
        })
        val process = json.getAsJsonObject("process")
        return json.errorData()?.let { Answer.Refused(it) }
            ?: process?.let { Answer.Set(EnrollmentProcess(it.get("id").asString, it.get("nextStep").asString)) }
            ?: throw TechnicalFailure("No process")
    }
}
