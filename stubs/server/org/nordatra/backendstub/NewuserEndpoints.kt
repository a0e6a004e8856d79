// Stand-in for the family-location backend: the paths of a new user's way in (connecting a child).
package org.nordatra.backendstub

import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import okhttp3.mockwebserver.MockResponse

/**
 * Connecting a child's phone: a parent asks for a blank relation (a child record not yet joined by a
 * child's app) with the code the child enters; resetting a child gives that child a new code. Each
 * account holds at most one blank relation, kept until its code is replaced. Removing a child (by its
 * relation id) takes it off the account's children; a child's app that enters the code ([childEntersCode]) joins
 * the account as its child; updating its data (by its relation id) gives it the
 * name, photo and gender sent, those not empty; the data that parents filled for a child (by its child id: the
 * first session asks for them) are its name and gender as it holds them. Device selection asks
 * for the page of the partner (mobile operator) of the parent's SIM: operators with a partner page
 * are held in [partnerPages] (operator code to page); the page gets the parent's phone, other
 * operators get none.
 *
 * Signing in by e-mail: an account gives its e-mail as the setting emailOnReg, refused (error 4) when
 * another account holds that e-mail; sendAuthCodeByEmail makes a four-digit code (the code screen's length) for an e-mail that an account
 * holds and keeps it (in [sentCodes], the mail the user reads); authByEmailAndCode with that code gives
 * the account that holds the e-mail, with its token as the new one, and uses the code up; another code is refused
 * (error 5) with a user of no account as its result.
 *
 * Joining a family: user.getAccountByConnectionHash with a family code held in [familyCodes] gives the
 * account of that family (its token and user data), which the second parent then uses.
 * user.getFamilyLink gives the signed-in account's invite link, the deeplink of its family code (made on the
 * first ask and kept in [familyCodes]); user.getFamilyCode gives that code itself (the referral sheet shows it).
 *
 * Signing in from elsewhere: the site's config generator gives a signed-in account a one-time web code
 * ([webAuthCode], kept in [webCodes]); config-generator.getuserbycode with that code gives the account's token
 * (its "code"), and uses it up. A child's app of an account gives a one-time invite for another parent
 * ([childInvite], kept in [childInvites]); user.getAccountByChildInvite with that code gives the account (its
 * token and user data), and uses it up. Unknown codes are refused.
 *
 * A phone's auth code (megafon.sendAuthCode): a four-digit code sent by SMS to a phone number (10 to 15 digits)
 * for the device that asks, kept in [smsCodes] (the SMS the user reads); megafon.confirmAuthCode with that code
 * from the same device answers true and uses it up, any other code false.
 *
 * COPPA consent: coppa.sendEmailConfirmation mails a six-character code to the parent's e-mail (kept in
 * [coppaCodes], the mail the parent reads); while one waits unused, asking again answers error 3 (sent).
 * coppa.verifyCode with that code uses it up and marks the account's children as needing no consent
 * any more (their setting coppa_required 0).
 */
class NewuserEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    private class Relation(val childId: String, var code: String)

    private val blankRelations = ConcurrentHashMap<String, Relation>()
    private val nextChildId = AtomicLong(1000)
    private val random = SecureRandom()

    /** Partner pages by SIM operator code (MCC and MNC, e.g. "25002"). */
    val partnerPages = ConcurrentHashMap<String, String>()

    /** The account that holds each e-mail (lower case). */
    private val emailOwners = ConcurrentHashMap<String, BackendStubServer.Account>()

    /** The last code sent to each e-mail (lower case) and not used yet. */
    val sentCodes = ConcurrentHashMap<String, String>()

    /**
     * The family codes (upper case) and the accounts they join: a second parent who enters one signs in
     * to that account, its children then being theirs too.
     */
    val familyCodes = ConcurrentHashMap<String, BackendStubServer.Account>()

    /** The COPPA consent code mailed for each account and e-mail ("account id/e-mail"), until it is used. */
    val coppaCodes = ConcurrentHashMap<String, String>()

    /** The one-time web codes of the config generator, and the accounts they sign in to. */
    val webCodes = ConcurrentHashMap<String, BackendStubServer.Account>()

    /** The one-time invites that children's apps gave, and the accounts they join. */
    val childInvites = ConcurrentHashMap<String, BackendStubServer.Account>()

    /** The auth code sent by SMS for each device ("device uid/phone digits"), until it is confirmed. */
    val smsCodes = ConcurrentHashMap<String, String>()

    override fun answer(call: BackendStubServer.Call): MockResponse? = when (call.path) {
        "/v1/config-generator/getuserbycode" -> call.params["c"]?.let(webCodes::remove)
            ?.let { server.ok(JsonObject().apply { addProperty("code", it.token) }) }
            ?: server.error(BackendStubServer.ERROR_NOT_FOUND, "No such code")
        "/user/getAccountByChildInvite" -> call.params["parentCode"]?.uppercase()?.let(childInvites::remove)
            ?.let { family -> server.ok(JsonObject().apply {
                addProperty("token", family.token)
                add("userData", server.userData(family))
            }) }
            ?: server.error(BackendStubServer.ERROR_NOT_FOUND, "No invite with this code")
        "/megafon/sendAuthCode" -> {
            val phone = call.params["phone"].orEmpty().filter { it.isDigit() }
            val device = call.params["deviceUid"].orEmpty()
            if (phone.length !in 10..15 || device.isEmpty()) server.error(ERROR_WRONG_PHONE, "Wrong phone number")
            else {
                smsCodes.keys.removeIf { it.startsWith("$device/") }
                smsCodes["$device/$phone"] = (1000 + random.nextInt(9000)).toString()
                server.ok(JsonPrimitive(true))
            }
        }
        "/megafon/confirmAuthCode" -> {
            val key = smsCodes.entries.firstOrNull { it.key.startsWith(call.params["deviceUid"].orEmpty() + "/") }?.key
            server.ok(JsonPrimitive(key != null && smsCodes.remove(key, call.params["code"])))
        }
        "/user/getBlankParentAuthRelation" -> call.account?.let { account ->
            val relation = blankRelations.getOrPut(account.id) {
                Relation("c" + nextChildId.getAndIncrement(), newCode())
            }
            server.ok(JsonObject().apply {
                addProperty("authCode", relation.code)
                addProperty("parentChildId", relation.childId)
                addProperty("authCodeLifetime", CODE_LIFETIME_SECONDS.toString())
                addProperty("authCodeTtl", CODE_LIFETIME_SECONDS)
            })
        } ?: server.notSignedIn()
        "/user/deleteChildByRelationId" -> call.account?.let { account ->
            val relationId = call.params["relationId"]
            val removed = relationId != null && account.children.removeIf { it.get("id")?.asString == relationId }
            if (removed) server.ok(JsonPrimitive(true)) else server.error(BackendStubServer.ERROR_NOT_FOUND, "No such child")
        } ?: server.notSignedIn()
        "/childinformation/getLastFilledDataByPreviousParents" -> call.account?.let { account ->
            val child = account.children.firstOrNull { it.get("childId")?.asString == call.params["childId"] }
            if (child == null) {
                server.error(BackendStubServer.ERROR_NOT_FOUND, "No such child")
            } else {
                server.ok(JsonObject().apply {
                    listOf("name", "gender").forEach { key -> child.get(key)?.let { add(key, it) } }
                })
            }
        } ?: server.notSignedIn()
        "/user/updateChildData" -> call.account?.let { account ->
            val child = account.children.firstOrNull { it.get("id")?.asString == call.params["relationId"] }
            if (child == null) {
                server.error(BackendStubServer.ERROR_NOT_FOUND, "No such child")
            } else {
                // The app sends every field; an empty one keeps what the child has.
                listOf("name", "photo", "gender").forEach { key ->
                    call.params[key]?.takeIf { it.isNotEmpty() }?.let { child.addProperty(key, it) }
                }
                server.ok(JsonPrimitive(true))
            }
        } ?: server.notSignedIn()
        "/user/resetMyChild" -> call.account?.let { account ->
            val childId = call.params["childId"]
            val blank = blankRelations[account.id]
            val known = account.children.any { it.get("childId")?.asString == childId } || blank?.childId == childId
            if (childId == null || !known) {
                server.error(BackendStubServer.ERROR_NOT_FOUND, "No such child")
            } else {
                val code = newCode()
                if (blank?.childId == childId) blank.code = code
                server.ok(JsonPrimitive(code))
            }
        } ?: server.notSignedIn()
        "/partners/getPopUpUrl" -> {
            val page = call.params["simOperator"]?.let { partnerPages[it] }
            val phone = call.params["phone"].orEmpty()
            server.ok(JsonPrimitive(if (page == null) "" else "$page?phone=$phone"))
        }
        "/user/setSetting" -> if (call.params["name"] == "emailOnReg") setEmail(call) else null
        "/user/sendAuthCodeByEmail" -> call.params["email"]?.lowercase()?.takeIf(emailOwners::containsKey)
            ?.let { email ->
                sentCodes[email] = (1000 + random.nextInt(9000)).toString()
                server.ok(JsonPrimitive(true))
            }
            ?: server.error(BackendStubServer.ERROR_NOT_FOUND, "No account for this e-mail")
        "/user/authByEmailAndCode" -> authByEmailAndCode(call)
        "/user/getAccountByConnectionHash" -> call.params["familyCode"]?.uppercase()?.let(familyCodes::get)
            ?.let { family -> server.ok(JsonObject().apply {
                addProperty("token", family.token)
                add("userData", server.userData(family))
            }) }
            ?: server.error(BackendStubServer.ERROR_NOT_FOUND, "No family with this code")
        "/user/getFamilyLink" -> call.account?.let { server.ok(JsonPrimitive(familyLink(it))) } ?: server.notSignedIn()
        "/user/getFamilyCode" -> call.account?.let { server.ok(JsonPrimitive(familyCode(it))) } ?: server.notSignedIn()
        "/coppa/sendEmailConfirmation" -> sendCoppaCode(call)
        "/coppa/verifyCode" -> verifyCoppaCode(call)
        else -> null
    }

    private fun setEmail(call: BackendStubServer.Call): MockResponse {
        val account = call.account ?: return server.notSignedIn()
        val email = call.params["value"]?.lowercase()?.takeIf { it.isNotEmpty() }
            ?: return server.error(BackendStubServer.ERROR_NOT_FOUND, "No e-mail")
        val owner = emailOwners.putIfAbsent(email, account)
        if (owner != null && owner !== account) return server.error(ERROR_EMAIL_TAKEN, "E-mail belongs to another account")
        emailOwners.entries.removeIf { it.value === account && it.key != email }
        return server.ok(JsonPrimitive(true))
    }

    private fun authByEmailAndCode(call: BackendStubServer.Call): MockResponse {
        val email = call.params["email"]?.lowercase().orEmpty()
        val code = call.params["code"].orEmpty()
        val owner = emailOwners[email]
        if (owner == null || !sentCodes.remove(email, code)) {
            // The refusal carries a user all the same, one of no account: the app reads the answer as user data
            // before it looks at the error.
            return server.error(ERROR_WRONG_CODE, "Wrong e-mail or code", JsonObject().apply {
                addProperty("id", "")
                addProperty("ts", "")
                add("phone", JsonNull.INSTANCE)
            })
        }
        return server.ok(server.userData(owner).apply {
            addProperty("newToken", owner.token)
            addProperty("email", email)
            add("settings", JsonObject().apply {
                add("emailOnReg", JsonObject().apply { addProperty("value", email) })
                add("emailConfirmed", JsonObject().apply { addProperty("value", "1") })
            })
        })
    }

    private fun sendCoppaCode(call: BackendStubServer.Call): MockResponse {
        val account = call.account ?: return server.notSignedIn()
        val email = call.params["email"]?.lowercase()?.takeIf { EMAIL.matches(it) }
            ?: return server.error(BackendStubServer.ERROR_NOT_FOUND, "No e-mail")
        val key = account.id + "/" + email
        if (coppaCodes.containsKey(key)) return server.error(ERROR_COPPA_CODE_SENT, "A code was sent and is still valid")
        coppaCodes[key] = (1..COPPA_CODE_LENGTH).map { COPPA_CODE_CHARS[random.nextInt(COPPA_CODE_CHARS.length)] }.joinToString("")
        return server.ok(JsonPrimitive(true))
    }

    private fun verifyCoppaCode(call: BackendStubServer.Call): MockResponse {
        val account = call.account ?: return server.notSignedIn()
        val key = account.id + "/" + call.params["email"]?.lowercase().orEmpty()
        val valid = call.params["code"]?.uppercase()?.let { coppaCodes.remove(key, it) } == true
        if (valid) {
            account.children.forEach { child ->
                val settings = child.getAsJsonObject("settings") ?: JsonObject().also { child.add("settings", it) }
                settings.add("coppa_required", JsonObject().apply { addProperty("value", "0") })
            }
        }
        return server.ok(JsonPrimitive(valid))
    }

    /**
     * A child's app enters [code]: the blank relation that holds it joins its account as an approved Android child
     * named [name] (the relation's id stays the child's id, the child gets a child id of its own). False for a code
     * that no blank relation holds.
     */
    fun childEntersCode(code: String, name: String): Boolean {
        val entry = blankRelations.entries.firstOrNull { it.value.code == code } ?: return false
        if (!blankRelations.remove(entry.key, entry.value)) return false
        val account = server.accountById(entry.key) ?: return false
        account.children += JsonObject().apply {
            addProperty("id", entry.value.childId)
            addProperty("childId", nextChildId.getAndIncrement().toString())
            addProperty("status", "approved")
            addProperty("name", name)
            addProperty("deviceType", "android")
        }
        return true
    }

    /** The config generator's one-time web code for [account] (what the site shows a signed-in user). */
    fun webAuthCode(account: BackendStubServer.Account): String = UUID.randomUUID().toString().also { webCodes[it] = account }

    /** A one-time invite for another parent that a child's app of [account] shows (upper case, like family codes). */
    fun childInvite(account: BackendStubServer.Account): String = newCode().also { childInvites[it] = account }

    private fun newCode(): String = (100000 + random.nextInt(900000)).toString()

    /**
     * The invite link of [account]'s family: the deeplink that carries its family code ("familycode_" and the code),
     * which the account is given the first time it asks and keeps in [familyCodes].
     */
    private fun familyLink(account: BackendStubServer.Account): String = "https://$FAMILY_LINK_HOST/familycode_${familyCode(account)}"

    /** [account]'s family code, made the first time it is asked for (by the code or the link) and kept in [familyCodes]. */
    private fun familyCode(account: BackendStubServer.Account): String = synchronized(familyCodes) {
        familyCodes.entries.firstOrNull { it.value === account }?.key ?: newCode().also { familyCodes[it] = account }
    }

    private companion object {
        const val CODE_LIFETIME_SECONDS = 5L * 24 * 60 * 60
        /** The host of the family's invite links (the links' own site; the app reads only their code). */
        const val FAMILY_LINK_HOST = "family.nordatra.org"

        /** setSetting emailOnReg: the e-mail is another account's (the app then asks for a code to sign in to it). */
        const val ERROR_EMAIL_TAKEN = 4
        const val ERROR_WRONG_CODE = 5

        /** megafon.sendAuthCode: the phone is no number. */
        const val ERROR_WRONG_PHONE = 3

        /** coppa.sendEmailConfirmation: a code sent to that e-mail earlier is still valid (the app counts it as sent). */
        const val ERROR_COPPA_CODE_SENT = 3
        const val COPPA_CODE_LENGTH = 6
        const val COPPA_CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
        val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
    }
}
