package unnamed

/**
 * Screen view that adds a close request to the BaseView contract.
 */
interface ClosableScreen : BaseView {
    fun close()
}
