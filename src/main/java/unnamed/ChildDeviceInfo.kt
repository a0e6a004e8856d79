package unnamed

import org.nordatra.family.parent.Child

/**
 * The child's device as the map's analytics report it: its platform, the Android API level (null
 * when unknown or not Android), the app's build number on it (null when unknown) and its model
 * (null when unknown); [mapTile] is the map's tile source.
 */
data class ChildDeviceInfo(
    val os: String,
    val sdkVersion: String?,
    val buildNumber: String?,
    val deviceModel: String?,
    val mapTile: MapProvider,
) {
    companion object {
        fun from(child: Child, mapTile: MapProvider): ChildDeviceInfo = ChildDeviceInfo(
            os = child.deviceType.orEmpty(),
            sdkVersion = child.getSDKInt().takeIf { child.isAndroid() && it >= 0 }?.toString(),
            buildNumber = child.appVersion.takeIf { it >= 0 }?.toString(),
            deviceModel = child.deviceModel.ifEmpty { null },
            mapTile = mapTile,
        )
    }
}
