// Stand-in for the family-location backend: the paths of the offers part (the mobile operators' sign-in).
package org.nordatra.backendstub

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import com.google.gson.JsonArray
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
 * sign-in issued is good once; any other code is refused. Each sign-in at the page is a subscriber's profile
 * (a number); trading its code links that profile to the app's account, and oauth.profiles lists the
 * profiles linked to the caller's account.
 *
 * The operators' screen: Megafon's family tariff sends a PIN to a mobile number for one of its two
 * services and activates with that PIN for a user; Tele2 checks the SIM's number (a Russian mobile
 * number gets the offer, masked), sends a code to it and connects with that code. A wrong PIN or
 * code is refused; a Megafon number already connected is refused with an HTTP error.
 */
class OffersEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    /** The sign-in pages handed out (their state), the codes their sign-ins issued (with the profile signed in) and each account's linked profiles. */
    private val pages = ConcurrentHashMap.newKeySet<String>()
    private val codes = ConcurrentHashMap<String, Long>()
    private val profiles = ConcurrentHashMap<String, MutableList<Long>>()
    private val nextProfile = AtomicLong(PROFILE_IDS_FROM)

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
                codes[code] = nextProfile.getAndIncrement()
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
        // The operators' screen: Megafon's PIN and activation for the user, Tele2's number check, code and connection.
        "/api/operators/megafon/requestPin" -> {
            val msisdn = operatorNumber(call.params["msisdn"])
            when {
                msisdn == null -> flat("errorMessage", "Wrong msisdn")
                call.params["paymentServiceId"] !in MEGAFON_SERVICES -> flat("errorMessage", "Unknown service")
                else -> {
                    pins["megafon-op:$msisdn"] = (1000..9999).random().toString()
                    flat("errorMessage", "")
                }
            }
        }
        "/api/operators/megafon/activate" -> {
            val key = "megafon-op:" + operatorNumber(call.params["msisdn"])
            when {
                call.params["userId"].isNullOrEmpty() -> flat("errorMessage", "Unknown user")
                key in subscribed -> MockResponse().setResponseCode(409).setBody(MEGAFON_ALREADY_CONNECTED)
                pins[key] == null -> flat("errorMessage", MEGAFON_PIN_NOT_SENT)
                pins[key] != call.params["verificationCode"] -> flat("errorMessage", KCELL_WRONG_PIN)
                else -> {
                    pins.remove(key)
                    subscribed += key
                    flat("errorMessage", "")
                }
            }
        }
        // The number lookup reads the operator network's headers, which no request here carries.
        "/api/operators/megafon/headerEnrichment" -> landing(JsonObject().apply {
            addProperty("phone", "")
            addProperty("pin", "")
        })
        "/api/operators/tele2/check" -> {
            val msisdn = operatorNumber(call.params["msisdn"])
            if (msisdn == null) flat("error", TELE2_UNKNOWN_NUMBER)
            else landing(JsonObject().apply {
                addProperty("error", "")
                addProperty("phone", "+7 ${msisdn.substring(1, 4)} ${msisdn.substring(4, 7)} ${msisdn.substring(7, 9)} ${msisdn.substring(9)}")
                addProperty("offerLink", "https://${server.host}$TELE2_OFFER_PAGE")
            })
        }
        "/api/operators/tele2/sendCode" -> {
            val msisdn = operatorNumber(call.params["msisdn"])
            if (msisdn == null) flat("error", TELE2_UNKNOWN_NUMBER)
            else {
                pins["tele2:$msisdn"] = (1000..9999).random().toString()
                landing(JsonObject().apply {
                    addProperty("error", "")
                    addProperty("seconds", TELE2_RESEND_SECONDS)
                })
            }
        }
        "/api/operators/tele2/confirm" -> {
            val key = "tele2:" + operatorNumber(call.params["msisdn"])
            when {
                call.params["userId"].isNullOrEmpty() -> flat("error", "Unknown user")
                pins[key] == null -> flat("error", "No code was sent to this number")
                pins[key] != call.params["code"] -> flat("error", TELE2_WRONG_CODE)
                else -> {
                    pins.remove(key)
                    subscribed += key
                    flat("error", "")
                }
            }
        }
        "/api/msisdn.php" -> MockResponse().setResponseCode(404).setBody("Not on the operator's network")
        "/api/msisdn/" -> landing(JsonObject().apply { addProperty("error", "Not on the operator's network") })
        "/oauth/authByCode" -> {
            val account = call.account
            when {
                account == null -> server.notSignedIn()
                call.params["provider"] != PROVIDER -> server.error(BackendStubServer.ERROR_NOT_FOUND, "Unknown provider")
                else -> codes.remove(call.params["code"].orEmpty())?.let { profile ->
                    profiles.getOrPut(account.id) { mutableListOf() }.add(profile)
                    server.ok(JsonObject().apply {
                        addProperty("token", account.token)
                        add("userData", server.userData(account))
                    })
                } ?: server.error(ERROR_WRONG_CODE, "Wrong code")
            }
        }
        "/api/" -> if (call.params["method"] != "oauth.profiles") null
            else call.account?.let { account ->
                server.ok(JsonArray().apply { profiles[account.id].orEmpty().forEach(::add) })
            } ?: server.notSignedIn()
        else -> null
    }

    /** The PIN (or code) that an operator's SMS sent to this number (7 and ten digits) from the operators' screen. */
    fun operatorPinSentTo(operator: String, msisdn: String): String? =
        pins[(if (operator == "megafon") "megafon-op:" else "$operator:") + msisdn]

    /** Whether the operator's tariff was connected for this number from the operators' screen. */
    fun operatorConnected(operator: String, msisdn: String): Boolean =
        ((if (operator == "megafon") "megafon-op:" else "$operator:") + msisdn) in subscribed

    /** A Russian mobile number, written any way (+7, 8, spaces, dashes), as 7 and ten digits; null for anything else. */
    private fun operatorNumber(text: String?): String? {
        val digits = text.orEmpty().filter { it.isDigit() }
        val number = when {
            digits.length == PHONE_DIGITS && (digits[0] == '7' || digits[0] == '8') -> "7" + digits.substring(1)
            digits.length == PHONE_DIGITS - 1 -> "7$digits"
            else -> return null
        }
        return number.takeIf { it[1] == '9' }
    }

    private fun flat(name: String, value: String) = landing(JsonObject().apply { addProperty(name, value) })

    companion object {
        const val PROVIDER = "mts"
        /** The first subscriber profile id that the sign-in page gives. */
        const val PROFILE_IDS_FROM = 7_000_001L
        const val SIGN_IN_PAGE = "/oauth/mts/signIn"
        const val DONE_PAGE = "/oauth/mts/done"

        /** The digits of a Megafon number as the landing takes it (7 and ten digits). */
        const val PHONE_DIGITS = 11
        const val WRONG_PIN = "Неверный PIN код"
        const val KCELL_PIN_NOT_FOUND = "Пин-код не найден"
        const val KCELL_WRONG_PIN = "Пин-код указан неверно"
        const val MEGAFON_PIN_NOT_SENT = "Пин-код не запрашивался"
        const val MEGAFON_ALREADY_CONNECTED = "Тариф уже подключён"
        val MEGAFON_SERVICES = setOf("refresh_family_try3", "refresh_family15_try3")
        const val TELE2_UNKNOWN_NUMBER = "Tele2 does not know this number"
        const val TELE2_WRONG_CODE = "wrong_code"
        const val TELE2_OFFER_PAGE = "/operators/tele2/offer"
        const val TELE2_RESEND_SECONDS = 60

        /** The server's code for a sign-in code it did not issue. */
        const val ERROR_WRONG_CODE = 3
    }
}
