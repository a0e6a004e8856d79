/*
 * Shows a profile info popup. When the view attaches, it receives the root item's name, filled
 * flag and connected flag, and a shown event is tracked. Closing tracks a click and then closes
 * the view.
 */
package unnamed

class ChildAnalyticsPresenter(
    dependencies: Dependency,
    private val childProvider: ItemTree,
    private val liveAnalytics: CaseAnalyticsTracker
) : BasePresenter<ProfileDialog>(dependencies) {

    override fun attachView(view: ProfileDialog) {
        super.attachView(view)
        val child = childProvider.root
        view.submitProfile(child.childName, child.isFilled(), child.isConnected())
        liveAnalytics.trackPopupInfoShown()
    }

    fun onCloseButtonClicked() {
        liveAnalytics.trackPopupInfoClicked()
        val view = view
        view?.close()
    }
}
