package unnamed

/** Remote app settings the launcher reads. */
interface AppConfig {
    /** The map tile setup; null when the remote config has none. */
    fun getMapTileConfig(): String?

    /** The lowest app version code still allowed; newer minimums block the app. */
    fun getMinAppVersion(): Long

    /** Where the app can be downloaded without the store. */
    val link: String

    /** The child app's name, shown on the code screen. */
    fun getAppName(): String

    /** The child app's icon. */
    fun getAppIconUrl(): String

    /** The invitation link that the child's code is appended to when shared. */
    fun getShareUrl(): String

    /** The install link's base that the status card's reinstall share appends the connect code to: the invitation link. */
    fun installLinkBase(): String = getShareUrl()

    /** The same in debug builds (the config names no other). */
    fun debugInstallLinkBase(): String = installLinkBase()

    /** The same two under the names the connection QR screen's view model uses (the QR code is this link and the code). */
    val deeplinkHost: String get() = installLinkBase()
    val host: String get() = debugInstallLinkBase()

    /** The child app's direct link, for builds outside Google Play, that the code is appended to. */
    fun getAlternativeShareUrl(): String

    /** The privacy policy and terms of use pages. */
    val privacyUrl: String
    val termsUrl: String

    /** The page where the parent sets which notifications come; empty when there is none. */
    fun getNotificationSettingsValue(): String

    /** The web menu page that the menu's own-site item opens in a full-screen web view. */
    val menuUrl: String

    /** The articles' page that the feed's article carousel links to (named nowhere else: a guess, beside the menu page). */
    val feedUrl: String get() = menuUrl.substringBeforeLast('/') + "/feed"

    /** The help centre's start page (the configuration's FAQ link). */
    val helpUrl: String

    /** The store where watches are sold. */
    fun getWatchStoreLink(): String

    /** What the parent says to the voice assistant to reach the app, shown once the assistant is connected. */
    fun descriptionArgument(): String

    /** What the paywalls' reviews name (their texts' argument). */
    fun feedbackTextArgument(): String

    /** Whether purchase screens hold off repeated taps (the operators' phone check keeps it in its state). */
    val purchaseFlow: Boolean

    /** The operator's support number that the Megafon phone entry links to. */
    fun supportPhoneNumber(): String

    /** Every remote setting by its name (SBP's payment accounts are read from its `items`). */
    fun getAll(): Map<String, Any?>
}
