/*
 * Builds a help-center deep link for the child's device. It takes the brand from the first word of
 * the device model, the locale, and the SDK level from a stored setting. The brand, and for three
 * brands the SDK range, selects the article id placed in the URL.
 */
package unnamed

class HelpLinkBuilder(private val childrenUtils: ChildRepository2) {

    fun buildHelpLink(): HelpCenterLink {
        // Only the first space-separated word of the model is used, lowercased before matching.
        val brand = childrenUtils.child.deviceModel.split(" ").firstOrNull()?.lowercase()
        val locale = childrenUtils.child.locale.lowercase()
        // A missing setting or non-numeric text yields null, which falls into the else branches of
        // the per-brand helpers.
        val sdkVersion = childrenUtils.child.getSetting("android_sdk_int")?.toIntOrNull()

        val deviceBrand = DeviceBrand.fromString(brand)
        // Help center article id, chosen by brand and SDK level
        val articleId = when (deviceBrand) {
            DeviceBrand.SAMSUNG -> getDaySamsung(sdkVersion)
            DeviceBrand.HUAWEI -> getDayHuawei(sdkVersion)
            DeviceBrand.HONOR -> getDayHonor(sdkVersion)
            DeviceBrand.VIVO -> 371
            DeviceBrand.OPPO -> 372
            DeviceBrand.REALME -> 373
            DeviceBrand.XIAOMI,
            DeviceBrand.REDMI -> 369

            DeviceBrand.ANDROID_ONE -> 370
        }
        val appLocale = AppLocale.fromCode(locale)
        // The locale written into the link is the resolved AppLocale code, not the raw child
        // locale.
        val deeplink = "https://webview.app.example/help-center/?locale=${appLocale.code}&articleId=$articleId&type=deeplink"
        return HelpCenterLink(
            locale = appLocale.code,
            deviceBrand = deviceBrand.code,
            sdkVersion = sdkVersion,
            deeplink = deeplink
        )
    }

    /**
     * For example, SDK 26 gives 366, while null or 30 gives 364.
     */
    private fun getDayHonor(sdkVersion: Int?) = when (sdkVersion) {
        in 24..25 -> 367
        in 26..27 -> 366
        in 28..29 -> 365
        else -> 364
    }

    private fun getDayHuawei(sdkVersion: Int?) = when (sdkVersion) {
        in 24..27 -> 368
        in 28..29 -> 365
        else -> 364
    }

    /**
     * For example, SDK 28 gives 362, SDK 30 gives 361, and null gives 360.
     */
    private fun getDaySamsung(sdkVersion: Int?) = when (sdkVersion) {
        in 24..27 -> 363
        28 -> 362
        in 29..30 -> 361
        else -> 360
    }

}
