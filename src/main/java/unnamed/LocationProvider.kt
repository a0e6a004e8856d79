package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import android.os.CancellationSignal

/** The parent's own phone's location: the permission, whether location is on, and the last known fix. */
interface LocationProvider {
    fun hasPermission(): Boolean
    fun isEnabled(): Boolean
    fun requestLocation(onLocation: (Location) -> Unit)
}

/** [LocationProvider] over the platform's permission, location settings and location manager. */
class DeviceLocationProvider(private val context: Context) : LocationProvider {

    override fun hasPermission(): Boolean =
        listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).any {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

    override fun isEnabled(): Boolean =
        (context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)
            ?.let(LocationManagerCompat::isLocationEnabled) ?: false

    /** Answers once: with the last known location, else the next one; nothing without a provider or the permission. */
    @SuppressLint("MissingPermission")
    override fun requestLocation(onLocation: (Location) -> Unit) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return
        if (!hasPermission()) return
        val provider = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER)
            .firstOrNull { manager.isProviderEnabled(it) } ?: return
        manager.getLastKnownLocation(provider)?.let { onLocation(it); return }
        LocationManagerCompat.getCurrentLocation(manager, provider, null as CancellationSignal?, ContextCompat.getMainExecutor(context)) {
            it?.let(onLocation)
        }
    }
}
