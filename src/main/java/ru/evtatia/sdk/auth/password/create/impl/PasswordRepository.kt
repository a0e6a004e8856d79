package ru.evtatia.sdk.auth.password.create.impl

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.enrollment.EnrollmentProcess
import ru.evtatia.sdk.auth.api.model.ErrorData
import ru.evtatia.sdk.auth.api.model.ErrorOther
import ru.evtatia.sdk.auth.api.model.ErrorPasswordRequirementsViolated
import ru.evtatia.sdk.auth.api.model.RegistrationProcessError
import ru.evtatia.sdk.auth.api.model.TechnicalFailure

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
    ): Answer = withContext(Dispatchers.IO) {
        val body = JsonObject().apply {
            addProperty("processType", processType.name)
            addProperty("processId", processId)
            addProperty("password", password)
            addProperty("offersAccepted", offersAccepted)
        }
        val request = Request.Builder()
            .url(baseUrl + "password/set")
            .post(body.toString().toRequestBody("application/json".toMediaType()))
            .build()
        try {
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw TechnicalFailure("HTTP ${response.code}")
                val json = JsonParser.parseString(response.body?.string().orEmpty()).asJsonObject
                val error = json.getAsJsonObject("error")
                if (error != null) {
                    Answer.Refused(
                        when (val type = error.get("type").asString) {
                            RegistrationProcessError.ProcessExpired.type -> RegistrationProcessError.ProcessExpired
                            ErrorPasswordRequirementsViolated.TYPE -> ErrorPasswordRequirementsViolated(error.get("title").asString)
                            else -> ErrorOther(type)
                        }
                    )
                } else {
                    val process = json.getAsJsonObject("process")
                    Answer.Set(EnrollmentProcess(process.get("id").asString, process.get("nextStep").asString))
                }
            }
        } catch (e: IOException) {
            throw TechnicalFailure(e.message, e)
        } catch (e: IllegalStateException) {
            // An answer that is not the expected JSON.
            throw TechnicalFailure(e.message, e)
        } catch (e: NullPointerException) {
            throw TechnicalFailure(e.message, e)
        }
    }
}
