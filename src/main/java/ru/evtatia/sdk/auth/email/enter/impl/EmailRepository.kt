package ru.evtatia.sdk.auth.email.enter.impl

import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.enrollment.EnrollmentProcess
import ru.evtatia.sdk.auth.api.errorData
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.api.model.TechnicalFailure
import ru.evtatia.sdk.auth.api.postJson
import ru.evtatia.sdk.auth.email.enter.EmailEnter

/**
 * The e-mail paths of the SDK's server at [baseUrl] (https://host/): an error answer is a
 * [FeatureFailure], a call that fails a [TechnicalFailure].
 */
internal class EmailRepository(private val baseUrl: String, private val client: OkHttpClient = OkHttpClient()) {

    /** Sends [email] for the process; the server mails it a code. */
    suspend fun setEmail(processType: ProcessType, processId: String, email: String): EmailEnter.Confirmation {
        val json = post("email/set", JsonObject().apply {
            addProperty("processType", processType.name)
            addProperty("processId", processId)
            addProperty("email", email)
        })
        return EmailEnter.Confirmation(
            processId = processId,
            email = email,
            codeLength = json.get("codeLength").asInt,
            expiresAt = OffsetDateTime.parse(json.get("expiresAt").asString),
            nextAvailableFrom = OffsetDateTime.parse(json.get("nextAvailableFrom").asString),
        )
    }

    /** Sends the mailed [code]; the answer is the process with its next step. */
    suspend fun confirmEmail(processType: ProcessType, processId: String, code: String, offersAccepted: Boolean): EnrollmentProcess {
        val json = post("email/confirm", JsonObject().apply {
            addProperty("processType", processType.name)
            addProperty("processId", processId)
            addProperty("code", code)
            addProperty("offersAccepted", offersAccepted)
        })
        val process = json.getAsJsonObject("process")
        return EnrollmentProcess(process.get("id").asString, process.get("nextStep").asString)
    }

    /** Asks for a new code; the answer is when one may be asked for again. */
    suspend fun sendCodeAgain(processType: ProcessType, processId: String): OffsetDateTime {
        val json = post("email/resend", JsonObject().apply {
            addProperty("processType", processType.name)
            addProperty("processId", processId)
        })
        return OffsetDateTime.parse(json.get("nextAvailableFrom").asString)
    }

    private suspend fun post(path: String, body: JsonObject): JsonObject =
        client.postJson(baseUrl + path, body).also { json -> json.errorData()?.let { throw FeatureFailure(it) } }
}
