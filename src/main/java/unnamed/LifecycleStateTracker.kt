/*
 * Reports whether the whole process counts as foreground by observing the process lifecycle and
 * returning a flag from isForeground.
 */
package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import org.nordatra.base.utils.ForegroundSessionProvider

class LifecycleStateTracker : DefaultLifecycleObserver, ForegroundSessionProvider {
    var isResumed = false
        private set

    init {
        // addObserver replays events up to the current state, so a tracker created late still
        // starts with the right flag.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        // The flag becomes true at start, before resume, and only onPause clears it.
        isResumed = true
    }

    override fun onResume(owner: LifecycleOwner) {
        isResumed = true
    }

    override fun onPause(owner: LifecycleOwner) {
        isResumed = false
    }

    override fun isForeground(): Boolean = isResumed
}
