/*
 * Declares the calls a presenter makes on this screen: toggling progress and content, showing
 * items, an error or empty state, and navigation.
 */
package unnamed

import org.nordatra.base.mvp.MvpView

interface ChildProtectionView : MvpView {

    fun setProgressVisible(show: Boolean)

    fun setContentVisible(show: Boolean)

    fun showItems(items: List<PopupCard>)

    fun showError(message: String)

    fun showEmptyState()

    fun close()

    fun navigateBack()

    fun showPaywall()

    fun showSettings()
}
