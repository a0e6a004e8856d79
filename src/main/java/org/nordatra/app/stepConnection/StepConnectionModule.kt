package org.nordatra.app.stepConnection

import org.nordatra.app.App
import org.nordatra.app.stepConnection.instructionPopup.InstructionPopupPresenter
import org.koin.dsl.module

object StepConnectionModule {
    /**
     * With createdAtStart false, the singletons are built lazily on first lookup.
     */
    fun create() = module(createdAtStart = false) {
        single { StepConnectionAnalyticsFacade(get()) }
        single { StepConnectionPrefs(get()) }
        factory {
            // Each injection creates a new presenter, and App.getUid() is read every time. The get()
            // calls are positional, so they must follow the constructor parameter order.
            StepConnectionPresenter(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
                get(), App.getUid()
            )
        }
        factory {
            InstructionPopupPresenter(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }
    }
}
