/*
 * Turns a child-scoped deeplink into a screen. A subclass picks the target child. The base class
 * then asks ChildContextCreator to prepare a context for that child's id. Only when the context is
 * Ready does the subclass do its final navigation on the returned top activity. Koin supplies the
 * three collaborators lazily, on first use. The protected helpers are the lookups that subclasses
 * chain into fallbacks.
 */
package org.nordatra.app.newarch.deeplink.navigators.child

import android.app.Activity
import org.nordatra.app.newarch.deeplink.context.ChildContextCreator
import org.nordatra.app.newarch.deeplink.context.ContextCreationResult
import org.nordatra.deeplink.Deeplink
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class ChildDeeplinkNavigator<T: Deeplink.Child> : KoinComponent {

    protected abstract fun selectChild(deeplink: T): Child?

    protected abstract fun doFinalNavigation(
        topActivity: Activity,
        child: Child,
        deeplink: T,
        referrer: String?
    )

    private val childrenInteractor by inject<ChildrenInteractor>()
    private val childrenUtils by inject<ChildrenUtils>()
    private val childContextCreator by inject<ChildContextCreator>()

    // возвращает false, если навигация не запускается
    fun navigate(deeplink: T, referrer: String?): Boolean {
        // When no child is chosen, or the chosen child has no id, this returns false before any
        // context work.
        val child = selectChild(deeplink) ?: return false
        val childId = child.childId ?: return false

        // Creating counts as handled, so true means navigation has started or is still pending.
        // Any other result gives false.
        return when (val contextResult = childContextCreator.create(childId, deeplink, referrer)) {
            is ContextCreationResult.Ready -> {
                doFinalNavigation(contextResult.topActivity, child, deeplink, referrer)
                true
            }
            ContextCreationResult.Creating -> true // Контекст еще создается. Ничего не делаем
            else -> false
        }
    }

    protected fun anyApprovedChild(condition: (Child) -> Boolean): Child? = childrenInteractor.getApprovedChildren().firstOrNull(condition)

    /**
     * Both a null id and an unapproved child yield null.
     */
    protected fun getChildById(childId: String?): Child? = childId?.let(childrenInteractor::getChildById)?.takeIf { it.isApproved }

    /**
     * Returns null when no child is selected, rather than calling getSelectedChild.
     */
    protected fun getCurrentChild(): Child? = if (childrenUtils.hasSelectedChild()) childrenUtils.getSelectedChild() else null
}
