// Stand-in for the family-location backend: the paths of the menu part (the surveys of the account settings,
// the voice assistant's linking).
package org.nordatra.backendstub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse

/**
 * survey.get gives the survey of a type (the one asked before an account is removed);
 * survey.sendAnswer keeps the caller's answer, which must name an option of a held survey and,
 * for an option that asks for a comment, carry one. user.deleteParentAndChildPersonalData removes
 * the caller's children from the account.
 *
 * The voice assistant: yandexauthorization.getCode gives the caller the code to tell the assistant, held
 * for [VOICE_CODE_TTL_SECONDS] (the same code with the seconds left while it holds, then a new one);
 * the assistant side, told a held code ([linkAssistant]), links its account to the code's holder;
 * voiceassistantauthorization.getConnections lists the caller's linked assistant accounts, and
 * yandexauthorization.unlinkAccount removes one of them.
 *
 * Promo codes: user.activatePromoCode activates a held code ([promoCodes]) for the caller once; an
 * unknown code is refused, and a code the caller already activated answers [ERROR_PROMO_CODE_USED]; an
 * activated code answers the offer it gives ([promoCodeOffers]), else true.
 *
 * App statistics: app.getStatisticByZone gives one of the caller's children the seconds each app was used
 * today in each zone, as the child's phone reported them ([reportAppUsage]), with the zones' names and the
 * server's time (Moscow); a child the caller does not have is refused.
 *
 * MDM blocks: mdm/status gives one of the caller's children its blocks (adult sites, in-app purchases) as
 * last set, none at first; mdm/adultSites and mdm/inAppPurchases set one of them ("locked"); a child the
 * caller does not have is refused.
 *
 * The call whitelist (asked as ?method=whitelist.*): canEnableFeature answers whether one of the caller's
 * children can have it (an Android phone); setState switches it for the child ("isEnabled") and
 * getStateByParent gives it back ({"isEnabled"}, off at first); getCallsByParent counts the calls the
 * child's phone reported it let through the whitelist ([reportWhitelistCall]) and the calls left of
 * [WHITELIST_CALL_LIMIT]; a child the caller does not have is refused.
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

    /** The promo codes the backend knows, and the account ids that activated each one. */
    val promoCodes = ConcurrentHashMap<String, MutableSet<String>>()

    /** The offer each promo code gives (its answer's result on activation); a code without one answers true. */
    val promoCodeOffers = ConcurrentHashMap<String, String>()

    private class VoiceCode(val code: String, val issuedAt: Long)
    class VoiceLink(val type: String, val userId: String)

    private class ZoneUsage(val name: String, val seconds: MutableMap<String, Int> = ConcurrentHashMap())

    /** Today's app use of each child, by child id and zone id. */
    private val appUsage = ConcurrentHashMap<String, MutableMap<String, ZoneUsage>>()

    /** The child's phone side: [app] was used [seconds] more today in the zone [zoneId] ([zoneName]). */
    fun reportAppUsage(childId: String, zoneId: String, zoneName: String, app: String, seconds: Int) {
        val zone = appUsage.getOrPut(childId) { ConcurrentHashMap() }.getOrPut(zoneId) { ZoneUsage(zoneName) }
        zone.seconds.merge(app, seconds, Int::plus)
    }

    private class MdmBlocks(@Volatile var adultSites: Boolean = false, @Volatile var inAppPurchases: Boolean = false)

    /** Each child's MDM blocks, by [childKey]. */
    private val mdmBlocks = ConcurrentHashMap<String, MdmBlocks>()

    private val voiceCodes = ConcurrentHashMap<String, VoiceCode>()
    private val random = java.security.SecureRandom()

    /** The assistant accounts linked to each account, by account id. */
    val voiceLinks = ConcurrentHashMap<String, MutableList<VoiceLink>>()

    /** The assistant side: the user told it [code]; links its account to the account holding that code. */
    fun linkAssistant(code: String, type: String, userId: String): Boolean {
        val accountId = voiceCodes.entries.firstOrNull { it.value.code == code && secondsLeft(it.value) > 0 }?.key ?: return false
        voiceCodes.remove(accountId)
        voiceLinks.getOrPut(accountId) { java.util.concurrent.CopyOnWriteArrayList() } += VoiceLink(type, userId)
        return true
    }

    private fun secondsLeft(code: VoiceCode): Long =
        VOICE_CODE_TTL_SECONDS - (System.currentTimeMillis() - code.issuedAt) / 1000

    /** Whether the whitelist is on, by [childKey]. */
    val whitelistEnabled = ConcurrentHashMap<String, Boolean>()

    /** The calls each child's phone reported through the whitelist, by [childKey]. */
    private val whitelistCalls = ConcurrentHashMap<String, Int>()

    /** The child's phone side: a call from a whitelisted number came through. */
    fun reportWhitelistCall(token: String, childId: String) {
        whitelistCalls.merge(childKey(token, childId), 1, Int::plus)
    }

    /** A child's id is the family's own (another family may hold the same id): a child's whitelist and MDM blocks are kept under both. */
    fun childKey(token: String, childId: String) = "$token/$childId"

    private fun whitelist(call: BackendStubServer.Call, method: String): MockResponse? = call.account?.let { account ->
        val childId = call.params["childId"]
        val child = account.children.firstOrNull { it.get("childId")?.asString == childId }
        val key = childKey(account.token, childId.orEmpty())
        when {
            child == null -> server.error(BackendStubServer.ERROR_NOT_FOUND, "No such child")
            method == "whitelist.canEnableFeature" -> server.ok(JsonPrimitive(child.get("deviceType")?.asString == "android"))
            method == "whitelist.setState" -> {
                whitelistEnabled[key] = call.params["isEnabled"].toBoolean()
                server.ok(JsonPrimitive(true))
            }
            method == "whitelist.getStateByParent" -> server.ok(JsonObject().apply {
                addProperty("isEnabled", whitelistEnabled[key] ?: false)
            })
            method == "whitelist.getCallsByParent" -> {
                val count = whitelistCalls[key] ?: 0
                server.ok(JsonObject().apply {
                    addProperty("count", count)
                    addProperty("remaining", (WHITELIST_CALL_LIMIT - count).coerceAtLeast(0))
                })
            }
            else -> null
        }
    } ?: server.notSignedIn()

    override fun answer(call: BackendStubServer.Call): MockResponse? =
        call.params["method"]?.takeIf { it.startsWith("whitelist.") }?.let { whitelist(call, it) } ?: when (call.path) {
        "/yandexauthorization/getCode" -> call.account?.let { account ->
            val held = voiceCodes[account.id]?.takeIf { secondsLeft(it) > 0 }
                ?: VoiceCode((100000 + random.nextInt(900000)).toString(), System.currentTimeMillis()).also { voiceCodes[account.id] = it }
            server.ok(JsonObject().apply {
                addProperty("code", held.code)
                addProperty("ttl", secondsLeft(held))
            })
        } ?: server.notSignedIn()
        "/voiceassistantauthorization/getConnections" -> call.account?.let { account ->
            server.ok(JsonObject().apply {
                add("accounts", JsonArray().apply {
                    voiceLinks[account.id].orEmpty().forEach { link ->
                        add(JsonObject().apply {
                            addProperty("type", link.type)
                            addProperty("userId", link.userId)
                        })
                    }
                })
            })
        } ?: server.notSignedIn()
        "/yandexauthorization/unlinkAccount" -> call.account?.let { account ->
            val removed = voiceLinks[account.id]?.removeIf { it.userId == call.params["yandexUserId"] } ?: false
            if (removed) server.ok(com.google.gson.JsonPrimitive(true))
            else server.error(BackendStubServer.ERROR_NOT_FOUND, "No such linked account")
        } ?: server.notSignedIn()
        "/user/activatePromoCode" -> call.account?.let { account ->
            val activatedBy = promoCodes[call.params["code"]]
            when {
                activatedBy == null -> server.error(BackendStubServer.ERROR_NOT_FOUND, "No such promo code")
                !activatedBy.add(account.id) -> server.error(ERROR_PROMO_CODE_USED, "The promo code is already activated")
                else -> server.ok(promoCodeOffers[call.params["code"]]?.let { com.google.gson.JsonPrimitive(it) } ?: com.google.gson.JsonPrimitive(true))
            }
        } ?: server.notSignedIn()
        "/app/getStatisticByZone" -> call.account?.let { account ->
            val childId = call.params["child"]
            if (account.children.none { it.get("childId")?.asString == childId }) {
                server.error(BackendStubServer.ERROR_NOT_FOUND, "No such child")
            } else {
                server.ok(appStatistics(childId!!))
            }
        } ?: server.notSignedIn()
        "/mdm/status", "/mdm/adultSites", "/mdm/inAppPurchases" -> call.account?.let { account ->
            val childId = call.params["childId"]
            if (account.children.none { it.get("childId")?.asString == childId }) {
                server.error(BackendStubServer.ERROR_NOT_FOUND, "No such child")
            } else {
                val blocks = mdmBlocks.getOrPut(childKey(account.token, childId!!)) { MdmBlocks() }
                val locked = call.params["locked"].toBoolean()
                when (call.path) {
                    "/mdm/adultSites" -> { blocks.adultSites = locked; server.ok(com.google.gson.JsonPrimitive(true)) }
                    "/mdm/inAppPurchases" -> { blocks.inAppPurchases = locked; server.ok(com.google.gson.JsonPrimitive(true)) }
                    else -> server.ok(JsonObject().apply {
                        addProperty("adult_sites_locked", blocks.adultSites)
                        addProperty("in_app_purchases_locked", blocks.inAppPurchases)
                    })
                }
            }
        } ?: server.notSignedIn()
        "/survey/get" -> call.account?.let { getSurvey(call) } ?: server.notSignedIn()
        "/survey/sendAnswer" -> call.account?.let { sendAnswer(call, it) } ?: server.notSignedIn()
        "/user/deleteParentAndChildPersonalData" -> call.account?.let { account ->
            account.children.clear()
            removedAccounts += account.id
            server.ok(com.google.gson.JsonPrimitive(true))
        } ?: server.notSignedIn()
        else -> null
    }

    private fun appStatistics(childId: String) = JsonObject().apply {
        add("zones", JsonObject().apply {
            appUsage[childId].orEmpty().forEach { (zoneId, zone) ->
                add(zoneId, JsonObject().apply {
                    addProperty("zoneName", zone.name)
                    zone.seconds.forEach { (app, seconds) -> add(app, JsonObject().apply { addProperty("value", seconds) }) }
                })
            }
        })
        addProperty("actualTime", java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).apply {
            timeZone = java.util.TimeZone.getTimeZone("Europe/Moscow")
        }.format(java.util.Date()))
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
        const val VOICE_CODE_TTL_SECONDS = 600L
        const val ERROR_NO_OPTION = 3
        const val ERROR_NO_COMMENT = 4
        const val ERROR_PROMO_CODE_USED = 6
        /** The calls a child's whitelist counts before none are left (a guess: the app only shows the number). */
        const val WHITELIST_CALL_LIMIT = 10
    }
}
