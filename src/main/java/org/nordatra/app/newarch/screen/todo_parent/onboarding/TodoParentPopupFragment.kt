/*
 * A full-screen bottom sheet that takes the user through three onboarding cards and an
 * award-creation form, driven by a presenter supplied by Koin. The presenter calls back through
 * the View contract. setItems fills and wires the cards, the show methods change which child is
 * visible, and the progress and error methods report goal creation. The closing actions dismiss
 * the sheet and notify any host that implements Callback.
 */
package org.nordatra.app.newarch.screen.todo_parent.onboarding

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import org.nordatra.app.R
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.nordatra.base.utils.ext.color
import org.nordatra.uikit.components.MagicProgressDrawable
import unnamed.hideKeyboard
import org.koin.androidx.viewmodel.ext.android.viewModel

class TodoParentPopupFragment :
    BaseMvpFullBottomSheetFragment<TodoParentPopupContract.View, TodoParentPopupContract.Presenter>(),
    TodoParentPopupContract.View {

    /**
     * Implemented by the parent fragment or the host activity to learn what the user chose to
     * create after the sheet closes.
     */
    interface Callback {
        fun createGoal()
        fun createTask()
    }

    override val presenter: TodoParentPopupPresenter by viewModel()

    override fun getLayoutId() = R.layout.fragment_todo_popup_parent

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The goal name and award amount entered in the form are passed unchanged to the
        // presenter's createGoal.
        requireView().findViewById<AwardCreateScreen>(R.id.createAwardView).callback = object : AwardCreateScreen.Callback {
            override fun createGoal(name: String, award: Int) {
                presenter.createGoal(name, award)
            }
        }
        requireView().findViewById<AwardFinishScreen>(R.id.finishAwardView).setOnCloseClickListener {
            dismiss()
        }

        // The progress view's background is a MagicProgressDrawable tinted with the clear_white
        // colour, resolved through the view's context.
        requireView().findViewById<View>(R.id.progress).background = MagicProgressDrawable(
            view.context,
            view.context.color(R.color.clear_white)
        )
    }


    /**
     * Expects at least three items and assigns them in order to card1, card2 and card3; a shorter
     * list throws IndexOutOfBoundsException. Only card2 gets a skip button, which calls
     * onClickSkip. The next button on card3 dismisses the sheet and does not notify the presenter.
     */
    override fun setItems(items: List<PopupCard>) {
        requireView().findViewById<CardScreen>(R.id.card1).setCard(items[0])
        requireView().findViewById<CardScreen>(R.id.card1).setOnNextClickListener {
            presenter.onClickNextCard1()
        }
        requireView().findViewById<CardScreen>(R.id.card2).setCard(items[1])
        requireView().findViewById<CardScreen>(R.id.card2).setOnNextClickListener {
            presenter.onClickNextCard2()
        }
        requireView().findViewById<CardScreen>(R.id.card2).showCancelButton()
        requireView().findViewById<CardScreen>(R.id.card2).setOnCancelClickListener {
            presenter.onClickSkip()
        }
        requireView().findViewById<CardScreen>(R.id.card3).setCard(items[2])
        requireView().findViewById<CardScreen>(R.id.card3).setOnNextClickListener {
            dismiss()
        }
    }

    /**
     * Exactly one card is left visible, and GONE also takes the other two out of the layout.
     */
    override fun showCard1() {
        requireView().findViewById<CardScreen>(R.id.card1).visibility = View.VISIBLE
        requireView().findViewById<CardScreen>(R.id.card2).visibility = View.GONE
        requireView().findViewById<CardScreen>(R.id.card3).visibility = View.GONE
    }

    override fun showCard2() {
        requireView().findViewById<CardScreen>(R.id.card1).visibility = View.GONE
        requireView().findViewById<CardScreen>(R.id.card2).visibility = View.VISIBLE
        requireView().findViewById<CardScreen>(R.id.card3).visibility = View.GONE
    }

    override fun showCard3() {
        requireView().findViewById<CardScreen>(R.id.card1).visibility = View.GONE
        requireView().findViewById<CardScreen>(R.id.card2).visibility = View.GONE
        requireView().findViewById<CardScreen>(R.id.card3).visibility = View.VISIBLE
    }

    override fun showAwardCreateScreen() {
        requireView().findViewById<CardScreen>(R.id.card1).visibility = View.GONE
        requireView().findViewById<CardScreen>(R.id.card2).visibility = View.GONE
        requireView().findViewById<AwardCreateScreen>(R.id.createAwardView).visibility = View.VISIBLE
    }

    override fun showProgressCreateGoal(show: Boolean) {
        requireView().findViewById<AwardCreateScreen>(R.id.createAwardView).showProgress(show)
    }

    override fun showCommonProgress(show: Boolean) {
        requireView().findViewById<FrameLayout>(R.id.progressLayout).visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Errors appear as a short toast, not inside the sheet.
     */
    override fun showError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun showAwardFinishScreen() {
        // The keyboard is hidden through the form before the form is set to GONE.
        requireView().findViewById<AwardCreateScreen>(R.id.createAwardView).hideKeyboard()
        requireView().findViewById<AwardFinishScreen>(R.id.finishAwardView).visibility = View.VISIBLE
        requireView().findViewById<AwardCreateScreen>(R.id.createAwardView).visibility = View.GONE
    }

    override fun createNewGoal() {
        // Dismisses first, then notifies the parent fragment and then the context. The as? casts
        // skip any host that does not implement Callback, and if both implement it, both receive
        // createGoal.
        dismiss()
        (parentFragment as? Callback)?.createGoal()
        (context as? Callback)?.createGoal()
    }

    override fun createNewTask() {
        // Follows the same order as createNewGoal, but sends createTask.
        dismiss()
        (parentFragment as? Callback)?.createTask()
        (context as? Callback)?.createTask()
    }

    companion object {
        private const val TAG = "POPUP_PARENT"

        private fun newInstance(): TodoParentPopupFragment {
            return TodoParentPopupFragment()
        }

        /**
         * Adds the sheet to the activity's content container under TAG and puts the transaction on
         * the back stack, so Back pops it.
         */
        fun show(activity: FragmentActivity) {
            val fm = activity.getSupportFragmentManager()
            val dialogFragment = newInstance()

            fm.beginTransaction().run {
                add(android.R.id.content, dialogFragment, TAG)
                addToBackStack(TAG)
                commit()
            }
        }
    }
}
