// Stand-in for the family-location backend: the paths of the offers part (the mobile operators' sign-in).
package org.nordatra.backendstub

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import okhttp3.mockwebserver.MockResponse

/**
 * The Megafon landing: a PIN sent to a number by SMS (held here), confirmed with that number; a
 * wrong PIN, or one never sent, is refused in the landing's own words. The number lookup answers
 * only on the operator's network, so here it finds none. The Kcell landing works the same way on
 * one path, answering its refusals with an HTTP error and its own words.
 *
 * The MTS Junior sign-in: the app asks for the operator's sign-in page, the page hands back a code
 * once the subscriber signs in, and the app trades that code for its user. Each code that a
 * sign-in issued is good once; any other code is refused.
 */
class OffersEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    /** The sign-in pages handed out (their state) and the codes their sign-ins issued. */
    private val pages = ConcurrentHashMap.newKeySet<String>()
    private val codes = ConcurrentHashMap.newKeySet<String>()

    /** The Megafon PIN last sent to each number, and the numbers whose PIN was confirmed. */
    private val pins = ConcurrentHashMap<String, String>()
    private val subscribed = ConcurrentHashMap.newKeySet<String>()

    /** The PIN that the landing sent to this number by SMS, as the subscriber reads it. */
    fun pinSentTo(msisdn: String): String? = pins[msisdn]

    /** The PIN that the Kcell landing sent to this number. */
    fun kcellPinSentTo(msisdn: String): String? = pins["kcell:$msisdn"]

    private fun landing(body: JsonObject) = MockResponse().setBody(body.toString())

    override fun answer(call: BackendStubServer.Call): MockResponse? = when (call.path) {
        "/oauth/authorizationUrl" ->
            if (call.params["provider"] != PROVIDER) server.error(BackendStubServer.ERROR_NOT_FOUND, "Unknown provider")
            else {
                val state = UUID.randomUUID().toString()
                pages += state
                server.ok(JsonPrimitive("https://${server.host}$SIGN_IN_PAGE?state=$state"))
            }
        // The operator's page: a known state signs in and goes on with a fresh code.
        SIGN_IN_PAGE ->
            if (!pages.remove(call.params["state"])) MockResponse().setResponseCode(404)
            else {
                val code = UUID.randomUUID().toString()
                codes += code
                MockResponse().setResponseCode(302).setHeader("Location", "https://${server.host}$DONE_PAGE?code=$code")
            }
        DONE_PAGE -> MockResponse().setBody("<html><body>Signed in</body></html>")
        "/api/landing/megafon/send-pin" -> {
            val msisdn = call.params["msisdn"].orEmpty()
            if (msisdn.length != PHONE_DIGITS) landing(JsonObject().apply { addProperty("error", "Wrong msisdn") })
            else {
                pins[msisdn] = (1000..9999).random().toString()
                landing(JsonObject().apply { addProperty("result", "sent") })
            }
        }
        "/api/landing/megafon/confirm" -> {
            val msisdn = call.params["msisdn"].orEmpty()
            val pin = pins[msisdn]
            when {
                pin == null -> landing(JsonObject().apply { addProperty("error", "return code:412") })
                pin != call.params["pin"] -> landing(JsonObject().apply { addProperty("error", WRONG_PIN) })
                else -> {
                    pins.remove(msisdn)
                    subscribed += msisdn
                    landing(JsonObject().apply { addProperty("result", "confirmed") })
                }
            }
        }
        "/api/landing/megafon/exists" ->
            landing(JsonObject().apply { addProperty("exists", call.params["msisdn"].orEmpty() in subscribed) })
        "/api/landing" -> when (call.params["method"]) {
            "sendPin" -> {
                pins["kcell:" + call.params["msisdn"].orEmpty()] = (1000..9999).random().toString()
                landing(JsonObject().apply { addProperty("result", "sent") })
            }
            "confirm" -> {
                val key = "kcell:" + call.params["msisdn"].orEmpty()
                when (pins[key]) {
                    null -> MockResponse().setResponseCode(400).setBody(KCELL_PIN_NOT_FOUND)
                    call.params["pin"] -> {
                        pins.remove(key)
                        subscribed += key
                        landing(JsonObject().apply { addProperty("result", "confirmed") })
                    }
                    else -> MockResponse().setResponseCode(400).setBody(KCELL_WRONG_PIN)
                }
            }
            else -> MockResponse().setResponseCode(400).setBody("Unknown method")
        }
        "/api/msisdn.php" -> MockResponse().setResponseCode(404).setBody("Not on the operator's network")
        "/api/msisdn/" -> landing(JsonObject().apply { addProperty("error", "Not on the operator's network") })
        "/oauth/authByCode" -> {
            val account = call.account
            when {
                account == null -> server.notSignedIn()
                call.params["provider"] != PROVIDER -> server.error(BackendStubServer.ERROR_NOT_FOUND, "Unknown provider")
                !codes.remove(call.params["code"]) -> server.error(ERROR_WRONG_CODE, "Wrong code")
                else -> server.ok(JsonObject().apply {
                    addProperty("token", account.token)
                    add("userData", server.userData(account))
                })
            }
        }
        else -> null
    }

    companion object {
        const val PROVIDER = "mts"
        const val SIGN_IN_PAGE = "/oauth/mts/signIn"
        const val DONE_PAGE = "/oauth/mts/done"

        /** The digits of a Megafon number as the landing takes it (7 and ten digits). */
        const val PHONE_DIGITS = 11
        const val WRONG_PIN = "Неверный PIN код"
        const val KCELL_PIN_NOT_FOUND = "Пин-код не найден"
        const val KCELL_WRONG_PIN = "Пин-код указан неверно"

        /** The server's code for a sign-in code it did not issue. */
        const val ERROR_WRONG_CODE = 3
    }
}
