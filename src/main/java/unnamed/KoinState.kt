package unnamed

import org.koin.core.context.GlobalContext

/** Whether App has started its Koin graph (a service may be started before or without it). */
object KoinState {
    fun isInitialized(): Boolean = GlobalContext.getOrNull() != null
}
