// Stand-in for the family-location backend: a small local server for runs and tests (localhost only).
package org.nordatra.backendstub

import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import okhttp3.Headers
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/**
 * Answers the API paths the app's Retrofit interfaces name, over HTTPS as the app builds its API URL
 * (https://<app.api.host>), with a certificate made at start for "localhost". The accounts it registers
 * live in memory: an account has a token, an id, the ad id it was registered with and its children.
 *
 * Start it and point the app at it with [useAsApiHost] (sets app.api.host and the JVM trust store to
 * this server's certificate), or run [main] and pass what it prints as system properties.
 */
class BackendStubServer : Closeable {

    /** A call as the parts' endpoints see it: the path, the query and form parameters, the raw body, the caller's account and the request's headers. */
    class Call(val path: String, val params: Map<String, String>, val body: String, val account: Account?, val headers: Headers = Headers.headersOf())

    /** Answers the paths one part of the app serves (in its own file beside this one), or null for the others. */
    fun interface Endpoints {
        fun answer(call: Call): MockResponse?
    }

    class Account(val id: String, val token: String, val adId: String?) {
        /** When the account was registered, in seconds (the user data's "ts"). */
        val registeredAt: Long = System.currentTimeMillis() / 1000
        val children: MutableList<JsonObject> = mutableListOf()
    }

    private val certificate = HeldCertificate.Builder()
        .commonName("localhost")
        .addSubjectAlternativeName("localhost")
        .build()
    private val server = MockWebServer()
    private val accountsByToken = ConcurrentHashMap<String, Account>()
    private val tokensByAdId = ConcurrentHashMap<String, String>()
    private val nextId = AtomicLong(1)

    /** The experiments' offers that feature.getList gives (feature_name, enabled, group, ...). */
    val features = JsonArray()

    /** The body of the last feature.getList request (the experiments' request context). */
    @Volatile
    var featuresRequest: String? = null

    /** The parts' endpoints, asked in turn for the paths this file does not serve. */
    private val parts: List<Endpoints> = listOf(
        NewuserEndpoints(this),
        ParentEndpoints(this),
        FeedEndpoints(this),
        BillingEndpoints(this),
        PaymentEndpoints(this),
        TasksEndpoints(this),
        WatchEndpoints(this),
        MapsEndpoints(this),
        MagicBlockEndpoints(this),
        SoundEndpoints(this),
        PlacesEndpoints(this),
        SupportEndpoints(this),
        MenuEndpoints(this),
        SignedinEndpoints(this),
        AccountEndpoints(this),
        PassportEndpoints(this),
        AuthEndpoints(this),
        OffersEndpoints(this),
        AppusageEndpoints(this),
        GeoEndpoints(this),
        MessagesEndpoints(this),
        StickersEndpoints(this),
        PartnersEndpoints(this),
        AmberAlertsEndpoints(),
        AnalyticsEndpoints(this),
        InformerEndpoints(),
        EventsEndpoints(this),
        ConfigEndpoints(this),
    )

    /** The part's endpoints of the given class, for a test to read what they hold. */
    fun <T : Endpoints> part(type: Class<T>): T = parts.filterIsInstance(type).single()

    /** "localhost:<port>", the value for app.api.host. */
    lateinit var host: String
        private set

    /** A PKCS12 trust store holding only this server's certificate (password [TRUST_STORE_PASSWORD]). */
    lateinit var trustStore: File
        private set

