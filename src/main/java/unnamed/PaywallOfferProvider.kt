package unnamed

/**
 * The paywall offer of this session, as the parent screen (paywallOfferProvider) and its popups
 * (popupCoordinator) read it: ready once an offer is loaded, enabled while it is the one offered,
 * cancelled once turned down; reset clears all three. The first commit holds no implementer and
 * nothing in the build loads an offer yet, so a session starts with none.
 */
class PaywallOfferProvider : Pausable {

    @Volatile
    private var ready = false

    @Volatile
    private var enabled = false

    @Volatile
    private var cancelled = false

    override fun isReady(): Boolean = ready

    override fun isEnabled(): Boolean = enabled

    override fun reset() {
        ready = false
        enabled = false
        cancelled = false
    }

    override fun isCancelled(): Boolean = cancelled
}
