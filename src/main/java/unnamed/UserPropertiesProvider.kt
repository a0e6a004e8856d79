/*
 * Builds a new map of device and account properties for a user: device model, time zone, SDK
 * level, a fixed app version string, SIM MCC/MNC and operator. The first install version and the
 * registration phone and email are added only when they apply. Both stores are injected lazily
 * through Koin.
 */
package unnamed

import android.os.Build
import org.nordatra.app.App
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UserPropertiesProvider : KoinComponent {
    private val settingsStore by inject<LocalizationSettings>()
    private val installInfoStore by inject<AppPreferences>()

    fun collectUserProperties(user: User): MutableMap<String, String> {
        val data = mutableMapOf<String, String>()

        settingsStore.load()

        // Formats as manufacturer and model, then brand and product in brackets.
        data["userDeviceModel"] = "${Build.MANUFACTURER} ${Build.MODEL} (${Build.BRAND}, ${Build.PRODUCT})"
        data[SettingKeys.SETTING_TIME_ZONE] = TimeZoneUtil.getTimeZone().toString()
        data["android_sdk_int"] = Build.VERSION.SDK_INT.toString()
        data["android_app_version"] = "2008131"

        data[SettingKeys.SETTING_MCC_MNC] = MccReader.getSimMCCMNC(App.get())
        data[SettingKeys.SETTING_OPERATOR] = MccReader.getSimOperator(App.get())

        // collect firstInstallVersion
        if (user.properties[SettingKeys.SETTING_FIRST_INSTALL_VERSION] == null) {
            // Added only when the user's properties lack this key; a null stored version becomes
            // an empty string.
            data[SettingKeys.SETTING_FIRST_INSTALL_VERSION] = installInfoStore.version ?: ""
        }

        // collect regED phone
        user.phone?.let {
            // The phone and email keys are left out of the map when those values are null.
            data[SettingKeys.SETTING_PHONE_ON_REG] = it
        }

        // collect regED email
        user.email?.let {
            it.address?.let {address ->
                data[SettingKeys.SETTING_EMAIL_ON_REG] = address
            }

        }

        return data
    }
}
