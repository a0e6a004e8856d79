/*
 * Tracks the parent device's own location through the fused location provider and decides whether
 * that location is usable and which permission or settings popup applies. startLocationUpdates
 * registers one shared callback that pushes each result's last location into a behavior subject,
 * observeParentLocation reads from that subject, and stopLocationUpdates removes the same
 * callback. The SettingsDependency overrides delegate to these methods. The availability and popup
 * checks combine the experiment flag, the GPS provider state and both location permissions.
 */
package org.nordatra.app.newarch.domain.interactor

import android.content.Context
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import org.nordatra.app.experiments.parentLocation.ParentLocationExperiment
import org.nordatra.app.geo.GeoUtils
import org.nordatra.app.utils.PermissionsUtils
import org.nordatra.app.utils.Utils
import org.nordatra.base.utils.MobileNetworksUtils
import unnamed.SettingsDependency

class ParentLocationInteractor(
    private val context: Context,
    private val experiment: ParentLocationExperiment
) : SettingsDependency {
    /**
     * Replays the latest location to each new subscriber and stays empty until the first callback.
     */
    private val parentLocationSubject: BehaviorSubject<Location> = BehaviorSubject.create()

    /**
     * Created on the first start or stop call, not at construction.
     */
    private val fusedLocationProviderClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }

    /**
     * The same instance is passed to request and remove, so removal only works while this stays a
     * single field.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            // A result without a last location is skipped rather than emitted.
            locationResult.lastLocation?.let(parentLocationSubject::onNext)
        }
    }

    override fun observeParentLocation(): Observable<Location> {
        // Consecutive locations that compare equal are emitted only once.
        return parentLocationSubject.distinctUntilChanged()
    }

    fun startLocationUpdates() {
        // High accuracy, both intervals 300 ms, and no update until the device moves at least 1
        // meter.
        val locationRequest = LocationRequest.create().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            interval = LOCATION_UPDATE_INTERVAL_MS
            fastestInterval = LOCATION_UPDATE_INTERVAL_MS
            smallestDisplacement = SMALLEST_DISPLACEMENT_TO_UPDATE_METERS
        }
        // Callbacks run on the main looper, so the subject emits on the main thread.
        fusedLocationProviderClient.requestLocationUpdates(
            locationRequest,
            locationCallback,
            Looper.getMainLooper()
        )
    }

    fun stopLocationUpdates() {
        fusedLocationProviderClient.removeLocationUpdates(locationCallback)
    }

    override fun isParentLocationEnabled(): Boolean = isParentLocationNeeded()

    override fun startTracking() = startLocationUpdates()

    override fun stopTracking() = stopLocationUpdates()

    fun isParentLocationNeeded(): Boolean {
        return isGoogleMap() && isLocationAvailable() && experiment.isActive
    }

    fun getPermissionPopupTypeToShow(): LocationParentPopupType? {
        // Checked in this order; with the experiment active, a disabled provider plus missing
        // permissions gives PERMISSION_AND_SETTINGS. If the experiment is off, or the provider is
        // enabled and permissions are granted, the result is null.
        return when {
            isPermissionAndSettingPopupNeeded() -> LocationParentPopupType.PERMISSION_AND_SETTINGS
            isPermissionPopupNeeded() -> LocationParentPopupType.PERMISSION
            isSettingPopupNeeded() -> LocationParentPopupType.SETTINGS
            else -> null
        }
    }

    private fun isPermissionPopupNeeded(): Boolean {
        return experiment.isActive && isGeoProviderEnabled() && !areGeoPermissionsGranted()
    }

    private fun isSettingPopupNeeded(): Boolean {
        return experiment.isActive && !isGeoProviderEnabled() && areGeoPermissionsGranted()
    }

    private fun isPermissionAndSettingPopupNeeded(): Boolean {
        return experiment.isActive && !isGeoProviderEnabled() && !areGeoPermissionsGranted()
    }

    private fun isLocationAvailable(): Boolean {
        return isGeoProviderEnabled() && areGeoPermissionsGranted()
    }

    private fun areGeoPermissionsGranted(): Boolean {
        // Both coarse and fine access are required, so coarse alone counts as not granted.
        return PermissionsUtils.isCoarseLocationAccessible(context) && PermissionsUtils.isFineLocationAccessible(context)
    }

    private fun isGeoProviderEnabled(): Boolean {
        return GeoUtils.isGPSLocationDisabledIfExist(context).not()
    }

    /**
     * True only with Google services present and a non-China network MCC, so a device with Google
     * services on a Chinese MCC gives false.
     */
    private fun isGoogleMap(): Boolean {
        val isGms = Utils.isGoogleServicesAvailable()
        val currentCountryCode = MobileNetworksUtils.getNetworkMCC(context)
        val isCn = MobileNetworksUtils.isChinaMcc(currentCountryCode)
        return isGms && !isCn
    }

    companion object {
        private const val LOCATION_UPDATE_INTERVAL_MS = 300L
        private const val SMALLEST_DISPLACEMENT_TO_UPDATE_METERS = 1.0f
    }
}
