/*
 * Presenter that holds a navigator holder and a child repository, plus its own coroutine scope on
 * Presets.linear.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class NavigationPresenter(
    private val navigatorHolder: NavigatorHolder,
    private val childrenUtils: ChildRepository2,
) : Presenter {

    private val presenterScope = CoroutineScope(Presets.linear)
}
