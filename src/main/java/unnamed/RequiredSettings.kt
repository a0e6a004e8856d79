package unnamed

/**
 * The functions a parent should have looked at (the older menu's important functions for
 * watching, AppMenuFunctionsManager): while one is unwatched, the parent screen's bottom bar
 * marks it (ParentPresenter.refreshChildState).
 */
object RequiredSettings {
    object Keys {
        fun all(): List<String> = listOf("FUNC_ZONES", "FUNC_NOISE", "FUNC_APPS")
    }
}
