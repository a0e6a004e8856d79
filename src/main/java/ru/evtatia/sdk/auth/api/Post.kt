package ru.evtatia.sdk.auth.api

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.api.model.ErrorAccountNotFound
import ru.evtatia.sdk.auth.api.model.ErrorConfirmationNotAvailableYet
import ru.evtatia.sdk.auth.api.model.ErrorContactTechnicalSupport
import ru.evtatia.sdk.auth.api.model.ErrorData
import ru.evtatia.sdk.auth.api.model.ErrorOauthAccountNotConnected
import ru.evtatia.sdk.auth.api.model.ErrorOther
import ru.evtatia.sdk.auth.api.model.ErrorPasswordRequirementsViolated
import ru.evtatia.sdk.auth.api.model.ErrorProcessingRequest
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.api.model.IllegalParametersFailure
import ru.evtatia.sdk.auth.api.model.RegistrationProcessError
import ru.evtatia.sdk.auth.api.model.TechnicalFailure

/**
 * Posts [body] as JSON to [url] (a path of the SDK's server) and gives the answer's JSON object; a call that fails,
 * an HTTP error or an answer that is no JSON object is a [TechnicalFailure].
 */
internal suspend fun OkHttpClient.postJson(url: String, body: JsonObject): JsonObject = withContext(Dispatchers.IO) {
    val request = Request.Builder()
        .url(url)
        .post(body.toString().toRequestBody("application/json".toMediaType()))
        .build()
    try {
        newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw TechnicalFailure("HTTP ${response.code}")
            JsonParser.parseString(response.body?.string().orEmpty()).asJsonObject
        }
    } catch (e: IOException) {
        throw TechnicalFailure(e.message, e)
    } catch (e: RuntimeException) {
        // An answer that is no JSON object.
        throw TechnicalFailure(e.message, e)
    }
}

/** The error the answer names (its "error" object), or null. */
internal fun JsonObject.errorData(): ErrorData? = getAsJsonObject("error")?.let { error ->
    when (val type = error.get("type").asString) {
        RegistrationProcessError.ProcessExpired.type -> RegistrationProcessError.ProcessExpired
        ErrorProcessingRequest.TYPE -> ErrorProcessingRequest(error.get("retryAfter")?.asInt)
        ErrorConfirmationNotAvailableYet.TYPE ->
            ErrorConfirmationNotAvailableYet(OffsetDateTime.parse(error.get("availableFrom").asString))
        ErrorPasswordRequirementsViolated.TYPE -> ErrorPasswordRequirementsViolated(error.get("title").asString)
        ErrorContactTechnicalSupport.TYPE -> ErrorContactTechnicalSupport()
        ErrorAccountNotFound.TYPE -> ErrorAccountNotFound()
        ErrorOauthAccountNotConnected.TYPE -> ErrorOauthAccountNotConnected(OauthServiceProvider.valueOf(error.get("provider").asString))
        else -> ErrorOther(type)
    }
}

/** The failure the answer names: refused values ([IllegalParametersFailure]) or a [FeatureFailure]; null when none. */
internal fun JsonObject.failure(): Failure? =
    getAsJsonObject("error")?.takeIf { it.get("type").asString == "IllegalParameters" }
        ?.let { error -> IllegalParametersFailure(error.getAsJsonArray("parameterNames")?.map { it.asString }) }
        ?: errorData()?.let(::FeatureFailure)
