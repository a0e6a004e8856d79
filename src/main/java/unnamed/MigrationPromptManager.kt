package unnamed

import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.view.LayoutInflater
import com.google.gson.Gson
import org.nordatra.migrate_to_ru_gmd.MigrateToRuGmd
import org.nordatra.migrate_to_ru_gmd.impl.R
import org.nordatra.migrate_to_ru_gmd.impl.databinding.FragmentInstallRuGmdBinding

/**
 * Reads the migration banner and popup flags and configs from the current user's flags
 * and keeps track of when the migration popup was last shown automatically.
 *
 * @param sharedPreferences the [SharedPreferences] instance used to store the time of the last automatic popup show.
 * @param userProvider the [UserProvider] instance used to fetch the user object and its flags.
 * @param buildConfigProvider the [BuildConfigProvider] instance used to check whether the migration prompts are disabled for this build.
 * @param gson the [Gson] instance used to parse the banner and popup configs.
 * @param activityStackProvider the activity in front, over which the popup is shown.
 */
class MigrationPromptManager(
    sharedPreferences: SharedPreferences,
    private val userProvider: UserProvider,
    private val buildConfigProvider: BuildConfigProvider,
    private val gson: Gson,
    private val activityStackProvider: ActivityStackProvider,
) : MigrateToRuGmd {

    /**
     * Stored as milliseconds since the epoch, so the 24-hour limit survives app restarts.
     */
    private var lastAutoShowTime by sharedPreferences.longPreference("lastInstallRuGmdShowTime")

    /**
     * Only the exact string "1" counts as set.
     */
    private val isMigrationPopupFlagSet: Boolean
        get() = userProvider.get()
            ?.settings
            ?.get("fmk_migration_popup") == "1"

    /**
     * Returns null when the user or flag is missing or the JSON fails to parse, so callers cannot
     * tell these apart.
     */
    fun getMigrationBannerConfig(): MigrationBannerConfig? {
        val json = userProvider.get()?.settings?.get("fmk_migration_banner_text") ?: return null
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
        val json = userProvider.get()?.settings?.get("fmk_migration_popup_text") ?: return null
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
            userProvider.get()?.settings?.get("fmk_migration_banner") == "1"

    // The popup is shown automatically at most once per 24 hours.
    val shouldShowMigrationPopup: Boolean
        get() = !buildConfigProvider.isRestrictedBuild() &&
            isMigrationPopupFlagSet &&
            (System.currentTimeMillis() - lastAutoShowTime > 24 * 60 * 60 * 1000)

    override fun shouldShowBannerOfferToInstallRuGmd(): Boolean = isMigrationBannerEnabled

    override fun showPopupOfferToInstallRuGmd() {
        showPopup()
    }

    override fun showPopupOfferToInstallRuGmdIfNeeded(): Boolean {
        if (!shouldShowMigrationPopup) return false
        val shown = showPopup()
        if (shown) markAutoShown()
        return shown
    }

    /** The popup's words come from the user's flag: without a config or an activity in front nothing is shown. */
    private fun showPopup(): Boolean {
        val config = getMigrationPopupConfig() ?: return false
        val activity = activityStackProvider.getTopActivity() ?: return false
        if (activity.isFinishing) return false
        val binding = FragmentInstallRuGmdBinding.inflate(LayoutInflater.from(activity))
        val dialog = Dialog(activity)
        binding.title.text = config.title.orEmpty()
        binding.text.text = config.text.orEmpty()
        val link = config.link
        binding.buttons.setFirstBtnText(config.button.orEmpty())
        binding.buttons.setFirstBtnVisibility(!link.isNullOrEmpty())
        binding.buttons.setFirstBtnOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            dialog.dismiss()
        }
        binding.buttons.setSecondBtnText(activity.getString(R.string.install_ru_gmd_popup_close))
        binding.buttons.setSecondBtnOnClickListener { dialog.dismiss() }
        dialog.setContentView(binding.root)
        dialog.show()
        return true
    }
}
