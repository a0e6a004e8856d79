package org.nordatra.app.experiments

/** An experiment that puts the current user in its group or not. */
interface IExperiment {
    fun isCurrentUserAim(): Boolean
}
