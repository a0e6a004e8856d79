package ru.evtatia.sdk.auth.api.enrollment

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import ru.evtatia.sdk.auth.api.enrollment.method.EnrollmentAcceptTermsErrorResponse
import ru.evtatia.sdk.auth.api.enrollment.method.EnrollmentAcceptTermsResponse
import ru.evtatia.sdk.auth.api.enrollment.method.EnrollmentAcceptTermsSuccessResponse
import ru.evtatia.sdk.auth.api.model.ErrorOther
import ru.evtatia.sdk.auth.api.model.ErrorProcessingRequest
import ru.evtatia.sdk.auth.api.model.TechnicalFailure

/** The registration paths of the SDK's server at [baseUrl] (https://host/); a call that fails is a [TechnicalFailure]. */
class EnrollmentRepository(private val baseUrl: String, private val client: OkHttpClient = OkHttpClient()) {

    suspend fun acceptTerms(processId: String): Result<EnrollmentAcceptTermsResponse> = withContext(Dispatchers.IO) {
        val body = JsonObject().apply { addProperty("processId", processId) }
        val request = Request.Builder()
            .url(baseUrl + "enrollment/accept-terms")
            .post(body.toString().toRequestBody("application/json".toMediaType()))
            .build()
        try {
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw TechnicalFailure("HTTP ${response.code}")
                val json = JsonParser.parseString(response.body?.string().orEmpty()).asJsonObject
                val error = json.getAsJsonObject("error")
                Result.success(
                    if (error != null) {
                        EnrollmentAcceptTermsErrorResponse(
                            when (val type = error.get("type").asString) {
                                ErrorProcessingRequest.TYPE -> ErrorProcessingRequest(error.get("retryAfter")?.asInt)
                                else -> ErrorOther(type)
                            }
                        )
                    } else {
                        val process = json.getAsJsonObject("process")
                        EnrollmentAcceptTermsSuccessResponse(
                            EnrollmentProcess(process.get("id").asString, process.get("nextStep").asString)
                        )
                    }
                )
            }
        } catch (e: TechnicalFailure) {
            Result.failure(e)
        } catch (e: IOException) {
            Result.failure(TechnicalFailure(e.message, e))
        } catch (e: RuntimeException) {
            // An answer that is not the expected JSON.
            Result.failure(TechnicalFailure(e.message, e))
        }
    }
}
