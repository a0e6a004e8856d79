package org.nordatra.app.activityes.correct_location.geo_quality_analytics_sender

import android.os.Build
import org.json.JSONObject
import org.nordatra.app.App
import org.nordatra.auth.User
import org.nordatra.family.parent.Child

/**
 * The device and app of one side of a location-quality report: the child's as its settings report
 * them, the parent's from this phone.
 */
class GeoQualityUserInfo(
    val appVersion: String?,
    val userDeviceModel: String?,
    val deviceType: String?,
    val deviceVersion: String?,
) {

    fun toJsonObject() = JSONObject().apply {
        put("buildNumber", appVersion)
        put("userDeviceModel", userDeviceModel)
        put("deviceOS", deviceType)
        put("deviceVersion", deviceVersion)
    }

    /** The same keys as [toJsonObject], with only the known values. */
    fun toMap() = buildMap<String, Any> {
        appVersion?.let { put("buildNumber", it) }
        userDeviceModel?.let { put("userDeviceModel", it) }
        deviceType?.let { put("deviceOS", it) }
        deviceVersion?.let { put("deviceVersion", it) }
    }

    companion object {

        /** Unknown values (-1, an empty model) are left out. */
        fun createForChild(child: Child) = GeoQualityUserInfo(
            appVersion = child.appVersion.takeIf { it >= 0 }?.toString(),
            userDeviceModel = child.deviceModel.ifEmpty { null },
            deviceType = child.deviceType,
            deviceVersion = if (child.isAndroid()) child.getSDKInt().takeIf { it >= 0 }?.toString() else null,
        )

        @Suppress("UNUSED_PARAMETER")
        fun createForParent(parent: User): GeoQualityUserInfo {
            val context = App.CONTEXT
            @Suppress("DEPRECATION")
            val versionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
            return GeoQualityUserInfo(
                appVersion = versionCode.toString(),
                userDeviceModel = Build.MODEL,
                deviceType = "android",
                deviceVersion = Build.VERSION.SDK_INT.toString(),
            )
        }
    }
}
