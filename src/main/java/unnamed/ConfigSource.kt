package unnamed

interface ConfigSource {

    fun loadConfig(json: String): m36

    /**
     * force defaults to false, so callers may omit it.
     */
    fun reloadConfigAsync(force: Boolean = false): m36
}
