package unnamed

/** What the success case asks outside itself: whether the upgrade to premium is offered. */
interface ExternalDataProvider {
    fun isEnabled(): Boolean
}
