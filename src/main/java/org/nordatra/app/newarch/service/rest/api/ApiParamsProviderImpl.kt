package org.nordatra.app.newarch.service.rest.api

import android.content.Context
import org.nordatra.auth.UserManager
import org.nordatra.network.ApiParamsProvider
import unnamed.EnvironmentProvider
import unnamed.UidProvider

/**
 * The parameters every API request carries: the signed-in user's token ("u", only while there is a
 * user), the app version, the device uid, the environment and the platform.
 */
class ApiParamsProviderImpl(
    private val context: Context,
    private val userManager: UserManager,
    private val environmentProvider: EnvironmentProvider,
    private val uidProvider: UidProvider,
) : ApiParamsProvider {

    private val appVersion: String by lazy {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    override fun getParams(): Map<String, String> = buildMap {
        userManager.user?.token?.let { put("u", it) }
        put("app_version", appVersion)
        put("uid", uidProvider.uid)
        put("env", environmentProvider.get())
        put("deviceType", "android")
    }
}
