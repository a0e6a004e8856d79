/*
 * Caches one child-connection code result in private shared preferences, one key per field.
 * cachedInfo rebuilds it only while all fields are present and the save is under five days old.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class ConnectChildLocalGatewayStorage(context: Context) {

    companion object {

        /**
         * Five days in milliseconds: 5 × 24 × 60 × 60 × 1000 = 432,000,000.
         */
        private const val LIFETIME = 5L * 24L * 60L * 60L * 1000L
    }

    private val prefs: SharedPreferences = context.getSharedPreferences("connectChildLocalGateway", Context.MODE_PRIVATE)

    private var code: String?
        get() = prefs.getString("code", null)
        set(value) = prefs.edit(commit = false) { putString("code", value) }

    private var elapsedTime: String?
        get() = prefs.getString("elapsedTime", null)
        set(value) = prefs.edit(commit = false) { putString("elapsedTime", value) }

    private var childId: String?
        get() = prefs.getString("childId", null)
        set(value) = prefs.edit(commit = false) { putString("childId", value) }

    /**
     * Defaults to 0 when nothing was saved, so isExpired is true until saveInfo runs.
     */
    private var date: Long
        get() = prefs.getLong("date", 0)
        set(value) = prefs.edit(commit = false) { putLong("date", value) }

    /**
     * Reads -1 when absent and maps any non-positive value to null. A null assignment writes
     * nothing, so the previous ttl stays stored.
     */
    private var ttl: Long?
        get() = prefs.getLong("ttl", -1).takeIf { it > 0 }
        set(value) {
            if (value != null) {
                prefs.edit(commit = false) { putLong("ttl", value) }
            }
        }

    private val isExpired: Boolean
        get() = System.currentTimeMillis() - date > LIFETIME

    val cachedInfo: CodeResult2.Code?
        get() {
            val code = code
            val elapsedTime = elapsedTime
            val childId = childId
            val ttl = ttl

            // Any missing field or an expired save yields null instead of a partial result.
            return if (childId == null || code == null || elapsedTime == null || isExpired || ttl == null) null else CodeResult2.Code(
                childId,
                code,
                elapsedTime,
                ttl
            )
        }

    /**
     * Passing null removes the three string keys, because putString with null acts as remove. ttl
     * is kept and date is still reset to now. Writes use apply, not commit, so they are
     * asynchronous.
     */
    fun saveInfo(info: CodeResult2.Code?) {
        code = info?.code
        elapsedTime = info?.elapsedTime
        childId = info?.childId
        ttl = info?.ttl
        date = System.currentTimeMillis()
    }
}
