package unnamed

/**
 * What the running build is: store, region and flags that differ between builds. One build per
 * store/region; see BuildConfigProviderImpl for this one.
 */
interface BuildConfigProvider {
    val isDebug: Boolean

    /** The build's version code. */
    val appVersion: Int

    fun isDebugBuild(): Boolean = isDebug

    /** A build for one region (ru or this package's own) rather than the global one. */
    fun isRegionalBuild(): Boolean

    fun isRuBuild(): Boolean

    fun isRu(): Boolean = isRuBuild()

    /** The build whose screens show the apps known in its region (the ru build's). */
    fun isAlternativeBuild(): Boolean = isRuBuild()

    fun isGooglePlay(): Boolean = getStore() == BuildStore.GOOGLE

    fun isGpsTrackerBuild(): Boolean

    /** The build plays its illustrations' animations (else it shows their still pictures). */
    fun isAnimationEnabled(): Boolean

    fun isMainApp(): Boolean

    fun isRestrictedBuild(): Boolean

    /** Purchases go through the store's own billing flow. */
    fun isNativeFlowEnabled(): Boolean

    /** A web payment is offered when the store's billing is unavailable. */
    fun isFallbackEnabled(): Boolean

    /** Outside Google Play the code is shared with the child app's direct link. */
    fun useAlternativeShareUrl(): Boolean = !isGooglePlay()

    /** The main app sells and connects watches. */
    fun isWatchesEnabled(): Boolean = isMainApp()

    /** The app's promo popups (promo codes, bonuses) and its newer child items show in this build. */
    fun isPromoPopupEnabled(): Boolean = isMainApp()

    /** The success case may offer inviting a second parent to the family (the main app's referral). */
    fun isInviteFamilyEnabled(): Boolean = isMainApp()

    /** The menu's bonus item (the partner shop's gifts) is offered: ru builds only. */
    fun isBonusAvailable(): Boolean = isRuBuild()

    // The ru builds are a guess.
    /** The voice assistant (Yandex Alice) can be connected from a web page: ru builds only. */
    fun isVoiceAssistantAvailable(): Boolean = isRuBuild()

    fun getStore(): BuildStore

    // The Russian build is a guess.
    /** Whether the purchase screen offers the account's saved cards (the web payment's, in the Russian build). */
    fun isSavedCardsEnabled(): Boolean = isRuBuild()

    // The Russian build is a guess.
    /** Whether the purchase screen offers SBP, the Russian fast payment system. */
    fun isSbpEnabled(): Boolean = isRuBuild()

    /** Whether the paywalls sell the year with the store's introductory offer (a guess: Google Play's). */
    fun isIntroductoryEnabled(): Boolean = isGooglePlay()

    /** Whether the first offer shows the main app's look (else the GPS tracker build's; a guess). */
    fun isBeautifulOfferEnabled(): Boolean = !isGpsTrackerBuild()

    fun getStoreType(): StoreType

    enum class BuildStore { GOOGLE, HUAWEI, XIAOMI, ONE_STORE, RU_STORE, UNKNOWN }

    /** Where the installed app came from, as payments and analytics name it. */
    enum class StoreType { GOOGLE, HUAWEI, XIAOMI, ONE_STORE, RU_STORE, RAZOR, SITE, UNKNOWN }
}
