package unnamed

/** Opens the magic block's dialog over the map; [clear] forgets a dialog still pending when the map goes. */
interface MagicBlockDialogStarter {
    fun clear()
}
