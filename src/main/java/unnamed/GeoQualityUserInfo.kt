/*
 * Builds the location-quality analytics payload for a child or parent user and flattens it into a
 * map for tracking. Both factory methods go through buildInfo, which reads device details from a
 * settings map. With a uid it keeps the app version and watchWithWifi. Without one it records map
 * type and provider instead. toAnalyticsMap then leaves out absent values.
 */
package unnamed

import android.text.TextUtils
import org.nordatra.family.parent.Child
import java.util.HashMap

data class GeoQualityUserInfo(
    private val id: String,
    private val uid: String?,
    val appVersion: String?,
    val deviceType: String,
    val userDeviceModel: String?,
    private val mapProvider: String?,
    private val mapType: String?,
    private val watchWithWifi: String?,
    val deviceVersion: String?,
) {

    /**
     * Null fields and an empty uid are skipped. deviceVersion is sent as "android_sdk_int" only
     * when deviceType is "android".
     */
    fun toAnalyticsMap(): HashMap<String, Any> {
        return HashMap<String, Any>().apply {
            uid?.takeIf { !TextUtils.isEmpty(it) }?.let { put("uid", it) }
            put("id", id)
            mapType?.let { put("mapType", it) }
            appVersion?.let { put("appVersion", it) }
            put("deviceType", deviceType)
            deviceVersion?.takeIf { deviceType == "android" }?.let { put("android_sdk_int", it) }
            mapProvider?.let { put("mapProvider", it) }
            watchWithWifi?.let { put("watchWithWifi", it) }
            userDeviceModel?.let { put("userDeviceModel", it) }
        }
    }

    companion object Factory {

        private fun buildInfo(
            id: String,
            uid: String?,
            settings: Map<String, String?>,
            mapTile: MapProvider,
            forcedDeviceType: String? = null,
        ): GeoQualityUserInfo {
            val androidAppVersion = settings["android_app_version"]
            val iosAppVersion = settings["ios_app_version"]
            val userDeviceModel = settings["userDeviceModel"]
            // A forced type wins and always pairs with android_sdk_int. Otherwise, for example,
            // settings holding only ios_app_version give "ios" with ios_version, and no app
            // version key gives "undefined" with no version.
            val (deviceType, deviceVersion) = when {
                forcedDeviceType != null -> forcedDeviceType to settings["android_sdk_int"]
                androidAppVersion != null -> "android" to settings["android_sdk_int"]
                iosAppVersion != null -> "ios" to settings["ios_version"]
                else -> "undefined" to null
            }
            // When both versions exist, a non-empty iOS version is preferred over the Android one.
            val appVersion = if (uid != null) {
                if (!iosAppVersion.isNullOrEmpty()) iosAppVersion else androidAppVersion
            } else null

            val watchWithWifi = if (uid != null) settings["watchWithWifi"] else null

            val mapType: String?
            val mapProvider: String?

            if (uid == null) {
                // mapType and mapProvider are only filled on the no-uid path. The when covers
                // every MapProvider value, so a new one forces an update here.
                mapType = DeviceTypeResolver.getCurrent().name

                mapProvider = when (mapTile) {
                    MapProvider.GOOGLE -> "google"
                    MapProvider.OSM -> "osm"
                    MapProvider.TWO_GIS -> "2gis"
                    MapProvider.PETAL -> "petal"
                }
            } else {
                mapType = null
                mapProvider = null
            }

            return GeoQualityUserInfo(
                id = id,
                uid = uid,
                appVersion = appVersion,
                deviceType = deviceType,
                userDeviceModel = userDeviceModel,
                mapProvider = mapProvider,
                mapType = mapType,
                watchWithWifi = watchWithWifi,
                deviceVersion = deviceVersion,
            )
        }

        fun fromChild(child: Child, mapTile: MapProvider): GeoQualityUserInfo {
            // Throws if childId is null. A null deviceUid sends the child through the no-uid path.
            return buildInfo(child.childId!!, child.deviceUid, child.immutableSetting, mapTile, child.deviceType)
        }

        fun fromParent(parent: User, mapTile: MapProvider): GeoQualityUserInfo {
            return buildInfo(parent.userId, null, parent.settings, mapTile)
        }
    }
}
