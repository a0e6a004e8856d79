package unnamed

/** What the magic block's dialog is told about the child on the map: whether a predicted route is known. */
interface MagicBlockDialogConfiguratorProvider {
    fun setPredictionAvailable(isAvailable: Boolean)
    fun clear()
}
