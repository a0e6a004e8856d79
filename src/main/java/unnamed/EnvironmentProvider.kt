package unnamed

/**
 * The environment the app reports itself in, e.g. "ru-prod".
 */
interface EnvironmentProvider {
    fun get(): String
}
