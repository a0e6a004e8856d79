/*
 * Starts a Koin application through the platform's default context and returns it.
 */
package unnamed

fun createApp(appDeclaration: KoinAppDeclaration) : KoinApplication {
    return PlatformTools.defaultContext().start(appDeclaration)
}
