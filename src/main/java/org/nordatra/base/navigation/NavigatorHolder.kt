package org.nordatra.base.navigation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull

/**
 * Holds the navigator of the screen host while it is in the foreground; null otherwise.
 */
class NavigatorHolder {
    private val current = MutableStateFlow<INavigator?>(null)

    var navigator: INavigator?
        get() = current.value
        set(value) {
            current.value = value
        }

    /** The navigator now attached (if any), then each one attached later. */
    val navigatorFlow: Flow<INavigator> = current.filterNotNull()

    /** The navigator now attached (if any), then each one attached later. */
    fun navigators(): Flow<INavigator> = navigatorFlow

    /** The navigator now attached, or null. */
    fun currentNavigator(): INavigator? = navigator
}
