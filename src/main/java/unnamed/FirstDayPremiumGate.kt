package unnamed

/** The first day's premium plan experiment, version 3: its closable variants, and whether either runs. */
interface FirstDayPremiumGate {
    fun hasOpenClosable(): Boolean
    fun hasClosableAll(): Boolean
    fun isActive(): Boolean
}
