package unnamed

/** The offer shown after the splash; set up once the splash offers loaded. */
interface SplashOfferGate {
    fun init()
}
