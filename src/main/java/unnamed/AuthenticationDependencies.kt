package unnamed

import org.nordatra.utils.Const
import java.util.TimeZone

/**
 * What the authentication API calls carry besides their own arguments (params in the query,
 * extraParams in the form body), and the settings each session reports for a user.
 */
interface AuthenticationDependencies {
    /** user.registerByNothing. */
    val registerParams: RequestParams

    /** The registrations by a connection code. */
    val codeParams: RequestParams

    /** user.getUserData. */
    val loginParams: RequestParams

    fun settingsOf(user: User): Map<String, String>
}

class RequestParams(val params: Map<String, String>, val extraParams: Map<String, String> = emptyMap())

/**
 * The parent device registers with its uid and type "parent"; every session reports the time zone
 * (offset in minutes), as the legacy user.registerByNothing request did.
 */
class AuthenticationDependenciesImpl(private val deviceUid: () -> String) : AuthenticationDependencies {

    private fun timeZone(): String = (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60_000).toString()

    override val registerParams: RequestParams
        get() = RequestParams(mapOf("deviceUid" to deviceUid(), "type" to "parent", Const.SETTING_TIME_ZONE to timeZone()))

    override val codeParams: RequestParams
        get() = registerParams

    override val loginParams: RequestParams
        get() = RequestParams(mapOf("deviceUid" to deviceUid()))

    override fun settingsOf(user: User): Map<String, String> = mapOf(Const.SETTING_TIME_ZONE to timeZone())
}
