/*
 * Typed read-only view over a loosely typed configuration map: most properties are getters that
 * look up their key, cast the value and, for localized entries, pick the text for the server
 * language. Nothing is cached, so each read repeats the lookup and queries the language and SIM
 * providers again. A missing key or a value of the wrong type surfaces as an exception at read
 * time. isConfigValid reads the properties up front to turn such failures into false, and
 * withOverrides yields a new instance over a merged map.
 */
package unnamed

class RemoteConfig(
    val configMap: Map<String, Any?>,
    private val serverLangProvider: TextProvider,
    private val simMccProvider: SimMccProvider,
    private val buildConfigProvider: BuildConfigProvider
) : AppConfig {
    /**
     * Returns the entry keyed by serverLangProvider's language, else the "default" entry. A map
     * without "default" fails through error, and any blank value fails the check even for a
     * language not being selected. Example: {default=A, de=B} gives B for de and A for fr.
     */
    private fun Map<String, String>.resolveLocalized(): String {
        val default = this["default"] ?: error("Default value must exist")
        check(values.all { it.isNotBlank() }) { "All values must not be empty" }
        return this[serverLangProvider.get()] ?: default
    }

    /**
     * Absent keys give an empty string instead of throwing; the enclosing map must still exist, or
     * the cast before the call throws.
     */
    private fun Map<String, String>.getStringOrEmpty(key: String): String = this[key] ?: ""

    /**
     * The cast checks only that the value is a Map; a non-string entry fails later, at the latest
     * in resolveLocalized's blank check.
     */
    override val blogNegotiate17: String
        get() = (configMap["blogNegotiate17"] as Map<String, String>).resolveLocalized()

    override val minutesSharing: String
        get() = configMap["minutesSharing"] as String

    /**
     * The number must be stored as a Double, or the cast fails; toInt truncates, so 12.0 and 12.7
     * both give 12.
     */
    override val androidMinimalAppVersion: Int
        get() = (configMap["androidMinimalAppVersion"] as Double).toInt()

    override val mtsLandingUrl: String
        get() = (configMap["mts"] as Map<String, String>).getStringOrEmpty("landingUrl")

    override val inviteChildLink: String
        get() = configMap["inviteChildLink"] as String

    override val sharingAfterSuccessLinkAlt: String
        get() = configMap["sharingAfterSuccessLinkAlt"] as String

    override val notificationSettings: String
        get() = configMap["notificationSettings"] as String

    /**
     * Like voiceServer below, builds a new wrapper around the nested map on every read.
     */
    override val appHosts: HostsConfig
        get() = HostsConfig(configMap["app_hosts"] as Map<String, Any?>)

    override val blogAppStatLink: String
        get() = (configMap["blogAppStatLink"] as Map<String, String>).resolveLocalized()

    override val blogSoundStop: String
        get() = (configMap["blogSoundStop"] as Map<String, String>).resolveLocalized()

    override val paymentMethodsByCountries: Map<String, Any?>
        get() = configMap["paymentMethodsByCountries"] as Map<String, Any?>

    override val informerJsonAddress: String
        get() = (configMap["informer"] as Map<String, String>).getStringOrEmpty("json_address_v2")

    override val isTilesPreloadEnabled: Boolean
        get() = configMap["isTilesPreloadEnabled"] as Boolean

    /**
     * Same Double rule, truncated by toLong; not part of AppConfig, so only holders of a
     * RemoteConfig can read it.
     */
    val ttl: Long
        get() = (configMap["ttl"] as Double).toLong()

    override val notificationSettingsUrl: String
        get() = configMap["notificationSettingsUrl"] as String

    override val androidActualAppVersion: Int
        get() = (configMap["androidActualAppVersion"] as Double).toInt()

    /**
     * When isRobly is true the fixed name wins and the mascotName key is never read, so it may be
     * absent.
     */
    override val mascotName: String
        get() = if (buildConfigProvider.isRobly) "Robly" else configMap["mascotName"] as String

    override val blogNegotiate11: String
        get() = (configMap["blogNegotiate11"] as Map<String, String>).resolveLocalized()

    val childHuaweiLink: String
        get() = configMap["childHuaweiLink"] as String

    override val inviteAnotherChildLink: String
        get() = configMap["inviteAnotherChildLink"] as String

    override val termsOfUseAndroid: String
        get() = (configMap["termsOfUseAndroid"] as Map<String, String>).resolveLocalized()

    val childAppUrl: String
        get() = configMap["childAppUrl"] as String

    /**
     * Same rule as mascotName, for the childAppName key.
     */
    override val childAppName: String
        get() = if (buildConfigProvider.isRobly) "Robly" else configMap["childAppName"] as String

    val appleWatchAppLink: String
        get() = configMap["appleWatchAppLink"] as String

    /**
     * Constant, unaffected by configMap and by withOverrides.
     */
    override val offerUrl: String
        get() = "https://company.example/docs/offer.pdf"

    override val logsEmail: String
        get() = configMap["logsEmail"] as String

    override val watchStore: String
        get() = (configMap["watchStore"] as Map<String, String>).resolveLocalized()

    val purchaseOnSiteMinutesLink: String
        get() = (configMap["purchaseOnSiteMinutesLink"] as Map<String, String>).resolveLocalized()

    override val faqLink: String
        get() = configMap["faqLink"] as String

    override val voiceServer: VoiceServer
        get() = VoiceServerImpl(configMap["voiceServer"] as Map<String, Any?>)

    override val paymentAccounts: Map<String, Any?>
        get() = configMap["paymentAccounts"] as Map<String, Any?>

    override val successBuyShareLink: String
        get() = configMap["successBuyShareLink"] as String

    override val inviteChildLinkAlt: String
        get() = configMap["inviteChildLinkAlt"] as String

    override val parentAppShareLink: String
        get() = configMap["parentAppShareLink"] as String

    val purchaseOnSiteSubscriptionLink: String
        get() = (configMap["purchaseOnSiteSubscriptionLink"] as Map<String, String>).resolveLocalized()

    override val blogChildAgainst: String
        get() = (configMap["blogChildAgainst"] as Map<String, String>).resolveLocalized()

    override val blogNegotiate14: String
        get() = (configMap["blogNegotiate14"] as Map<String, String>).resolveLocalized()

    override val parentAppShareLinkQrAlt: String
        get() = configMap["parentAppShareLinkQrAlt"] as String

    override val blogLinks: String
        get() = (configMap["blogLinks"] as Map<String, String>).resolveLocalized()

    override val childAppIconUrl: String
        get() = configMap["childAppIconUrl"] as String

    override val paymentMethodsPromotion: Map<String, Any?>
        get() = configMap["paymentMethodsPromotion"] as Map<String, Any?>

    override val parentAppShareLinkQr: String
        get() = configMap["parentAppShareLinkQr"] as String

    override val inviteAnotherChildLinkAlt: String
        get() = configMap["inviteAnotherChildLinkAlt"] as String

    override val sharingAfterSuccessLink: String
        get() = configMap["sharingAfterSuccessLink"] as String

    override val successBuyShareLinkAlt: String
        get() = configMap["successBuyShareLinkAlt"] as String

    override val privacyPolicyAndroid: String
        get() = (configMap["privacyPolicyAndroid"] as Map<String, String>).resolveLocalized()

    val parentAppStoreDirectLink: String
        get() = configMap["parentAppStoreDirectLink"] as String

    override val parentHuaweiLink: String
        get() = configMap["parentHuaweiLink"] as String

    override val parentAppName: String
        get() = configMap["parentAppName"] as String

    /**
     * When simMccProvider reports 250 the fixed link is returned without reading the key;
     * otherwise the inviteToFamilyLink key is required.
     */
    val inviteToFamilyLink: String
        get() = if (simMccProvider.get() == 250) {
            "https://links.company.example/invite"
        } else {
            configMap["inviteToFamilyLink"] as String
        }

    fun isConfigValid(
        isFmkPingo: Boolean
    ): Boolean {
        // Each line forces a property read, so a missing key, a wrong type or a failing
        // resolveLocalized throws and ends the sequence. The expressions' values do not feed into
        // the result: it is false only when some read throws, and true once the last read
        // succeeds.
        return try {
            parentAppShareLink.isNotBlank()
            parentAppShareLinkQr.isNotBlank()
            mascotName.isNotBlank()
            childHuaweiLink.length
            // Keys read only under isFmkPingo may be missing when it is false without making the
            // config invalid.
            if (isFmkPingo) {
                parentHuaweiLink.length
            }
            paymentMethodsByCountries.isNotEmpty()
            androidActualAppVersion
            androidMinimalAppVersion
            ttl > 0
            // Any exception thrown by validate also yields false.
            appHosts.validate()
            parentAppName.isNotBlank()
            childAppName.isNotBlank()
            childAppIconUrl.isNotBlank()
            childAppUrl.isNotBlank()
            parentAppStoreDirectLink.isNotBlank()
            successBuyShareLink.isNotBlank()
            inviteToFamilyLink.isNotBlank()
            if (isFmkPingo) {
                blogAppStatLink.isNotBlank()
            }
            if (isFmkPingo) {
                blogSoundStop.isNotBlank()
            }
            minutesSharing.isNotBlank()
            notificationSettings.isNotBlank()
            logsEmail.isNotBlank()
            if (isFmkPingo) {
                appleWatchAppLink.isNotBlank()
            }
            privacyPolicyAndroid.isNotBlank()
            termsOfUseAndroid.isNotBlank()
            faqLink.isNotBlank()
            if (isFmkPingo) {
                blogChildAgainst.isNotBlank()
            }
            if (isFmkPingo) {
                blogNegotiate11.isNotBlank()
            }
            if (isFmkPingo) {
                blogNegotiate14.isNotBlank()
            }
            if (isFmkPingo) {
                blogNegotiate17.isNotBlank()
            }
            purchaseOnSiteSubscriptionLink.isNotBlank()
            purchaseOnSiteMinutesLink.isNotBlank()
            if (isFmkPingo) {
                watchStore.isNotBlank()
            }
            inviteChildLink.isNotBlank()
            informerJsonAddress.isNotBlank()
            isTilesPreloadEnabled
            voiceServer
            if (isFmkPingo) {
                blogLinks.isNotBlank()
            }
            true
        } catch (e: Throwable) {
            Log.tag("ConfigUpdater").log("Loaded config is invalid")
            false
        }
    }

    /**
     * Copies configMap into a new mutable map and lays newConfigMap over it, so the override wins
     * on a shared key and other keys keep their values. The receiver's map is left as it is and
     * the three providers are reused. Values must match the types the getters cast to, for example
     * Double for numbers.
     */
    fun withOverrides(newConfigMap: Map<String, Any>): RemoteConfig =
        RemoteConfig(
            configMap.toMutableMap().apply {
                putAll(newConfigMap)
            },
            serverLangProvider,
            simMccProvider,
            buildConfigProvider
        )
}
