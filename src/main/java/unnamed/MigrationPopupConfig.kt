package unnamed

/** The offer popup's words and the regional app's link, sent as JSON in the user's fmk_migration_popup_text flag. */
data class MigrationPopupConfig(
    val title: String? = null,
    val text: String? = null,
    val button: String? = null,
    val link: String? = null,
)
