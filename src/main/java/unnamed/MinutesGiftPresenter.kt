/*
 * Backs the minutes-gift sharing screen: it finds which messenger apps are installed and orders
 * them by a country-dependent preference, then shows that list in the view. Analytics events
 * report the first three as options. The installed-app map is built once, lazily, and both the
 * view and every analytics event reuse it. Sharing picks one of two image variants from the user
 * id and hands off to the sharing starter. The goal controller is enabled on attach and disabled
 * again when the presenter is cleared.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import org.nordatra.app.App

class MinutesGiftPresenter(
    dependency: Dependency,
    private val ipcProvider: IpcProvider,
    private val sharingStarter: SharingStarter,
    private val uidProvider: UidProvider,
    private val paywallNOpenInteractor: GoalController,
) : BasePresenter<OverlayAppsView>(dependency) {

    /**
     * The constructor parameter is otherwise only passed to the base class, so it is kept here for
     * trackEvent to reach analytics.
     */
    private val dependency2 = dependency

    // Only the first three installed apps are reported as options
    private fun buildAnalyticsParams() = getInstalledPackages()
        .filterKeys { it < 3 }
        .values
        .toList()
        .run {
            // The map is mutable so trackEvent can add an event key. For example {0: telegram, 1:
            // whatsapp, 2: vk, 3: line} gives options
            // "org.telegram.messenger,com.whatsapp,com.vkontakte.android", and a null ipc becomes
            // an empty string.
            mutableMapOf(
                "options" to joinToString(",") { it },
                "ipc" to ipcProvider.getIpc().orEmpty(),
            )
        }

    private fun getInstalledPackages(): Map<Int, String> = installedPackages

    /**
     * Maps display position to package name. The country list chosen by ipc comes first, the
     * remaining known messengers follow, and only packages the package manager can resolve are
     * kept.
     */
    private fun findInstalledMessengers(): Map<Int, String> {
        val availableMessengers = mutableMapOf<Int, String>()

        val orderedPackages = mutableListOf<String>()

        // Each branch supplies three packages in preference order for its country code; unknown or
        // null codes fall to the default order.
        when (ipcProvider.getIpc()) {
            "AU" -> orderedPackages.addAll(
                listOf(
                    "com.facebook.orca", // Messenger
                    "com.whatsapp", // WhatsApp
                    "com.google.android.apps.messaging" // Google Messages
                )
            )
            "HU" -> orderedPackages.addAll(
                listOf(
                    "com.facebook.orca", // Messenger
                    "com.whatsapp", // WhatsApp
                    "com.viber.voip" // Viber
                )
            )
            "JP" -> orderedPackages.addAll(
                listOf(
                    "jp.naver.line.android", // LINE
                    "org.telegram.messenger", // Telegram
                    "com.kakao.talk" // KakaoTalk
                )
            )
            "KR" -> orderedPackages.addAll(
                listOf(
                    "com.kakao.talk", // KakaoTalk
                    "org.telegram.messenger", // Telegram
                    "jp.naver.line.android" // LINE
                )
            )
            "KZ" -> orderedPackages.addAll(
                listOf(
                    "org.telegram.messenger", // Telegram
                    "com.whatsapp", // WhatsApp
                    "com.vkontakte.android" // VK
                )
            )
            "RU" -> orderedPackages.addAll(
                listOf(
                    "com.vkontakte.android", // VK
                    "org.telegram.messenger", // Telegram
                    "com.whatsapp" // WhatsApp
                )
            )
            "UA" -> orderedPackages.addAll(
                listOf(
                    "org.telegram.messenger", // Telegram
                    "com.whatsapp", // WhatsApp
                    "com.vkontakte.android" // VK
                )
            )
            "PL" -> orderedPackages.addAll(
                listOf(
                    "com.facebook.orca", // Messenger
                    "com.whatsapp", // WhatsApp
                    "org.telegram.messenger" // Telegram
                )
            )
            "BR", "NZ", "RO", "US" -> orderedPackages.addAll(
                listOf(
                    "com.whatsapp", // WhatsApp
                    "com.facebook.orca", // Messenger
                    "org.telegram.messenger" // Telegram
                )
            )
            else -> orderedPackages.addAll(
                listOf(
                    "com.whatsapp", // WhatsApp
                    "org.telegram.messenger", // Telegram
                    "com.facebook.orca" // Messenger
                )
            )
        }

        // Appends the rest of the known list without duplicates, so every known messenger is
        // probed after the country's preferred ones.
        MESSENGER_PACKAGES.forEach { pkg ->
            if (!orderedPackages.contains(pkg)) {
                orderedPackages.add(pkg)
            }
        }

        orderedPackages.forEach { packageName ->
            try {
                App.getAppPackageManager().getPackageInfo(packageName, 0)
                // Using the current size as the key keeps keys contiguous from 0 in preference
                // order. For RU with VK missing, Telegram gets 0 and WhatsApp gets 1.
                availableMessengers[availableMessengers.size] = packageName
            } catch (e: PackageManager.NameNotFoundException) {
                // An uninstalled package throws here and is skipped without taking a key.
                e.printStackTrace()
            }
        }

        return availableMessengers
    }

    /**
     * Resolved once, on first access, and reused afterwards, so installs or removals made later
     * are not reflected.
     */
    private val installedPackages by lazy {
        findInstalledMessengers()
    }

    private fun trackEvent(
        action: String,
        event: String? = null,
    ) {
        dependency2.getAnalytics().track(
            name = action,
            params = buildAnalyticsParams()
                .apply {
                    // Added only when an event value is given, such as the package id from
                    // shareToPackage.
                    event?.let { put("event", it) }
                },
            sendMixPanel = true,
            sendFirebase = true,
        )
    }

    override fun attachView(view: OverlayAppsView) {
        super.attachView(view)
        // Paired with setEnabled(false) in onCleared.
        paywallNOpenInteractor.setEnabled(true)
        trackEvent("minutes_gift")
        view.setOverlayVisible(false)
        view.showApps(installedPackages)
    }

    fun shareToPackage(packageId: String, context: Context) {
        // The chosen package id is sent as the analytics event value before sharing starts.
        trackEvent("minutes_gift_direct_share", packageId)
        shareMinutesGift(context)
    }

    fun shareMinutesGift(context: Context) {
        // The uid needs at least seven characters. The parity of the seventh character's code
        // picks the variant: '7' (code 55) gives variant 1 and image i23.
        val charCode = uidProvider.getUid()[6].code
        val variant = charCode % 2
        val imageName = if (variant == 0) "i20" else "i23"
        val imageUrl = ImageUrlBuilder.buildImageUrl(big = imageName)

        val type = ParentalFeatureType.MINUTES_REWARD

        sharingStarter.startSharing(
            savedImageUrl = imageUrl,
            variant = ShareContent.Variant(variant),
            shareType = type,
            context = context,
        )
    }

    fun onDismiss() = Unit

    override fun onCleared() {
        super.onCleared()
        paywallNOpenInteractor.setEnabled(false)
    }

    companion object {
        /**
         * Fallback probe order, appended after each country's preferred list.
         */
        private val MESSENGER_PACKAGES = listOf(
            "com.whatsapp",              // WhatsApp
            "com.facebook.orca",         // Messenger
            "org.telegram.messenger",    // Telegram
            "com.vkontakte.android",     // VK
            "com.kakao.talk",            // KakaoTalk
            "jp.naver.line.android",     // LINE
            "com.viber.voip",            // Viber
            "com.zing.zalo",             // Zalo
            "com.facebook.katana",       // Facebook
            "com.twitter.android",       // Twitter/X
            "com.tencent.mm",            // WeChat
            "com.snapchat.android",      // Snapchat
            "com.facebook.lite",         // Facebook Lite
        )
    }
}
