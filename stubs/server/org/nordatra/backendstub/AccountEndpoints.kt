// Stand-in for the family-location backend: the paths of the account part (the parents of a child).
package org.nordatra.backendstub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse

/**
 * parentlist.getDataByParent (asked on the API root as ?method=) lists the parents of one of the
 * caller's children: the caller, who joined the family when its account was registered, and the
 * parents a test has put in the child's "parents" array. A child the caller does not have is not
 * found. /v1/user/tie/newParentApproveRequired lists the parents among them that still wait for the
 * caller's approval; /v1/user/tie/approve makes one active, /v1/user/tie/reject removes it.
 */
class AccountEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    override fun answer(call: BackendStubServer.Call): MockResponse? {
        when (call.path) {
            "/two-fa/phone-call/start" -> return startPhoneCall(call)
            "/two-fa/phone-call/confirm" -> return confirmPhoneCall(call)
            "/enrollment/accept-terms" -> return acceptTerms(call)
            "/password/set" -> return setPassword(call)
            "/account/select" -> return selectAccount(call)
            "/account/create" -> return createAccount(call)
            "/email/set" -> return setEmail(call)
            "/email/confirm" -> return confirmEmail(call)
            "/email/resend" -> return resendEmailCode(call)
            "/v1/user/tie/newParentApproveRequired" -> return waitingParents(call)
            "/v1/user/tie/approve" -> return answerWaitingParent(call, approve = true)
            "/v1/user/tie/reject" -> return answerWaitingParent(call, approve = false)
        }
        if (call.params["method"] != "parentlist.getDataByParent") return null
        val account = call.account ?: return server.notSignedIn()
        val child = account.children.firstOrNull { it.get("childId")?.asString == call.params["childId"] }
            ?: return server.error(BackendStubServer.ERROR_NOT_FOUND, "No such child")
        val parents = JsonArray()
        parents.add(JsonObject().apply {
            addProperty("id", account.id)
            addProperty("role", "main")
            addProperty("isActive", true)
            addProperty("connectionDate", day(account.registeredAt))
            addProperty("isHidden", false)
        })
        child.getAsJsonArray("parents")?.forEach { parents.add(it) }
        return server.ok(parents)
    }

    /**
     * The new parents that wait for the caller's approval: each parent a test has put in one of the
     * caller's children's "parents" arrays with isActive false (its relationId, connectionDate,
     * region and device).
     */
    private fun waitingParents(call: BackendStubServer.Call): MockResponse {
        val account = call.account ?: return server.notSignedIn()
        val waiting = JsonArray()
        for (child in account.children) {
            child.getAsJsonArray("parents")?.map { it.asJsonObject }?.filter { it.get("isActive")?.asBoolean == false }?.forEach { parent ->
                waiting.add(JsonObject().apply {
                    addProperty("relationId", parent.get("relationId")?.asLong ?: 0L)
                    addProperty("childId", child.get("childId").asString.toLong())
                    addProperty("connectionTime", parent.get("connectionDate")?.asString?.let {
                        SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(it)?.time
                    } ?: 0L)
                    addProperty("parentRegion", parent.get("region")?.asString ?: "")
                    addProperty("parentDevice", parent.get("device")?.asString ?: "")
                })
            }
        }
        return server.ok(waiting)
    }

    /**
     * The caller's answer to a parent that waits for it (child_id, parent_child_id: the relationId): approved, the
     * parent becomes active; rejected, it leaves the child's parents. A request the caller does not have is not found.
     */
    private fun answerWaitingParent(call: BackendStubServer.Call, approve: Boolean): MockResponse {
        val account = call.account ?: return server.notSignedIn()
        val parents = account.children.firstOrNull { it.get("childId")?.asString == call.params["child_id"] }?.getAsJsonArray("parents")
        val parent = parents?.map { it.asJsonObject }?.firstOrNull {
            it.get("isActive")?.asBoolean == false && it.get("relationId")?.asString == call.params["parent_child_id"]
        } ?: return server.error(BackendStubServer.ERROR_NOT_FOUND, "No such request")
        if (approve) parent.addProperty("isActive", true) else parents.remove(parent)
        return server.ok(JsonObject())
    }

    /** The day of [seconds] as the app reads it (yyyy-MM-dd). */
    private fun day(seconds: Long): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(seconds * 1000))

    /** A two-factor call placed for a process: the number that called, whose last digits are the code, and the tries left. */
    class PhoneCall(val callingNumber: String, val codeLength: Int, var attemptsLeft: Int) {
        val code: String get() = callingNumber.takeLast(codeLength)
    }

    /** The account SDK's two-factor calls by process id. */
    val phoneCalls = ConcurrentHashMap<String, PhoneCall>()

    /** The SDK's two-factor check by a phone call: a new call for the process (a new number, three tries); SMS is the other way offered. */
    private fun startPhoneCall(call: BackendStubServer.Call): MockResponse {
        val processId = JsonParser.parseString(call.body).asJsonObject.get("processId")?.asString
            ?: return MockResponse().setResponseCode(400)
        val number = "+7900" + (1..7).joinToString("") { Random.nextInt(10).toString() }
        val placed = PhoneCall(number, PHONE_CALL_CODE_LENGTH, PHONE_CALL_ATTEMPTS)
        phoneCalls[processId] = placed
        return json(JsonObject().apply {
            addProperty("codeLength", placed.codeLength)
            addProperty("attemptsLeft", placed.attemptsLeft)
            addProperty("nextSessionType", "SMS")
        })
    }

    /** Checks a typed code against the last call of the process: each wrong one takes a try; none left is an expired session. */
    private fun confirmPhoneCall(call: BackendStubServer.Call): MockResponse {
        val body = JsonParser.parseString(call.body).asJsonObject
        val placed = body.get("processId")?.asString?.let { phoneCalls[it] }
            ?: return json(JsonObject().apply { add("error", JsonObject().apply { addProperty("type", "SessionNotFound") }) })
        synchronized(placed) {
            if (placed.attemptsLeft <= 0) {
                return json(JsonObject().apply { add("error", JsonObject().apply { addProperty("type", "SessionExpired") }) })
            }
            if (body.get("code")?.asString == placed.code) {
                return json(JsonObject().apply { addProperty("status", "Success") })
            }
            placed.attemptsLeft--
            return json(JsonObject().apply {
                add("error", JsonObject().apply {
                    addProperty("type", "InvalidAnswer")
                    addProperty("attemptsLeft", placed.attemptsLeft)
                })
            })
        }
    }

    /** How many times each registration process has sent its acceptance of the terms. */
    val termsAcceptances = ConcurrentHashMap<String, Int>()

    /**
     * The SDK's registration: accepting the terms is worked on for two calls (the answer asks to come
     * back after 100 ms), and the third finds it done: the process goes on to setting a password.
     */
    private fun acceptTerms(call: BackendStubServer.Call): MockResponse {
        val processId = JsonParser.parseString(call.body).asJsonObject.get("processId")?.asString
            ?: return MockResponse().setResponseCode(400)
        val calls = termsAcceptances.merge(processId, 1, Int::plus)!!
        if (calls <= TERMS_PROCESSING_CALLS) {
            return json(JsonObject().apply {
                add("error", JsonObject().apply {
                    addProperty("type", "ProcessingRequest")
                    addProperty("retryAfter", 100)
                })
            })
        }
        return json(JsonObject().apply {
            addProperty("status", "Success")
            add("process", JsonObject().apply {
                addProperty("id", processId)
                addProperty("nextStep", "SetPassword")
            })
        })
    }

    /** The passwords set by sign-in process id. */
    val passwords = ConcurrentHashMap<String, String>()

    /**
     * The SDK's password step: a registration sets its password once its terms are accepted; the
     * password needs eight characters, lower- and upper-case letters and a digit (else the error
     * names what it lacks); a process whose password is set is over (expired for a second one).
     */
    private fun setPassword(call: BackendStubServer.Call): MockResponse {
        val body = JsonParser.parseString(call.body).asJsonObject
        val processId = body.get("processId")?.asString ?: return MockResponse().setResponseCode(400)
        val password = body.get("password")?.asString ?: return MockResponse().setResponseCode(400)
        fun error(type: String, title: String? = null) = json(JsonObject().apply {
            add("error", JsonObject().apply {
                addProperty("type", type)
                title?.let { addProperty("title", it) }
            })
        })
        if (passwords.containsKey(processId)) return error("ProcessExpired")
        if (body.get("processType")?.asString == "ENROLLMENT" && (termsAcceptances[processId] ?: 0) <= TERMS_PROCESSING_CALLS) {
            return error("TermsNotAccepted")
        }
        val lacks = listOfNotNull(
            "at least eight characters".takeIf { password.length < 8 },
            "lower- and upper-case letters".takeIf { password.none { it.isLowerCase() } || password.none { it.isUpperCase() } },
            "a digit".takeIf { password.none { it.isDigit() } },
        )
        if (lacks.isNotEmpty()) return error("PasswordRequirementsViolated", "The password needs " + lacks.joinToString(", "))
        if (passwords.putIfAbsent(processId, password) != null) return error("ProcessExpired")
        return json(JsonObject().apply {
            addProperty("status", "Success")
            add("process", JsonObject().apply {
                addProperty("id", processId)
                addProperty("nextStep", "Finishing")
            })
        })
    }

    /** The SDK accounts that each sign-in process found for its phone number (by process id: the accounts' uids). */
    val processAccounts = ConcurrentHashMap<String, MutableSet<String>>()

    /** The account each process goes on with. */
    val selectedAccounts = ConcurrentHashMap<String, String>()

    /**
     * The SDK's account choice: one of the accounts the process found goes on to the process type's
     * next step (a sign-in asks for the password, a recovery sets a new one, a registration asks
     * for the terms); any other uid is not found.
     */
    private fun selectAccount(call: BackendStubServer.Call): MockResponse {
        val body = JsonParser.parseString(call.body).asJsonObject
        val processId = body.get("processId")?.asString ?: return MockResponse().setResponseCode(400)
        val uid = body.get("uid")?.asString ?: return MockResponse().setResponseCode(400)
        if (processAccounts[processId]?.contains(uid) != true) {
            return json(JsonObject().apply { add("error", JsonObject().apply { addProperty("type", "AccountNotFound") }) })
        }
        selectedAccounts[processId] = uid
        val nextStep = when (body.get("processType")?.asString) {
            "LOGIN" -> "EnterPassword"
            "PASSWORD_RECOVERY" -> "SetPassword"
            else -> "AcceptTerms"
        }
        return process(processId, nextStep)
    }

    /** A new account for the process instead of the ones it found: its registration asks for an e-mail next. */
    private fun createAccount(call: BackendStubServer.Call): MockResponse {
        val processId = JsonParser.parseString(call.body).asJsonObject.get("processId")?.asString
            ?: return MockResponse().setResponseCode(400)
        val uid = "new-" + processId
        processAccounts.getOrPut(processId) { ConcurrentHashMap.newKeySet() }.add(uid)
        selectedAccounts[processId] = uid
        return process(processId, "SetEmail")
    }

    /** A code mailed to a process's e-mail: the address, the code, until when it holds and when another may be sent. */
    class EmailCode(
        val email: String,
        val code: String,
        val expiresAt: java.time.OffsetDateTime,
        val nextAvailableFrom: java.time.OffsetDateTime,
    )

    /** The codes mailed by sign-in process id (the last one counts). */
    val emailCodes = ConcurrentHashMap<String, EmailCode>()

    /** The e-mails confirmed by sign-in process id. */
    val confirmedEmails = ConcurrentHashMap<String, String>()

    /**
     * The SDK's e-mail step: a well-formed address that no other process has confirmed gets a
     * code of six digits (ten minutes, sent again after a minute); a process whose e-mail is
     * confirmed is over (expired).
     */
    private fun setEmail(call: BackendStubServer.Call): MockResponse {
        val body = JsonParser.parseString(call.body).asJsonObject
        val processId = body.get("processId")?.asString ?: return MockResponse().setResponseCode(400)
        val email = body.get("email")?.asString?.trim() ?: return MockResponse().setResponseCode(400)
        if (confirmedEmails.containsKey(processId)) return typedError("ProcessExpired")
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) return typedError("InvalidEmail")
        if (confirmedEmails.values.any { it.equals(email, ignoreCase = true) }) return typedError("EmailAlreadyUsed")
        val sent = mailEmailCode(processId, email)
        return json(JsonObject().apply {
            addProperty("codeLength", EMAIL_CODE_LENGTH)
            addProperty("expiresAt", sent.expiresAt.toString())
            addProperty("nextAvailableFrom", sent.nextAvailableFrom.toString())
        })
    }

    private fun mailEmailCode(processId: String, email: String): EmailCode {
        val now = java.time.OffsetDateTime.now(java.time.ZoneOffset.UTC)
        val code = (1..EMAIL_CODE_LENGTH).joinToString("") { Random.nextInt(10).toString() }
        return EmailCode(email, code, now.plusMinutes(10), now.plusMinutes(1)).also { emailCodes[processId] = it }
    }

    /**
     * Checks a typed code against the process's last mailed one: a code past its time is an expired
     * process, a wrong one is refused; the right one confirms the e-mail, and a registration goes on
     * to its terms (other processes finish).
     */
    private fun confirmEmail(call: BackendStubServer.Call): MockResponse {
        val body = JsonParser.parseString(call.body).asJsonObject
        val processId = body.get("processId")?.asString ?: return MockResponse().setResponseCode(400)
        val sent = emailCodes[processId] ?: return typedError("SessionNotFound")
        if (!sent.expiresAt.isAfter(java.time.OffsetDateTime.now())) return typedError("ProcessExpired")
        if (body.get("code")?.asString != sent.code) return typedError("InvalidCode")
        emailCodes.remove(processId)
        confirmedEmails[processId] = sent.email
        return process(processId, if (body.get("processType")?.asString == "ENROLLMENT") "AcceptTerms" else "Finishing")
    }

    /** A new code to the process's e-mail, once the last one's wait is over (else the error says from when). */
    private fun resendEmailCode(call: BackendStubServer.Call): MockResponse {
        val processId = JsonParser.parseString(call.body).asJsonObject.get("processId")?.asString
            ?: return MockResponse().setResponseCode(400)
        val last = emailCodes[processId] ?: return typedError("SessionNotFound")
        if (last.nextAvailableFrom.isAfter(java.time.OffsetDateTime.now())) {
            return json(JsonObject().apply {
                add("error", JsonObject().apply {
                    addProperty("type", "ConfirmationNotAvailableYet")
                    addProperty("availableFrom", last.nextAvailableFrom.toString())
                })
            })
        }
        return json(JsonObject().apply { addProperty("nextAvailableFrom", mailEmailCode(processId, last.email).nextAvailableFrom.toString()) })
    }

    private fun typedError(type: String) =
        json(JsonObject().apply { add("error", JsonObject().apply { addProperty("type", type) }) })

    private fun process(id: String, nextStep: String) = json(JsonObject().apply {
        addProperty("status", "Success")
        add("process", JsonObject().apply {
            addProperty("id", id)
            addProperty("nextStep", nextStep)
        })
    })

    private fun json(body: JsonObject) =
        MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString())

    private companion object {
        const val PHONE_CALL_CODE_LENGTH = 4
        const val PHONE_CALL_ATTEMPTS = 3
        const val TERMS_PROCESSING_CALLS = 2
        const val EMAIL_CODE_LENGTH = 6
    }
}
