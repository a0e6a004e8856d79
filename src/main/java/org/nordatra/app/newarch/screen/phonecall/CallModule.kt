/*
 * Wires the phone-call screens into Koin. It holds one shared CallUtils, and each request for the
 * onboarding, edit or finish presenter gets a new instance.
 */
package org.nordatra.app.newarch.screen.phonecall

import org.nordatra.app.newarch.screen.phonecall.edit.CallEditPresenter
import org.nordatra.app.newarch.screen.phonecall.finish.CallFinishPresenter
import org.nordatra.app.newarch.screen.phonecall.onboarding.CallOnboardingPresenter
import org.koin.core.module.Module
import org.koin.dsl.module

object CallModule {

    fun create(): Module =
        module {
            // Because this is single, the onboarding and edit presenters share one CallUtils and
            // any state it keeps.
            single {
                CallUtils(
                    preferences = get(),
                    childrenUtils = get()
                )
            }

            factory {
                CallOnboardingPresenter(
                    basePresenterDependency = get(),
                    callUtils = get()
                )
            }

            // showHints must be supplied as a parameter when resolving, or Koin cannot build this
            // presenter.
            factory { (showHints: Boolean) ->
                CallEditPresenter(
                    basePresenterDependency = get(),
                    callUtils = get(),
                    showHints = showHints
                )
            }

            factory {
                CallFinishPresenter(
                    basePresenterDependency = get(),
                    childrenUtils = get()
                )
            }
        }
}
