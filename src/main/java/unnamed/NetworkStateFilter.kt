package unnamed

private val IGNORED_TYPES: Set<WarningType> = setOf(
    WarningType.MULTIPLE,
    WarningType.STATISTICS,
    WarningType.WIFI_OFF,
    WarningType.SIGNAL
)

/**
 * A null warning counts as ignored, so this returns false for it.
 */
fun ScreenWarning?.isNotIgnored(): Boolean {
    return this != null && !IGNORED_TYPES.contains(type)
}
