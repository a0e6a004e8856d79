package ru.evtatia.sdk.auth.passport.impl

import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.account.model.Account
import ru.evtatia.sdk.auth.api.account.model.AccountField
import ru.evtatia.sdk.auth.api.account.model.ChangeProcess
import ru.evtatia.sdk.auth.api.account.model.ConnectSocialAccountEnterOAuthCode
import ru.evtatia.sdk.auth.api.account.socialAccount.model.EsiaOauthCodeParameters
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.api.account.socialAccount.model.SberOauthCodeParameters
import ru.evtatia.sdk.auth.api.account.socialAccount.model.VkOauthCodeParameters
import ru.evtatia.sdk.auth.api.errorData
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.api.postJson

/**
 * The account paths of the SDK's server at [baseUrl] (https://host/), each with the account's
 * access token: an error answer is a [FeatureFailure], a call that fails a TechnicalFailure.
 */
internal class PassportRepository(private val baseUrl: String, private val client: OkHttpClient = OkHttpClient()) {

    private suspend fun post(path: String, accessToken: String, body: JsonObject.() -> Unit = {}): JsonObject =
        client.postJson(baseUrl + path, JsonObject().apply { addProperty("accessToken", accessToken); body() })
            .also { json -> json.errorData()?.let { throw FeatureFailure(it) } }

    private fun JsonObject.account(): Account = getAsJsonObject("account").let { account ->
        fun field(name: String) = AccountField(account.get(name)?.takeIf { !it.isJsonNull }?.asString.orEmpty())
        Account(
            uid = account.get("uid").asString,
            displayName = field("displayName"),
            phone = field("phone"),
            email = field("email"),
            marketingAccepted = account.get("marketingAccepted")?.asBoolean ?: false,
            socialAccounts = account.getAsJsonArray("socialAccounts")?.map { OauthServiceProvider.valueOf(it.asString) }.orEmpty().toSet(),
        )
    }

    suspend fun account(accessToken: String): Account = post("account/get", accessToken).account()

    /** Starts changing the e-mail, phone ([phone], the one set) or password: the host goes on with its process. */
    suspend fun startChange(accessToken: String, processType: ProcessType, phone: String?): ChangeProcess =
        post("account/change/start", accessToken) {
            addProperty("processType", processType.name)
            phone?.let { addProperty("phone", it) }
        }.getAsJsonObject("process").let { ChangeProcess(it.get("id").asString, processType, it.get("nextStep").asString) }

    /** Starts binding [provider]'s account: what its sign-in is asked with. */
    suspend fun startBinding(accessToken: String, provider: OauthServiceProvider): ConnectSocialAccountEnterOAuthCode =
        post("account/social/bind/start", accessToken) { addProperty("provider", provider.name) }
            .getAsJsonObject("process").let { process ->
                val state = process.get("state").asString
                fun text(name: String) = process.get(name)?.asString.orEmpty()
                ConnectSocialAccountEnterOAuthCode(
                    process.get("id").asString,
                    provider,
                    when (provider) {
                        OauthServiceProvider.ESIA -> EsiaOauthCodeParameters(text("authUrl"), text("clientId"), text("scope"), state)
                        OauthServiceProvider.SBER -> SberOauthCodeParameters(text("clientId"), text("scope"), text("nonce"), state)
                        OauthServiceProvider.VK -> VkOauthCodeParameters(state)
                    },
                )
            }

    /** Sends the provider's answer for the binding [processId]: the account with it bound, and the provider. */
    suspend fun bind(accessToken: String, processId: String, answer: Map<String, String?>): Pair<Account, OauthServiceProvider> =
        post("account/social/bind/code", accessToken) {
            addProperty("processId", processId)
            answer.forEach { (name, value) -> value?.let { addProperty(name, it) } }
        }.let { it.account() to OauthServiceProvider.valueOf(it.get("provider").asString) }

    suspend fun unbind(accessToken: String, provider: OauthServiceProvider): Account =
        post("account/social/unbind", accessToken) { addProperty("provider", provider.name) }.account()
}
