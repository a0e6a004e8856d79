package org.nordatra.app.newarch.screen.completedtasksandgoals.view.adapter.allcompletedtasksandgoals

/** What a tap on a row of the completed tasks and goals list picks. */
interface BaseItemSelected {
    fun taskSelected(taskID: Int)

    fun goalSelected(goalID: Int)
}
