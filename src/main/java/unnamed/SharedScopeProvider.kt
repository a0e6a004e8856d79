/*
 * Exposes one package-level value, created once by PlatformContextFactory.create().
 */
package unnamed

val scope = PlatformContextFactory.create()
