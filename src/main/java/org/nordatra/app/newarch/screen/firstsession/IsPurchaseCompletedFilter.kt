/*
 * True only when the first-session state equals Completed, and false for every other state.
 */
package org.nordatra.app.newarch.screen.firstsession

import unnamed.ChildFirstSessionStore.FirstSessionState

object IsPurchaseCompletedFilter : (FirstSessionState) -> Boolean {
            override operator fun invoke(value: FirstSessionState) =
                value == FirstSessionState.Completed
        }
