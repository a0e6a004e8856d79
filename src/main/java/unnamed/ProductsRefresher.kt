package unnamed

/** Keeps the store's products loaded for the parent's price group (ProductsRepositoryImpl). */
interface ProductsRefresher {
    /** Starts following the price group and the license; later calls do nothing. */
    fun start()

    /** Asks for the upgrade price again. */
    fun retryLoad()
}
