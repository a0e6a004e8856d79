/*
 * Configures a KoinApplication through a receiver block; get returns the Koin.
 */
package unnamed

public interface AppBuilder {

    public fun configure(appDeclaration: KoinApplication.() -> Unit): KoinApplication

    public fun get(): Koin
}
