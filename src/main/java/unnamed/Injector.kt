package unnamed

import org.koin.core.context.GlobalContext

/** The app's Koin definitions, looked up from a view. */
object Injector {
    inline fun <reified T : Any> get(): T = GlobalContext.get().get()
}
