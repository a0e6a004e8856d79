package unnamed

/**
 * What the map screen tells its analytics (MapMainAnalyticsTracker) between events: the child's
 * device, the loader, the map's state, the pingo and the subscription banner.
 */
interface MapMainAnalyticsStateConfigurator {
    fun setLoaderState(isLoaderShown: Boolean?, showLoaderStartTime: Long?)
    fun setDeviceInfo(deviceType: String, deviceVersion: String?, isPinguinatorEnabled: Boolean, isNewUiFeatureOn: Boolean)
    fun setMapState(mapMainAnalyticsState: MapMainAnalyticsState)
    fun setPinguinatorEnabled(isPinguinatorEnabled: Boolean)
    fun setSubscriptionBannerVisible(isSubscriptionBannerVisible: Boolean)
}
