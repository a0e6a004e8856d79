/*
 * MVP view contract for the rewards and task editing screen. A presenter drives it through loader,
 * visibility, enabled-state and content-display calls.
 */
package unnamed

import java.util.Date
import org.nordatra.base.mvp.MvpView

interface RewardsView:MvpView {
    fun showLoader()
    fun setProgressVisible(isShown: Boolean)
    fun setHeaderVisible(isShown: Boolean)
    fun showMessage(message: String)
    fun showRewards(rewards: List<Reward>)
    fun setButtonEnabled(isShown: Boolean)
    fun setEditable(canEdit: Boolean)
    fun close()
    /**
     * The minDate and currentDate values bound the date the user may pick.
     */
    fun setDateRange(minDate: Date,currentDate: Date)
    fun showTask(task: Task2)
    fun setSubmitVisible(isShown: Boolean)
    fun showIcons(iconUrl: String, backgroundColor: Int)
    fun showDate(date: String)
    fun setEnabledState(isEnabled: Boolean)
    fun showBlocks(blocks: List<SelectableItem>)
    fun showIconColors(icons: List<List<String>>,colors: List<IconColor>)
}
