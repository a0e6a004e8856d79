package unnamed

import org.nordatra.app.utils.StrUtils

/**
 * Random strings for ids, e.g. the install uid.
 */
object RandomStrings {
    @JvmStatic
    fun generate(size: Int): String = StrUtils.getRandomString(size)
}
