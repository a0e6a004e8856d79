/*
 * Creates a recomposer for a root view and sets it as that view's composition context. A coroutine
 * on the view's handler waits for the recomposer to finish, then clears the context. Detaching the
 * view cancels that waiter, which also runs its finally block, so the context is cleared either
 * way. The factory sits in an AtomicReference and is only read here.
 */
package unnamed

import android.view.View
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.WindowRecomposerFactory
import androidx.compose.ui.platform.compositionContext
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.launch

@OptIn(InternalComposeUiApi::class)
internal object WindowRecomposerInstaller {

    private val recomposerFactory = AtomicReference(WindowRecomposerFactory.LifecycleAware)

    fun install(rootView: View): Recomposer {
        val recomposer = recomposerFactory.get().createRecomposer(rootView)
        rootView.compositionContext = recomposer
        // Expects rootView to have a handler, which a View has once attached to a window. The
        // immediate dispatcher runs the cleanup on the view's thread, where touching view
        // properties is allowed.
        val cleanup = GlobalScope.launch(
            context = rootView.handler.asCoroutineDispatcher("windowRecomposer cleanup").immediate
        ) {
            try {
                // Wait until the recomposer has shut down
                recomposer.join()
            } finally {
                // Only clear the view's composition context if it still holds this recomposer
                if (rootView.compositionContext === recomposer) {
                    rootView.compositionContext = null
                }
            }
        }
        // Cancelling the waiter does not itself stop the recomposer; it only ends the wait early
        // so the finally block runs.
        rootView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                // Removes itself so the cleanup is triggered by the first detach only.
                v.removeOnAttachStateChangeListener(this)
                cleanup.cancel()
            }
        })
        return recomposer
    }
}
