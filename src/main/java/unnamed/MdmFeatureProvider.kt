package unnamed

/**
 * Whether the app may manage a child's iPhone (MDM): block in-app purchases and adult sites, and
 * keep the app from being removed. MdmExperiment gives it.
 */
interface MdmFeatureProvider {
    fun isEnabled(): Boolean
}
