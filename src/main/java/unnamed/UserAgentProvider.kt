package unnamed

/** The User-Agent tile requests send: the system's HTTP agent. */
object UserAgentProvider {
    fun userAgent(): String = System.getProperty("http.agent") ?: "Android"
}
