/*
 * Decides which distance unit to show and stores the user's choice. A unit saved in the user's
 * settings takes priority. Otherwise imperial is picked only when both the default locale's
 * country and the telephony country code are in the imperial list; every other case gives metric.
 * Setting a unit writes it to the user settings in the background.
 */
package unnamed

import android.content.Context
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DistanceLocalizationRepository(
  private val authenticationInteractor: AuthenticationInteractor,
  private val userProvider: UserProvider,
  private val context: Context,
) {

  fun getDistanceUnit(): DistanceUnit {
    return getSavedDistanceUnit()
      ?: resolveDefaultDistanceUnit()
  }

  fun setDistanceUnit(distanceUnit: DistanceUnit) {
    saveDistanceUnit(distanceUnit)
  }

  private fun resolveDefaultDistanceUnit(): DistanceUnit {
    if (getLocaleDistanceUnit() == DistanceUnit.Imperial) {
      // A null result, when MccReader gives no telephony info, fails this check and falls through
      // to metric.
      if (getUserCountryDistanceUnit() == DistanceUnit.Imperial) {
        return DistanceUnit.Imperial
      }
    }

    return DistanceUnit.Metric
  }

  private fun getSavedDistanceUnit(): DistanceUnit? {
    // No user, no settings, or any string other than these two yields null, so getDistanceUnit
    // derives the default.
    return when (userProvider.get()?.settings?.get("distanceUnit")) {
      "imperial" -> DistanceUnit.Imperial
      "metric" -> DistanceUnit.Metric
      else -> null
    }
  }

  private fun getLocaleDistanceUnit(): DistanceUnit {
    val country = Locale.getDefault().country.uppercase(Locale.getDefault())
    return if (country in COUNTRIES_IMPERIAL) {
      DistanceUnit.Imperial
    } else {
      DistanceUnit.Metric
    }
  }

  private fun getUserCountryDistanceUnit(): DistanceUnit? {
    return MccReader.read(TelephonyUtils.getTelephonyManager(context))
      ?.let { info ->
        val country = info.countryCode?.uppercase(Locale.getDefault())
        if (country in COUNTRIES_IMPERIAL) {
          DistanceUnit.Imperial
        } else {
          DistanceUnit.Metric
        }
      }
  }

  private fun saveDistanceUnit(distanceUnit: DistanceUnit) {
    // Without a user the choice is dropped, and getDistanceUnit keeps deriving the default.
    if (userProvider.get() == null) return

    val distanceUnitString = when(distanceUnit) {
      DistanceUnit.Metric -> "metric"
      DistanceUnit.Imperial -> "imperial"
    }

    // The method returns before the setting is stored; the launched job is neither kept nor
    // cancelled, and failures are not reported back.
    CoroutineScope(Dispatchers.IO).launch {
      authenticationInteractor.updateUserSetting("distanceUnit", distanceUnitString)
    }
  }


  companion object {
    private val COUNTRIES_IMPERIAL = arrayOf("US")
  }
}
