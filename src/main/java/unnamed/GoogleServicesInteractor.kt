package unnamed

import android.content.Context
import com.google.android.gms.common.GoogleApiAvailability

/** The Google Play services state of this device. */
class GoogleServicesInteractor(private val context: Context) {

    /** The services' ConnectionResult code: 0 when available. */
    fun status(): Int = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
}
