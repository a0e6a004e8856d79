/*
 * Declares on/off checks for native and fallback SKU flows.
 */
package unnamed

interface SkuAvailabilityFlags {
    fun isNativeFlowEnabled(): Boolean
    fun isFallbackEnabled(): Boolean
}
