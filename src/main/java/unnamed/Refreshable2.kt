package unnamed

/**
 * A BaseView that can be asked to reload its content.
 */
interface Refreshable2: BaseView {
    fun refresh()
}
