// Stand-in for the family-location backend: the paths of the menu part (the surveys of the account settings).
package org.nordatra.backendstub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse

/**
 * survey.get gives the survey of a type (the one asked before an account is removed);
 * survey.sendAnswer keeps the caller's answer, which must name an option of a held survey and,
 * for an option that asks for a comment, carry one. user.deleteParentAndChildPersonalData removes
 * the caller's children from the account.
 */
class MenuEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    class Option(val id: Int, val title: String, val showInput: Boolean)
    class Survey(val title: String, val description: String, val options: List<Option>)
    class Answer(val optionId: Int, val comment: String?)

    private val surveys = mapOf(
        "REMOVE_ACCOUNT" to Survey(
            "Why are you leaving?",
            "Tell us what went wrong, so we can do better",
            listOf(
                Option(1, "I no longer need the app", false),
                Option(2, "The location is not accurate", false),
                Option(3, "Other", true),
            )
        )
    )

    /** The accounts whose personal data was removed. */
    val removedAccounts: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** The answers each account sent, by account id. */
    val answers = ConcurrentHashMap<String, MutableList<Answer>>()

    override fun answer(call: BackendStubServer.Call): MockResponse? = when (call.path) {
        "/survey/get" -> call.account?.let { getSurvey(call) } ?: server.notSignedIn()
        "/survey/sendAnswer" -> call.account?.let { sendAnswer(call, it) } ?: server.notSignedIn()
        "/user/deleteParentAndChildPersonalData" -> call.account?.let { account ->
            account.children.clear()
            removedAccounts += account.id
            server.ok(com.google.gson.JsonPrimitive(true))
        } ?: server.notSignedIn()
        else -> null
    }

    private fun getSurvey(call: BackendStubServer.Call): MockResponse {
        val survey = surveys[call.params["type"]] ?: return server.error(BackendStubServer.ERROR_NOT_FOUND, "No such survey")
        return server.ok(JsonObject().apply {
            addProperty("title", survey.title)
            addProperty("description", survey.description)
            add("options", JsonArray().apply {
                survey.options.forEach { option ->
                    add(JsonObject().apply {
                        addProperty("id", option.id.toString())
                        addProperty("title", option.title)
                        addProperty("showInput", option.showInput)
                    })
                }
            })
        })
    }

    private fun sendAnswer(call: BackendStubServer.Call, account: BackendStubServer.Account): MockResponse {
        val optionId = call.params["optionId"]?.toIntOrNull()
        val option = surveys.values.flatMap { it.options }.firstOrNull { it.id == optionId }
            ?: return server.error(ERROR_NO_OPTION, "No such option")
        val comment = call.params["comment"]?.takeIf { it.isNotBlank() }
        if (option.showInput && comment == null) return server.error(ERROR_NO_COMMENT, "The answer needs a comment")
        answers.getOrPut(account.id) { mutableListOf() } += Answer(option.id, comment)
        return server.ok(com.google.gson.JsonPrimitive(true))
    }

    private companion object {
        const val ERROR_NO_OPTION = 3
        const val ERROR_NO_COMMENT = 4
    }
}
