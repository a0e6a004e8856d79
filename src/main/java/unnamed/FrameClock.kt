package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal object FrameClock : FrameClock2 {
    override suspend fun <R> awaitFrame(onFrame: (Long) -> R): R {
        return withContext(x33.c()) {
            // no real frame source here, so wait roughly one 60 Hz frame
            delay(16L)
            // The callback gets nanoTime read after the delay, not a scheduled frame time.
            onFrame(System.nanoTime())
        }
    }
}
