package unnamed

/**
 * What ProtectionLevelInteractorImpl reads about children, billing and settings (ProtectionLevelDataProviderImpl
 * provides it).
 */
interface ProtectionLevelContract {
    fun getBillingInfo(): AppPurchaseState
    fun getPlatform(childId: String): Platform
    fun isAudioSupported(childId: String): Boolean
    fun hasPlaces(childId: String): Boolean
    fun hasEmergencyContacts(childId: String): Boolean
    fun observeKey(settingKey: String, callback: (String) -> Unit)
    fun observeBillingInfo(callback: (AppPurchaseState) -> Unit)
    fun observeChildrenIds(callback: (List<String>) -> Unit)
}
