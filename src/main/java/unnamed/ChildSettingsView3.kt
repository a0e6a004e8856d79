/*
 * Declares a view contract routed through PingoScreenRouter that adds only showing and hiding
 * progress.
 */
package unnamed

interface ChildSettingsView3 : MvpView<PingoScreenRouter> {

    fun showProgress()

    fun hideProgress()
}
