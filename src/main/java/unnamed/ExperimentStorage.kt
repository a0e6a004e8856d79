/*
 * Reads and saves an experiment's group and config strings by id; either read may return null, and
 * a config may be saved as null.
 */
package unnamed

interface ExperimentStorage {

    fun getExperimentGroup(experimentId: String): String?

    fun getExperimentConfig(experimentId: String): String?

    fun saveExperimentGroup(experimentId: String, group: String)

    fun saveExperimentConfig(experimentId: String, config: String?)
}
