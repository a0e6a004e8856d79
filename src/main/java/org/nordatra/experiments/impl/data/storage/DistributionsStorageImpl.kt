package org.nordatra.experiments.impl.data.storage

import android.content.Context
import org.nordatra.experiments.impl.domain.DistributionsStorage

/**
 * The groups and configs given to the user, in a preferences file of their own, one key per
 * experiment; a config saved as null removes the stored one.
 */
internal class DistributionsStorageImpl(context: Context) : DistributionsStorage {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    override fun getGroup(experimentId: String): String? = preferences.getString(GROUP_PREFIX + experimentId, null)

    override fun getConfig(experimentId: String): String? = preferences.getString(CONFIG_PREFIX + experimentId, null)

    override fun saveGroup(experimentId: String, group: String) {
        preferences.edit().putString(GROUP_PREFIX + experimentId, group).apply()
    }

    override fun saveConfig(experimentId: String, config: String?) {
        preferences.edit().putString(CONFIG_PREFIX + experimentId, config).apply()
    }

    companion object {
        private const val PREFERENCES_NAME = "experiments_distributions"
        private const val GROUP_PREFIX = "group_"
        private const val CONFIG_PREFIX = "config_"
    }
}
