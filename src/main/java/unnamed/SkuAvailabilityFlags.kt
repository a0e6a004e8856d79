package unnamed

/**
 * Two separate switches; nothing here makes one depend on the other.
 */
interface SkuAvailabilityFlags {
    val isNativeFlowEnabled: Boolean
    val isFallbackEnabled: Boolean
}
