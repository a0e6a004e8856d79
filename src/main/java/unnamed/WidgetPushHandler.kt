package unnamed

class WidgetPushHandler(
    private val widgetUpdater: WidgetUpdater,
    scope: CoroutineScope2,
    pushDistributor: PushDistributor
) : PushHandler(scope, pushDistributor) {

    /**
     * Every push is accepted, so this handler reacts to all of them.
     */
    override fun accepts(push: Push): Boolean {
        return true
    }

    /**
     * The push contents are ignored, and each push only triggers onConfirm.
     */
    override suspend fun handlePush(push: Push) {
        widgetUpdater.onConfirm()
    }
}
