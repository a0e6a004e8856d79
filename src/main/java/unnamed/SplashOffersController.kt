package unnamed

/** Prepares the offers of a first launch (no user yet) while the splash shows. */
interface SplashOffersController {
    fun prepare()
}
