/*
 * Persists experiment group and config strings in SharedPreferences. Each key is the experiment id
 * plus a suffix, so the id "abc" keeps its group under "abc_group" and its config under
 * "abc_config".
 */
package unnamed

import android.content.SharedPreferences

class ExperimentStorage2(private val sharedPreferences: SharedPreferences): ExperimentStorage {

    companion object {
        private const val GROUP_SUFFIX = "_group"
        private const val CONFIG_SUFFIX = "_config"
    }

    override fun getExperimentGroup(experimentId: String) = sharedPreferences.getString("$experimentId$GROUP_SUFFIX", null)

    override fun getExperimentConfig(experimentId: String): String? {
        // The six-digits-code experiment never yields a config here; null is returned even if one
        // was saved.
        return if (experimentId == ExperimentGroup.SIX_DIGITS_CODE.experimentId) {
            null
        } else {
            sharedPreferences.getString("$experimentId$CONFIG_SUFFIX", null)
        }
    }

    override fun saveExperimentGroup(experimentId: String, group: String) {
        // apply() writes to disk asynchronously, so this returns before the value is persisted.
        sharedPreferences.edit()
            .putString("$experimentId$GROUP_SUFFIX", group)
            .apply()
    }

    override fun saveExperimentConfig(experimentId: String, config: String?) {
        sharedPreferences.edit()
            .putString("$experimentId$CONFIG_SUFFIX", config)
            .apply()
    }
}
