/*
 * Resolves Koin from the receiver when it is a KoinComponent, otherwise from KoinStarter.
 */
package unnamed

import android.content.ComponentCallbacks

internal fun ComponentCallbacks.getKoinOrGlobal(): Koin {
    return (this as? KoinComponent)?.koin ?: KoinStarter.get()
}
