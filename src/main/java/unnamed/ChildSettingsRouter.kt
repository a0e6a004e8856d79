package unnamed

/** Where a child's phone settings lead. */
interface ChildSettingsRouter {
    fun back()
    fun openNameEditor(isFromSettings: Boolean)
    fun openCallingScreen()
    fun openRemoveDialog()
}
