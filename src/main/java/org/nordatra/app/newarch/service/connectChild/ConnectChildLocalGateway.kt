/*
 * Persists the last connection code in private shared preferences as three strings plus the time
 * it was saved. It returns the code only while all three strings are present and the save is at
 * most five days old. Setters use apply, so writes reach disk asynchronously.
 */
package org.nordatra.app.newarch.service.connectChild

import android.content.Context
import android.content.SharedPreferences
import org.nordatra.family.parent.ConnectResult

class ConnectChildLocalGateway(
    context: Context
) {

    companion object {
        /**
         * 432,000,000 ms, which fits in Int and is widened to Long in the comparison.
         */
        private const val FIVE_DAYS = 5 * 24 * 60 * 60 * 1000
    }

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("connectChildLocalGateway", Context.MODE_PRIVATE)

    private var code: String?
        get() = sharedPreferences.getString("code", null)
        set(value) {
            sharedPreferences.edit().putString("code", value).apply()
        }

    private var elapsedTime: String?
        get() = sharedPreferences.getString("elapsedTime", null)
        set(value) {
            sharedPreferences.edit().putString("elapsedTime", value).apply()
        }

    private var childId: String?
        get() = sharedPreferences.getString("childId", null)
        set(value) {
            sharedPreferences.edit().putString("childId", value).apply()
        }

    /**
     * Defaults to 0 when nothing was saved, so the age is the whole epoch time and the code counts
     * as expired.
     */
    private var generationTime: Long
        get() = sharedPreferences.getLong("date", 0)
        set(value) {
            sharedPreferences.edit().putLong("date", value).apply()
        }

    private fun isCodeExpired(): Boolean {
        val currentTime = System.currentTimeMillis()
        return currentTime - generationTime > FIVE_DAYS
    }

    fun getConnectionCode(): ConnectResult.ConnectionCode? {
        val childId = childId
        val code = code
        val elapsedTime = elapsedTime
        // Any missing field or an age over FIVE_DAYS yields null, which makes the interactor fetch
        // a new code.
        return if (!(childId == null || code == null || elapsedTime == null) && !isCodeExpired()) {
            ConnectResult.ConnectionCode(childId, code, elapsedTime)
        } else {
            null
        }
    }

    fun setConnectionCode(value: ConnectResult.ConnectionCode?) {
        code = value?.code
        elapsedTime = value?.elapsedTime
        childId = value?.childId
        // Stamped even when value is null; the null fields alone then make getConnectionCode
        // return null.
        generationTime = System.currentTimeMillis()
    }
}
