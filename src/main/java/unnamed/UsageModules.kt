/*
 * Declares one single definition that builds PushTokenLogger from resolved dependencies.
 */
package unnamed

internal object UsageModules {

    fun createModule() = koinModule {
        single {
            PushTokenLogger(marketingAnalytics = get(), tokenProvider = get())
        }
    }
}
