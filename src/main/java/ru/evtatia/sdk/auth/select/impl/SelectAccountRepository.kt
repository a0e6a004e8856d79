package ru.evtatia.sdk.auth.select.impl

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
import ru.evtatia.sdk.auth.api.model.ErrorOther
import ru.evtatia.sdk.auth.api.model.TechnicalFailure
import ru.evtatia.sdk.auth.api.model.toFailure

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

    private suspend fun post(path: String, body: JsonObject): Process = withContext(Dispatchers.IO) {
        val request = Request.Builder()
            .url(baseUrl + path)
            .post(body.toString().toRequestBody("application/json".toMediaType()))
            .build()
        val json = try {
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw TechnicalFailure("HTTP ${response.code}")
                JsonParser.parseString(response.body?.string().orEmpty()).asJsonObject
            }
        } catch (e: IOException) {
            throw TechnicalFailure(e.message, e)
        } catch (e: IllegalStateException) {
            // An answer that is no JSON object.
            throw TechnicalFailure(e.message, e)
        }
        json.getAsJsonObject("error")?.let { throw ErrorOther(it.get("type").asString).toFailure() }
        val process = json.getAsJsonObject("process") ?: throw TechnicalFailure("No process")
        Process(process.get("id").asString, process.get("nextStep").asString)
    }
}
