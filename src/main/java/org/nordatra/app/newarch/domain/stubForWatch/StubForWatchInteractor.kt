/*
 * Builds the menu function list for a watch child once per instance: the watch menu entries
 * followed by FUNC_APPS and FUNC_TASKS.
 */
package org.nordatra.app.newarch.domain.stubForWatch

import org.nordatra.app.functions.Functions

class StubForWatchInteractor {

    val menuFunctionsStubsForWatchChild: Array<String>

    init {
        val functions = ArrayList<String>()

        functions.addAll(Functions.WATCH_FUNCTIONS_MENU)
        functions.add("FUNC_APPS")
        functions.add("FUNC_TASKS")

        menuFunctionsStubsForWatchChild = functions.toTypedArray()
    }
}
