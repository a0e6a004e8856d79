package unnamed

import java.util.Date

/**
 * The geo consumer SDK's source of its geo server: the socket address for an external id (the error of the last try,
 * if any, lets the provider wait or drop what it keeps) and the parameters sent with it.
 */
interface UrlProvider {
    fun getParams(role: UserRole, trueDate: Date): Map<String, String>

    fun getUrl(externalId: String, role: UserRole, trueDate: Date, throwable: Throwable?): String
}
