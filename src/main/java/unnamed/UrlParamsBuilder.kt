/*
 * Appends identity, app and session query parameters to a URL. buildUrl adds uid only when it is
 * not empty, and userId and u only when a user exists. It then always adds appVersion,
 * sessionNumber, deviceType and env, in that order.
 */
package unnamed

import org.nordatra.paywalls.starter.PaywallsAppConfigProvider as SessionNumberProvider

class UrlParamsBuilder(
    private val uidProvider: UidProvider,
    private val userProvider: UserProvider,
    private val environmentProvider: EnvironmentProvider,
    private val sessionNumberProvider: SessionNumberProvider,
    private val buildConfigProvider: BuildConfigProvider,
) {

    private fun appendParam(url: String, param: String): String {
        return when {
            // Any "?" already in the URL means a query has begun, so later parameters join with
            // "&".
            url.contains("?") -> "$url&$param"
            else -> "$url?$param"
        }
    }

    fun buildUrl(url: String): String {
        var newUrl = url
        if (uidProvider.uid.isNotEmpty()) {
            newUrl = appendParam(newUrl, "uid=${uidProvider.uid}")
        }
        userProvider.get()?.let { user ->
            newUrl = appendParam(newUrl, "userId=${user.id}")
            newUrl = appendParam(newUrl, "u=${user.token}")
        }
        newUrl = appendParam(newUrl, "appVersion=${buildConfigProvider.appVersion}")
        newUrl = appendParam(newUrl, "sessionNumber=${sessionNumberProvider.getSessionNumber()}")
        newUrl = appendParam(newUrl, "deviceType=android")
        newUrl = appendParam(newUrl, "env=${environmentProvider.get()}")

        return newUrl
    }
}
