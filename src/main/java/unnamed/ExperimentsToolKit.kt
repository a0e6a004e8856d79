/*
 * Derives the user's licence state from two billing snapshots. It also checks that the version
 * recorded at first launch is at least an experiment's minimum version. Both answers are served
 * through ExperimentStateProvider.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.auth.UserManager
import org.nordatra.experiment_utils.AppPreferencesProvider
import unnamed.LicenseType as UserState

/**
 * Вспомогательный класс для работы с экспериментами
 */
internal class ExperimentsToolKit(
    private val billingInteractor: BillingInteractor,
    private val userProvider: UserManager,
    private val preferences: AppPreferencesProvider,
) : ExperimentStateProvider {

    /** Проверить наличие текущей лицензии */
    private fun hasLicense(): Boolean = billingInteractor.getFilteredBillingInformation().isAppBought()

    /** Проверить наличие минут для пользователя */
    private fun hasMinutes(): Boolean = billingInteractor.getBillingInformation().isAppBought()

    /** Получить состояние текущего пользователя */
    override fun getState(): UserState {
        // LicenseAndMinutes must be tested first, because each later branch would also match when
        // both checks are true.
        return when {
            hasMinutes() && hasLicense() -> UserState.LicenseAndMinutes
            hasMinutes() -> UserState.Minutes
            hasLicense() -> UserState.License
            else -> UserState.Free
        }
    }

    /** Проверить, что версия приложения не ниже [experimentAppVersion] */
    override fun isAvailableForVersion(experimentAppVersion: String): Boolean {
        // Uses the version from first launch, not the running one; a blank value means not
        // available.
        val appVersionStr = preferences.getFirstLaunchVersion()
        if (appVersionStr.isBlank()) return false

        fun parseVersion(version: String): Triple<Int, Int, Int>? {
            // Splitting on both separators turns "2.5.78-beta" into four parts, and only the first
            // three are read; fewer than three parts, or any non-numeric one, yields null and so
            // false.
            val parts = version.split(".", "-")
            if (parts.size < 3) return null
            val (major, minor, patch) = parts
            return Triple(
                major.toIntOrNull() ?: return null,
                minor.toIntOrNull() ?: return null,
                patch.toIntOrNull() ?: return null,
            )
        }

        val (appMajor, appMinor, appPatch) = parseVersion(appVersionStr) ?: return false
        val (experimentMajor, experimentMinor, experimentPatch) = parseVersion(experimentAppVersion) ?: return false

        // Lexicographic compare, for example app 2.5.80 against 2.5.78 gives true, 2.4.99 against
        // 2.5.0 gives false, and equal versions give true.
        return appMajor > experimentMajor ||
            (appMajor == experimentMajor && appMinor > experimentMinor) ||
            (appMajor == experimentMajor && appMinor == experimentMinor && appPatch >= experimentPatch)
    }
}
