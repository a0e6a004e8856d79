package unnamed

import android.os.Bundle

/**
 * A bundle's keys and values as one line ("{key=value, ...}"), for a crash report; "null" for none.
 */
object BundleDumper {
    @JvmStatic
    fun dump(bundle: Bundle?): String {
        if (bundle == null) return "null"
        @Suppress("DEPRECATION")
        return bundle.keySet().joinToString(", ", "{", "}") { key -> "$key=${bundle.get(key)}" }
    }
}
