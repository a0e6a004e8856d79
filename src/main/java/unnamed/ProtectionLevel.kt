package unnamed

/**
 * A child's protection level (ProtectionLevelInteractorImpl builds it): its level, its percent (the base 30 of the
 * child profile plus the value of each enabled function), the functions on and off, and whether the parent has
 * touched a disabled one.
 */
data class ProtectionLevel(
    val type: Priority,
    val percent: Int,
    val enabledFunctions: List<ProtectionFunction>,
    val disabledFunctions: List<ProtectionFunction>,
    val wasInteractionWithDisabledFunctions: Boolean
)
