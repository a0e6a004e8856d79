package org.nordatra.experiments

interface ExperimentOffersProvider {

    fun getGroup(experimentId: String): String?

    fun getConfig(experimentId: String): String?
}
