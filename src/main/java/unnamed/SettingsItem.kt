package unnamed

/** The whitelist's call counters of a child, as the backend sends them: calls counted and calls left. */
data class SettingsItem(
    val count: Int,
    val remaining: Int,
)
