package ru.evtatia.sdk.auth.api.enrollment

import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import ru.evtatia.sdk.auth.api.enrollment.method.EnrollmentAcceptTermsErrorResponse
import ru.evtatia.sdk.auth.api.enrollment.method.EnrollmentAcceptTermsResponse
import ru.evtatia.sdk.auth.api.enrollment.method.EnrollmentAcceptTermsSuccessResponse
import ru.evtatia.sdk.auth.api.errorData
import ru.evtatia.sdk.auth.api.model.TechnicalFailure
import ru.evtatia.sdk.auth.api.postJson

/** The registration paths of the SDK's server at [baseUrl] (https://host/); a call that fails is a [TechnicalFailure]. */
class EnrollmentRepository(private val baseUrl: String, private val client: OkHttpClient = OkHttpClient()) {

    suspend fun acceptTerms(processId: String): Result<EnrollmentAcceptTermsResponse> = try {
        val json = client.postJson(baseUrl + "enrollment/accept-terms", JsonObject().apply { addProperty("processId", processId) })
        Result.success(
            json.errorData()?.let { EnrollmentAcceptTermsErrorResponse(it) } ?: json.getAsJsonObject("process").let { process ->
                EnrollmentAcceptTermsSuccessResponse(EnrollmentProcess(process.get("id").asString, process.get("nextStep").asString))
            }
        )
    } catch (e: TechnicalFailure) {
        Result.failure(e)
    } catch (e: RuntimeException) {
        // An answer that is not the expected JSON.
        Result.failure(TechnicalFailure(e.message, e))
    }
}
