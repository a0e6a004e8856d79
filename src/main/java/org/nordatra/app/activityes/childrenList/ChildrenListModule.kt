package org.nordatra.app.activityes.childrenList

import org.koin.dsl.module

/** The children list's presenter; each screen gets its own. */
val childrenListModule = module {
    // Every get() is resolved by the type of its constructor slot, in ChildrenListPresenter's
    // order.
    factory {
        ChildrenListPresenter(
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()
        )
    }
}
