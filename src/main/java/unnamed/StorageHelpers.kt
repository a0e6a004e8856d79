package unnamed

import android.content.ContentProvider
import org.koin.core.context.GlobalContext

object StorageHelpers {

    /** A provider's call needs its context and App's graph (its authority); App starts the graph before calls arrive. */
    @JvmStatic
    fun ensureInitialized(provider: ContentProvider) {
        checkNotNull(provider.context) { "${provider.javaClass.simpleName} is not attached" }
        checkNotNull(GlobalContext.getOrNull()) { "App has not started its graph" }
    }
}
