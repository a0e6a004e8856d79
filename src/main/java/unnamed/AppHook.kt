package unnamed

/**
 * Set-up an Application runs once per process before its objects are used (starts the dependency
 * container). Repeated calls must do nothing.
 */
interface AppHook {
    fun initialize()
}
