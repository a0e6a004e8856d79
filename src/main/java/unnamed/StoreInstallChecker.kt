/*
 * Reports whether the app was installed from a known store by checking the tracker's
 * installReferrer value against five fixed package names, and any other value gives false.
 */
package unnamed

class StoreInstallChecker(private val installReferrer: InstallReferrerTracker) {

    fun isFromTrustedStore(): Boolean {
        return TRUSTED_STORE_PACKAGES.contains(installReferrer.installReferrer)
    }

    private companion object {
        val TRUSTED_STORE_PACKAGES = setOf(
            "com.android.vending",
            "com.huawei.appmarket",
            "com.sec.android.app.samsungapps",
            "ru.vk.store",
            "com.xiaomi.mipicks"
        )
    }
}
