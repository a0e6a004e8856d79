package unnamed

import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * Reads the migration banner and popup flags and configs from the current user's flags
 * and keeps track of when the migration popup was last shown automatically.
 *
 * @param sharedPreferences the [SharedPreferences] instance used to store the time of the last automatic popup show.
 * @param userProvider the [UserProvider] instance used to fetch the user object and its flags.
 * @param buildConfigProvider the [BuildConfigProvider] instance used to check whether the migration prompts are disabled for this build.
 * @param gson the [Gson] instance used to parse the banner and popup configs.
 */
class MigrationPromptManager(
    sharedPreferences: SharedPreferences,
    private val userProvider: UserProvider,
    private val buildConfigProvider: BuildConfigProvider,
    private val gson: Gson
) {

    /**
     * Stored as milliseconds since the epoch, so the 24-hour limit survives app restarts.
     */
    private var lastAutoShowTime by sharedPreferences.longPreference("lastInstallRuGmdShowTime")

    /**
     * Only the exact string "1" counts as set.
     */
    private val isMigrationPopupFlagSet: Boolean
        get() = userProvider.get()
            ?.flags
            ?.get("fmk_migration_popup") == "1"

    /**
     * Returns null when the user or flag is missing or the JSON fails to parse, so callers cannot
     * tell these apart.
     */
    fun getMigrationBannerConfig(): MigrationBannerConfig? {
        val json = userProvider.get()?.flags?.get("fmk_migration_banner_text") ?: return null
        return try {
            gson.fromJson(json, MigrationBannerConfig::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Same null rules as the banner config.
     */
    fun getMigrationPopupConfig(): MigrationPopupConfig? {
        val json = userProvider.get()?.flags?.get("fmk_migration_popup_text") ?: return null
        return try {
            gson.fromJson(json, MigrationPopupConfig::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun markAutoShown() {
        lastAutoShowTime = System.currentTimeMillis()
    }

    fun resetAutoShowTime() {
        // Zero is far enough in the past that the next popup check passes the 24-hour limit at
        // once.
        lastAutoShowTime = 0L
    }

    /**
     * Restricted builds hide the banner whatever the user's flag says.
     */
    val isMigrationBannerEnabled: Boolean
        get() = !buildConfigProvider.isRestrictedBuild() &&
            userProvider.get()?.flags?.get("fmk_migration_banner") == "1"

    // The popup is shown automatically at most once per 24 hours.
    val shouldShowMigrationPopup: Boolean
        get() = !buildConfigProvider.isRestrictedBuild() &&
            isMigrationPopupFlagSet &&
            (System.currentTimeMillis() - lastAutoShowTime > 24 * 60 * 60 * 1000)
}
