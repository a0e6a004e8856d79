/*
 * Stores a referrer and fetches it, reporting through an optional callback.
 */
package unnamed

import android.content.Context

interface ReferrerSource {

    fun saveReferrer(referrer: String)

    fun fetchReferrer(referrer: String, context: Context?, callback: ((isReferrerSet: Boolean) -> Unit)?)
}
