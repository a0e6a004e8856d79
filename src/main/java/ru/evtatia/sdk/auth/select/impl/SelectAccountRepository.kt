package ru.evtatia.sdk.auth.select.impl

import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.errorData
import ru.evtatia.sdk.auth.api.model.TechnicalFailure
import ru.evtatia.sdk.auth.api.model.toFailure
import ru.evtatia.sdk.auth.api.postJson

/** The account-choice paths of the SDK's server at [baseUrl] (https://host/); an error answer or a failed call throws a failure. */
internal class SelectAccountRepository(private val baseUrl: String, private val client: OkHttpClient = OkHttpClient()) {

    /** The process the server goes on with: its id and its next step. */
    class Process(val id: String, val nextStep: String)

    suspend fun selectAccount(processType: ProcessType, processId: String, uid: String): Process =
        post("account/select", JsonObject().apply {
            addProperty("processType", processType.name)
            addProperty("processId", processId)
            addProperty("uid", uid)
        })

    suspend fun createAccount(processType: ProcessType, processId: String): Process =
        post("account/create", JsonObject().apply {
            addProperty("processType", processType.name)
            addProperty("processId", processId)
        })

    private suspend fun post(path: String, body: JsonObject): Process {
        val json = client.postJson(baseUrl + path, body)
        json.errorData()?.let { throw it.toFailure() }
        val process = json.getAsJsonObject("process") ?: throw TechnicalFailure("No process")
        return Process(process.get("id").asString, process.get("nextStep").asString)
    }
}
