/*
 * Exposes one Gson instance with default settings for the whole package.
 */
package unnamed

import com.google.gson.Gson

val gson = Gson()
