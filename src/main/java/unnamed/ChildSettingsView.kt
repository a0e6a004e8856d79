package unnamed

interface ChildSettingsView : BaseView {

    fun setChildName(name: String)
    fun setBlogEnabled(blogEnabled: Boolean)

    /**
     * childId may be null. screenName is a WarningReason value, not a string.
     */
    fun navigateToChildScreen(childId: String?, screenName: WarningReason)
    fun openUrl(url: String)
}
