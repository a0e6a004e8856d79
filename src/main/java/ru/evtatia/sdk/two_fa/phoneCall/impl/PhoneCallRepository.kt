package ru.evtatia.sdk.two_fa.phoneCall.impl

import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import ru.evtatia.sdk.auth.api.model.TechnicalFailure
import ru.evtatia.sdk.auth.api.postJson
import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

/** The two-factor phone-call paths of the SDK's server at [baseUrl] (https://host/). */
internal class PhoneCallRepository(private val baseUrl: String, private val client: OkHttpClient = OkHttpClient()) {

    class Started(val codeLength: Int, val attemptsLeft: Int, val nextSessionType: PhoneCall.SessionType?)

    sealed class Answer {
        object Confirmed : Answer()
        class WrongCode(val attemptsLeft: Int?) : Answer()
    }

    suspend fun start(processId: String): Started {
        val json = post("two-fa/phone-call/start", JsonObject().apply { addProperty("processId", processId) })
        return Started(
            json.get("codeLength").asInt,
            json.get("attemptsLeft").asInt,
            json.get("nextSessionType")?.takeIf { !it.isJsonNull }?.asString
                ?.let { name -> PhoneCall.SessionType.values().firstOrNull { it.name == name } },
        )
    }

    suspend fun confirm(processId: String, code: String): Answer {
        val json = post("two-fa/phone-call/confirm", JsonObject().apply {
            addProperty("processId", processId)
            addProperty("code", code)
        })
        val error = json.getAsJsonObject("error") ?: return Answer.Confirmed
        return when (val type = error.get("type")?.asString) {
            "InvalidAnswer" -> Answer.WrongCode(error.get("attemptsLeft")?.asInt)
            // The tries ran out.
            "SessionExpired" -> Answer.WrongCode(0)
            else -> throw TechnicalFailure(type)
        }
    }

    private suspend fun post(path: String, body: JsonObject): JsonObject = client.postJson(baseUrl + path, body)
}
