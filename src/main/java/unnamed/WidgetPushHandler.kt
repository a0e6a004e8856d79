package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.nordatra.pushes.PushDistributor
import org.nordatra.pushes.PushInfo
import org.nordatra.pushes.PushProcessor

/** Asks the location widget's scheduler (WidgetUpdateScheduler) for an update on each push. */
class WidgetPushHandler(
    private val widgetUpdater: PaywallListener,
    private val scope: CoroutineScope,
    private val pushDistributor: PushDistributor
) : PushProcessor {

    fun start() {
        pushDistributor.addProcessor(this)
    }

    /** The push is not taken, so the processors after this one still get it. */
    override fun process(push: PushInfo): Boolean {
        if (accepts(push)) scope.launch { handlePush(push) }
        return false
    }

    /**
     * Every push is accepted, so this handler reacts to all of them.
     */
    fun accepts(push: PushInfo): Boolean {
        return true
    }

    /**
     * The push contents are ignored, and each push only triggers onConfirm.
     */
    suspend fun handlePush(push: PushInfo) {
        widgetUpdater.onConfirm()
    }
}
