package org.nordatra.app.newarch.screen.todo_parent.createtask

import java.util.Date
import org.nordatra.app.newarch.model.todo.Task
import org.nordatra.app.newarch.screen.createnewgoal.view.adapter.block.BlockUi
import org.nordatra.app.newarch.screen.createnewgoal.view.adapter.rewards.RewardUI
import org.nordatra.app.newarch.screen.todo_parent.views.colors.ColorUI
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/**
 * Pairs the presenter and the view of the create/edit task screen: the calls the view forwards and
 * the state the presenter shows.
 */
interface CreateTaskContract {

    interface Presenter : MvpPresenter<View> {
        fun addDescription()
        fun addDateAndRepeat()
        fun onChangeRepeatVisibility(shouldVisible: Boolean)
        fun onClickStartDate()
        fun onDateSelected(date: Date)
        fun onSelectRepeatDayItem(blocks: List<BlockUi>)
        fun setTaskTitle(title: String)
        fun setTaskDescription(description: String)
        fun createOrUpdateTask(reward: Int)
        fun onClickSelectIcons()
        fun colorAndIconSelected(color: ColorUI, iconUrl: String)
        fun onClickDeleteTask()
    }

    interface View : MvpView {
        fun enableEdit(canEdit: Boolean)
        fun showTask(task: Task)
        fun enableDoneButton(isEnabled: Boolean)
        fun updateChangeIconBlock(iconUrl: String, color: Int)
        fun setRewards(rewards: List<RewardUI>)
        fun showProgress(show: Boolean)
        fun setStartDate(date: String)
        fun enableDescription(isEnabled: Boolean)
        fun enableDateRepeat(isEnabled: Boolean)
        fun showDatePicker(minDate: Date, selectedDate: Date)
        fun showRepeatDayBlock(show: Boolean)
        fun setRepeatDayBlocks(blocks: List<BlockUi>)
        fun showSelectIconsAndColorDialog(icons: List<List<String>>, colors: List<ColorUI>)
        fun showError(message: String)
        fun close()
        fun closeSuccess()
    }
}
