/*
 * Builds the map of device, store, billing, user and child attributes sent as request context.
 * Each getContext call reads every provider again, except the installer package, which is read
 * once when the object is built. Flags become 1 or 0, and times in milliseconds are turned into
 * seconds or days.
 */
package unnamed

import android.content.Context
import android.text.format.DateUtils
import java.util.concurrent.TimeUnit

class RequestContextProvider(
    private val context: Context,
    private val childrenInteractor: ChildrenInteractor,
    private val billingInteractor: SubscriptionManager,
    private val preferences: AppPreferences,
    private val apiParamsProvider: ParamsProvider,
    private val uidProvider: UidProvider,
    private val priceGroupProvider: EventFlowProvider,
    private val environmentProvider: EnvironmentProvider,
    private val userProvider: UserProvider,
    private val authenticationRepository: PaymentApi3,
    private val restoreInteractor: RestoreInteractor,
    private val regIpcProvider: RegIpcProvider
) : ContextProvider2 {

    private val installerPackage : String? = context.packageManager.getInstallerPackageName(context.packageName)

    override fun getContext(): Map<String, Any> = buildMap<String, Any> {

        put("response_for_platform", "Android")
        put("device", "android")
        // Takes the part after the first hyphen, so "a-b-c" gives "b"; a value with no hyphen
        // throws.
        put("region", environmentProvider.get().split("-")[1])
        // A missing installer is stored as the text "null", because the map accepts no null
        // values.
        put("store", installerPackage ?: "null")
        put("mcc", MccReader.getMcc(context))
        put("mnc", MccReader.getMnc(context))
        put("price_group", priceGroupProvider.getEvents().value.getPriceGroup())
        put("active_subscription", if (billingInteractor.getFilteredBillingInformation().isAppActive()) 1 else 0)
        put("license_accept", if (preferences.isLicenseAccepted()) 1 else 0)
        put("device_uid", uidProvider.getUid())
        // Provider params are added after the fixed keys, so a param with the same key overrides
        // them; device_type comes next and always wins.
        putAll(apiParamsProvider.getParams())
        put("device_type", "android")
        // One entry per child in list order, e.g. children[0], children[1].
        childrenInteractor.getChildren().map { it.deviceType }.forEachIndexed { index, deviceType ->
            put("children[$index]", deviceType)
        }


        val first_install_time = context.packageManager.getPackageInfo(
            context.getPackageName(),
            0
        ).firstInstallTime / DateUtils.SECOND_IN_MILLIS
        put("open_first_datetime", first_install_time)
        put("is_rebind", if (authenticationRepository.isAuthorized()) 1 else 0)
        put("has_restored_subscription", if (restoreInteractor.hasRestoredSubscription()) 1 else 0)


        val user = userProvider.get()
        // The user's stored setting wins; the preference is used when there is no user or no such
        // setting.
        val firstInstall: Any = user?.getSettings()
            ?.get(SettingKeys.FIRST_INSTALL) ?: preferences.getFirstInstall()

        put("first_install", firstInstall)
        user?.let {
            put(
                "days_since_full_register",
                TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - it.getFullRegisterTime())
            )
            put("full_register_datetime", it.getFullRegisterTime() / DateUtils.SECOND_IN_MILLIS)
        }
        regIpcProvider.getIpc()?.let { put("ipc", it) }
    }
}
