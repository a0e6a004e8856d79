/*
 * Drives a screen where a parent sets a count and a reason for the selected child and then submits
 * them. Attaching the view shows the count and starts loading suggested reasons for that child.
 * Each time the reason changes, the suggestions are filtered against it, and the view's clear and
 * done controls are enabled or disabled to match. Both repository calls run on the networking
 * scheduler and report back on the main thread, and they are disposed when the presenter is
 * cleared. A successful submit closes the screen, and a failed suggestion load closes it as well.
 */
package org.nordatra.app.newarch.screen.todo_parent.encouragement

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.service.todo.TodoRepository
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.family.parent.ChildrenUtils
import timber.log.Timber

class EncouragementPresenter(
    dependency: BasePresenterDependency,
    private val todoRepository: TodoRepository,
    private val childrenUtils: ChildrenUtils
) : BasePresenter<EncouragementContract.View>(dependency), EncouragementContract.Presenter {
    /**
     * The child id is read once, when the presenter is built, and the `!!` throws if the selected
     * child has no id.
     */
    private val childId = childrenUtils.getSelectedChild().childId!!
    private var currentCount = DEFAULT_VALUE
    private var currentReason = ""
    /**
     * This list stays empty until load succeeds, so any filtering before then shows no
     * suggestions.
     */
    private var suggests = listOf<String>()

    override fun attach(view: EncouragementContract.View) {
        super<BasePresenter>.attach(view)
        view.showCountText(currentCount.toString())
        load()
    }

    override fun plus() {
        // Plus is disabled only when it is pressed while the count is already at 9999. Each
        // successful step re-enables the opposite button.
        if (currentCount < MAX_VALUE) {
            currentCount++
            updateCount()
            view?.onMinusEnabled(true)
        } else {
            view?.onPlusEnabled(false)
        }
        analytics.track(AnalyticsEvent.Empty("positive_parenting_plus"))
    }

    override fun minus() {
        // This mirrors plus: at 1, a press leaves the count unchanged and disables minus.
        if (currentCount > MIN_VALUE) {
            currentCount--
            updateCount()
            view?.onPlusEnabled(true)
        } else {
            view?.onMinusEnabled(false)
        }
        analytics.track(AnalyticsEvent.Empty("positive_parenting_minus"))
    }

    override fun onClickDoneButton() {
        view?.showProgress(true)
        todoRepository.setEncouragement(childId, currentCount, currentReason)
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe(
                {
                    view?.close()
                },
                {
                    Timber.e(it, "Failed to setEncouragement")
                    // On failure only the progress indicator is hidden, so the screen stays open
                    // with the count and reason intact.
                    view?.showProgress(false)
                }
            ).disposeOnCleared()
        // This event is tracked as soon as the request starts, whatever its outcome.
        analytics.track(
            AnalyticsEvent.Map(
                "positive_parenting_next",
                mapOf("x" to currentCount.toString(), "y" to  currentReason)
            )
        )
    }

    override fun onClickClearButton() {
        // Clear and suggest push the text back to the view. onInputText does not, because that
        // text came from the view.
        updateReason("")
        view?.showText(currentReason)
    }

    override fun onInputText(text: String) {
        updateReason(text)
    }

    override fun onClickSuggest(text: String) {
        updateReason(text)
        view?.showText(currentReason)
    }

    private fun updateReason(text: String) {
        currentReason = text
        // Whitespace counts as blank, so a reason of "  " hides clear and disables done.
        view?.onClearVisible(!currentReason.isBlank())
        view?.onDoneEnabled(!currentReason.isBlank())
        // The match ignores case, so the reason "good" keeps "Good grades".
        view?.showData(suggests.filter { it.contains(currentReason, true) })
    }

    private fun updateCount() {
        view?.showCountText(currentCount.toString())
    }

    private fun load() {
        view?.showProgress(true)
        todoRepository.getEncouragements(childId)
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe(
                {
                    suggests = it
                    view?.showProgress(false)
                    view?.showData(suggests)
                    analytics.track(
                        AnalyticsEvent.Map(
                            "positive_parenting_screen",
                            mapOf("reasonlist" to suggests.toString())
                        )
                    )
                },
                {
                    Timber.e(it, "Failed to getEncouragements")
                    view?.showProgress(false)
                    // A failed suggestion load closes the screen instead of showing it without
                    // suggestions.
                    view?.close()
                }
            ).disposeOnCleared()
    }

    companion object {
        private const val DEFAULT_VALUE = 10
        private const val MAX_VALUE = 9999
        private const val MIN_VALUE = 1
    }
}
