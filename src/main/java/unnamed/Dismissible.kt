/*
 * Declares a view, bound to DismissiblePresenter, that can be dismissed.
 */
package unnamed

interface Dismissible : MvpView<DismissiblePresenter> {

    fun dismiss()
}
