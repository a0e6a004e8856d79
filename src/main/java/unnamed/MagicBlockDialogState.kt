package unnamed

/**
 * What the map tells the magic block's dialog: whether the child's predicted route is known (the
 * dialog offers the prediction stage only then). [clear] forgets it when the map goes.
 */
class MagicBlockDialogState : MagicBlockDialogConfiguratorProvider, MagicBlockDialogStarter {
    @Volatile
    var isPredictionAvailable: Boolean = false
        private set

    override fun setPredictionAvailable(isAvailable: Boolean) {
        isPredictionAvailable = isAvailable
    }

    override fun clear() {
        isPredictionAvailable = false
    }
}
