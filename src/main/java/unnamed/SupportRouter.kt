package unnamed

/** Opens support about a subject (ParentNavigator2's account and subscription modes). */
interface SupportRouter {
    fun start(params: String)
}
