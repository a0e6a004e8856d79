package unnamed

object FeatureGate {
    /**
     * Checks the type's toggle key against the loaded config under the Limited.Default rule.
     */
    fun isTypeEnabled(type: AbstractType): Boolean {
        // FeatureConfig.load is called on every check, and nothing is memoised here.
        return FeatureToggles.isEnabled(
            FeatureConfig.load(false, true),
            toggleKeyOf(type),
            AvailabilityRule.Limited.Default
        )
    }
}
