/*
 * Uses Google Play services availability for the held context as its rank, returning the status
 * code unchanged.
 */
package unnamed

import android.content.Context
import com.google.android.gms.common.GoogleApiAvailability

class ContextProvider(private val context: Context) : Ranked {
    override fun getRank(): Int {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
    }
}
