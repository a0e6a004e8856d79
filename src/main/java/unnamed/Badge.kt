package unnamed

import android.content.Context
import java.io.Serializable
import org.nordatra.tenetds.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class Badge(
    val id: Int,
    val requiredPoints: Int,
    val title: String,
    val color: String,
    private val type: BadgeType,
    val completeDate: String,
    private val icon: String,
    val isBase: Boolean = false,
    val currentPoints: Int?,
    val motivationMessage: String
) : Serializable {

    private val isFirstType = type == BadgeType.FIRST

    internal companion object BadgeFactory : KoinComponent {

        /**
         * Resolved from Koin on the first create call, so Koin must be started before any badge is
         * built; the companion holds it, so serialized badges never carry it.
         */
        private val contextLazy: Lazy<Context> = inject()

        /**
         * Builds a simple badge with zero progress and no date, icon or message.
         */
        fun create(id: Int = 0, title: String, reward: Int, isBase: Boolean = false) = Badge(
            id = id,
            requiredPoints = reward,
            title = title,
            color = getContext().getColorHex(R.color.primary_200),
            type = BadgeType.SIMPLE,
            completeDate = "",
            icon = "",
            isBase = isBase,
            currentPoints = 0,
            motivationMessage = ""
        )

        private fun getContext(): Context = contextLazy.value
    }
}
