package unnamed

/** Feature checks the COPPA gate reads before a child opens. */
interface PaywallFlag {
    /** Whether the COPPA consent flow is on for this user. */
    fun isCoppaEnabled(): Boolean
}
