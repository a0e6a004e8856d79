/*
 * Exposes create(), which builds a new Koin module each time it is called.
 */
package org.nordatra.app.activityes.subscription.watch

import org.koin.dsl.module

object WatchReconnectModule {

    fun create() = module {

    }
}
