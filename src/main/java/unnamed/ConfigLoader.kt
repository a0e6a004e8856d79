/*
 * Reads a config resource as text and declares IOException when reading fails.
 */
package unnamed

import java.io.IOException

interface ConfigLoader {
    @Throws(IOException::class)
    fun readConfig(configResource: Int): String
}
