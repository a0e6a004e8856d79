package unnamed

import android.view.View
import androidx.compose.runtime.Recomposer

/**
 * A factory used to instantiate [Recomposer]s.
 */
fun interface WindowRecomposerProvider {
    /**
     * Creates an instance of a [Recomposer].
     */
    fun createWindowRecomposer(windowRootView: View): Recomposer

    /**
     * The default delegates to createLifecycleAwareWindowRecomposer on each given root view.
     */
    companion object {
        /**
         * Provider that creates a lifecycle-aware [Recomposer] for the given root view.
         */
        val defaultFactory: WindowRecomposerProvider =
            WindowRecomposerProvider { view -> view.createLifecycleAwareWindowRecomposer() }
    }
}
