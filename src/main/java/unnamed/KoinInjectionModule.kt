/*
 * Declares four dependencies that Koin resolves lazily, on first access, through inject().
 */
package unnamed

import android.content.Context

class KoinInjectionModule : KoinComponent {
    private val context: Context by inject()
    private val injectedService: InjectedService by inject()
    private val childRepository: ChildRepository2 by inject()
    private val appConfig: AppConfig by inject()
}
