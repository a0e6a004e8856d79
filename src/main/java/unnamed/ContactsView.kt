/*
 * Declares the calls a presenter makes on the contacts view to show loading, a list or an item, an
 * empty or error state, and scrolling.
 */
package unnamed

import org.nordatra.base.mvp.MvpView

interface ContactsView : MvpView {
    fun showLoading()
    fun showContact(number: String, name: String)
    fun showItems(items: List<ListElement>)
    fun showItem(item: ContactItem)
    fun hideLoading()
    fun showEmpty()
    fun showError()
    fun dismiss()
    fun openDialer()
    fun scrollTo(position: Int)
}
