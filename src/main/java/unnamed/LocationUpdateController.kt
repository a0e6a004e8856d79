/*
 * Tracks device location through the fused location provider and pushes each fix into a
 * BehaviorSubject, which callers observe through getLocationFlow. startLocationUpdates registers
 * one shared callback on the main looper, and stopLocationUpdates removes that same callback, so
 * the two calls must be paired. Private checks combine a feature toggle, the fine and coarse
 * location grants and the system location switch. From these they report which setup step is
 * missing, or whether tracking can run.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

class LocationUpdateController(
    private val context: Context,
    private val experiment: FeatureToggles
) {
    companion object

    /**
     * The client is built on the first start or stop call, not at construction.
     */
    private val fusedClientLazy = lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }

    /**
     * Replays the latest fix to new subscribers; hasLastLocation is true once any fix has arrived.
     */
    private val locationSubject: BehaviorSubject<Location> = BehaviorSubject.create()

    private fun isLocationServiceEnabled(): Boolean {
        return PermissionUtils.isFineLocationGranted(context) &&
            PermissionUtils.isCoarseLocationGranted(context)
    }

    private fun getFusedClient(): FusedLocationProviderClient = fusedClientLazy.value

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            locationSubject.onNext(result.lastLocation)
        }
    }

    private fun isPermissionDenied(): Boolean {
        // True when the system location switch is off, whatever the app grants are.
        return !LocationServicesUtils.isLocationEnabled(context)
    }

    /**
     * Returns true only when Google Play is available and the activity manager reports no
     * background restriction.
     */
    private fun isBackgroundRestricted(): Boolean {
        val isGooglePlay = AppUtils.isGooglePlayAvailable()
        val isBackgroundRestricted =
            MccReader.isBackgroundRestricted(MccReader.getActivityManager(context))

        return isGooglePlay && !isBackgroundRestricted
    }

    private fun needsPermissionAndSettings(): Boolean {
        return experiment.isFeatureEnabled() && isPermissionDenied() && !isLocationServiceEnabled()
    }

    /**
     * Example: feature on, location switch on, fine granted but coarse not. isPermissionDenied is
     * false and isLocationServiceEnabled is false, so this returns true and getPermissionState
     * gives PERMISSION.
     */
    private fun needsPermissionOnly(): Boolean {
        return experiment.isFeatureEnabled() && !isPermissionDenied() && !isLocationServiceEnabled()
    }

    private fun needsSettingsOnly(): Boolean {
        return experiment.isFeatureEnabled() && isPermissionDenied() && isLocationServiceEnabled()
    }

    /**
     * The three checks are mutually exclusive; null when the feature is off, or when
     * isPermissionDenied is false and isLocationServiceEnabled is true.
     */
    fun getPermissionState(): PermissionMode? {
        return when {
            needsPermissionAndSettings() -> PermissionMode.PERMISSION_AND_SETTINGS
            needsPermissionOnly() -> PermissionMode.PERMISSION
            needsSettingsOnly() -> PermissionMode.SETTINGS
            else -> null
        }
    }

    fun hasLastLocation(): Boolean {
        return locationSubject.value != null
    }

    fun isReady(): Boolean {
        return !isPermissionDenied() && isLocationServiceEnabled()
    }

    fun isFullyEnabled(): Boolean = isBackgroundRestricted() && isReady() && experiment.isFeatureEnabled()

    fun getLocationFlow(): Observable<Location> {
        return locationSubject.distinctUntilChanged()
    }

    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        // Assumes the location grants are already held. Requests high-accuracy fixes about every
        // 300 ms, delivered only after at least 1 metre of movement.
        getFusedClient().requestLocationUpdates(
            LocationRequest.create().apply {
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                interval = 300
                fastestInterval = 300
                smallestDisplacement = 1.0f
            },
            locationCallback,
            Looper.getMainLooper()
        )
    }

    fun stopLocationUpdates() {
        getFusedClient().removeLocationUpdates(locationCallback)
    }
}
