package ru.evtatia.sdk.auth.phone.enter.impl

import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.enrollment.EnrollmentProcess
import ru.evtatia.sdk.auth.api.failure
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.postJson
import ru.evtatia.sdk.auth.phone.enter.PhoneEnter.Action

/** Sends the phone to the SDK's server at [baseUrl] (https://host/): PhoneEntered with the process, or Fail. */
internal class PhoneEnterInteractor(private val baseUrl: String, private val client: OkHttpClient = OkHttpClient()) {

    suspend fun enterPhone(processType: ProcessType, processId: String, phone: String): Action = try {
        val json = client.postJson(baseUrl + "phone/set", JsonObject().apply {
            addProperty("processType", processType.name)
            addProperty("processId", processId)
            addProperty("phone", phone)
        })
        json.failure()?.let { throw it }
        val process = json.getAsJsonObject("process")
        Action.PhoneEntered(EnrollmentProcess(process.get("id").asString, process.get("nextStep").asString))
    } catch (failure: Failure) {
        Action.Fail(failure)
    }
}
