package org.nordatra.experiments.impl.domain

/**
 * The group and config each experiment gave the user, kept so that later reads return the same ones.
 */
internal interface DistributionsStorage {

    fun getGroup(experimentId: String): String?

    fun getConfig(experimentId: String): String?

    fun saveGroup(experimentId: String, group: String)

    fun saveConfig(experimentId: String, config: String?)
}
