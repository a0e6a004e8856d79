/*
 * Registers a single AdIdProvider, built as a GoogleAdIdProvider from an injected dependency.
 */
package unnamed

object AppModules {

	fun appModule() = module {
		single<AdIdProvider> { GoogleAdIdProvider(get()) }
	}
}
