package org.nordatra.app.newarch.experiments

/** An experiment that ExperimentsController asks whether it is active for this user. */
interface Experiment {
    fun isActive(): Boolean
}
