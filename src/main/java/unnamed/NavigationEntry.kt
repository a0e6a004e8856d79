package unnamed

/**
 * An entry into a feature's screens that a caller starts without arguments (the map's realtime
 * switch starts the realtime popup through it).
 */
interface NavigationEntry {
    fun start()
}