    fun start(): BackendStubServer {
        val serverCertificates = HandshakeCertificates.Builder().heldCertificate(certificate).build()
        server.useHttps(serverCertificates.sslSocketFactory(), false)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        }
        server.start(InetAddress.getByName("localhost"), 0)
        host = "localhost:${server.port}"
        trustStore = File.createTempFile("backend-stub", ".p12").apply { deleteOnExit() }
        KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setCertificateEntry("backend-stub", certificate.certificate)
            trustStore.outputStream().use { store(it, TRUST_STORE_PASSWORD.toCharArray()) }
        }
        return this
    }

    /** Points this JVM's app at the server: the API host property and the trust store. */
    fun useAsApiHost() {
        System.setProperty(API_HOST_PROPERTY, host)
        System.setProperty("javax.net.ssl.trustStore", trustStore.path)
        System.setProperty("javax.net.ssl.trustStorePassword", TRUST_STORE_PASSWORD)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
    }

    override fun close() {
        server.shutdown()
    }

    private fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return MockResponse().setResponseCode(400)
        val params = HashMap<String, String>()
        url.queryParameterNames.forEach { name -> url.queryParameter(name)?.let { params[name] = it } }
        val body = request.body.readUtf8()
        if (request.getHeader("Content-Type")?.startsWith("application/x-www-form-urlencoded") == true) {
            body.split('&').filter { it.contains('=') }.forEach {
                val (name, value) = it.split('=', limit = 2)
                params[decode(name)] = decode(value)
            }
        }
        val account = params["u"]?.let { accountsByToken[it] }
        return when (url.encodedPath) {
            "/user/registerByNothing" -> register(params["adid"])
            "/user/getUserData" -> account?.let { ok(userData(it)) } ?: notSignedIn()
            "/user/restoreAccount" -> params["adid"]?.let { tokensByAdId[it] }?.let { ok(JsonPrimitive(it)) }
                ?: error(ERROR_NOT_FOUND, "No account for this ad id")
            "/user/getChilds2" -> account?.let { ok(JsonArray().apply { it.children.forEach(::add) }) } ?: notSignedIn()
            "/user/getStates" -> when {
                account == null -> notSignedIn()
                account.children.none { it.get("childId")?.asString == params["childId"] } ->
                    error(ERROR_NOT_FOUND, "No such child")
                else -> ok(JsonObject().apply { add("states", part(MapsEndpoints::class.java).states(account, params["childId"].orEmpty())) })
            }
            // The experiments in [features] (none unless a test adds one).
            "/feature/getList" -> ok(features.deepCopy()).also { featuresRequest = body }
            else -> Call(url.encodedPath, params, body, account, request.headers).let { call ->
                parts.firstNotNullOfOrNull { it.answer(call) }
            } ?: MockResponse().setResponseCode(404)
        }
    }

    private fun register(adId: String?): MockResponse {
        val account = Account(nextId.getAndIncrement().toString(), UUID.randomUUID().toString(), adId)
        accountsByToken[account.token] = account
        if (adId != null) tokensByAdId[adId] = account.token
        return ok(JsonObject().apply {
            addProperty("token", account.token)
            add("userData", userData(account))
        })
    }

    /** The user data the API gives for an account. */
    fun userData(account: Account) = JsonObject().apply {
        addProperty("id", account.id)
        addProperty("ts", account.registeredAt.toString())
        add("phone", JsonNull.INSTANCE)
        addProperty("type", "parent")
        add("settings", JsonObject())
    }

    /** The account signed in with this token (e.g. to give it children in a test), or null. */
    fun account(token: String): Account? = accountsByToken[token]

    /** The account with this id, or null. */
    fun accountById(id: String): Account? = accountsByToken.values.firstOrNull { it.id == id }

    fun notSignedIn() = error(ERROR_NOT_SIGNED_IN, "Unknown user token")

    fun ok(result: JsonElement) = envelope(0, result, "")

    /** An error answer; [result] for the calls whose error still carries one (their clients read it). */
    fun error(code: Int, text: String, result: JsonElement = JsonNull.INSTANCE) = envelope(code, result, text)

    private fun envelope(error: Int, result: JsonElement, errorText: String): MockResponse {
        val body = JsonObject().apply {
            addProperty("error", error)
            add("result", result)
            addProperty("errorText", errorText)
            addProperty("ts", SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", Locale.US).format(Date()))
        }
        return MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString())
    }

    private fun decode(text: String) = java.net.URLDecoder.decode(text, "UTF-8")

    companion object {
        const val API_HOST_PROPERTY = "app.api.host"
        const val TRUST_STORE_PASSWORD = "backend-stub"

        /** The server's error codes; the app tells only 0 (success) from the rest. */
        const val ERROR_NOT_SIGNED_IN = 1
        const val ERROR_NOT_FOUND = 2

        /** Runs the server until the process ends and prints the system properties that point the app at it. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = BackendStubServer().start()
            println("-D$API_HOST_PROPERTY=${server.host}")
            println("-Djavax.net.ssl.trustStore=${server.trustStore.path}")
            println("-Djavax.net.ssl.trustStorePassword=$TRUST_STORE_PASSWORD -Djavax.net.ssl.trustStoreType=PKCS12")
            Thread.currentThread().join()
        }
    }
}
