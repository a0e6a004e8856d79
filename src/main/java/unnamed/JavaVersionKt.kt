/*
 * Parses the running JVM's java.version property on first request and caches the result.
 */
package unnamed

private val javaVersionLazy: Lazy<AppVersion> = lazy {
    val property = System.getProperty("java.version")
    val parse = AppVersion.parse(property)

    parse
}

fun getJavaVersion(): AppVersion {
    return javaVersionLazy.value
}
