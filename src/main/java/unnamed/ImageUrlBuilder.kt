/*
 * Builds a URL from the configured API base, a text index, the current user's id and a random
 * string. It returns that URL together with the random part as an InvitationCode.
 */
package unnamed

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object ImageUrlBuilder : KoinComponent {

    /**
     * The Koin dependencies are resolved lazily, on first use of the matching getter below.
     */
    private val configLazy = inject<AppConfig>()
    private val userLazy = inject<UserProvider>()
    private val flagsLazy = inject<BuildConfigProvider>()

    private val flags: BuildConfigProvider
        get() = flagsLazy.value

    private val config: AppConfig
        get() = configLazy.value

    private val user: UserProvider
        get() = userLazy.value

    @JvmStatic
    fun buildImageUrl(textIndex: String): InvitationCode {
        // When no user is available, the result is an InvitationCode with an empty URL and no
        // random part.
        val currentUser = user.get() ?: return InvitationCode("")
        val random = generateRandomString()
        val sb = StringBuilder()
        // A base of "base/" with index "3", user "42" and random "r" gives "base/3/42/r". Removing
        // the trailing slash keeps a double slash out of the path.
        sb.append(config.apiUrl.removeSuffix("/"))
        sb.append(String.format("/%s", textIndex))
        sb.append(String.format("/%s", currentUser.id))
        sb.append(String.format("/%s", random))
        if (flags.isAlt) {
            sb.append("?alt")
        }
        val image = sb.toString()
        return InvitationCode(image, random)
    }
}
