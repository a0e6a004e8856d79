package unnamed

/** The offer banner's words, sent as JSON in the user's fmk_migration_banner_text flag. */
data class MigrationBannerConfig(
    val text: String? = null,
    val button: String? = null,
)
