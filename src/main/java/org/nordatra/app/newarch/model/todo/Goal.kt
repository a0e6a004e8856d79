package org.nordatra.app.newarch.model.todo

import android.content.Context
import androidx.annotation.ColorRes
import java.io.Serializable
import org.nordatra.tenetds.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class Goal(
    val id: Int,
    val requiredPoints: Int,
    val title: String,
    val color: String,
    private val type: GoalType,
    val completeDate: String,
    private val icon: String,
    val isBase: Boolean = false,
    val currentPoints: Int?,
    val motivationMessage: String
) : Serializable {

    private val isFirstType = type == GoalType.FIRST

    internal companion object BadgeFactory : KoinComponent {

        /**
         * Resolved from Koin on the first create call, so Koin must be started before any badge is
         * built; the companion holds it, so serialized badges never carry it.
         */
        private val contextLazy: Lazy<Context> = inject()

        /**
         * Builds a simple badge with zero progress and no date, icon or message.
         */
        fun create(id: Int = 0, title: String, requiredPoints: Int, isBase: Boolean = false) = Goal(
            id = id,
            requiredPoints = requiredPoints,
            title = title,
            color = getContext().getColorHex(R.color.primary_200),
            type = GoalType.SIMPLE,
            completeDate = "",
            icon = "",
            isBase = isBase,
            currentPoints = 0,
            motivationMessage = ""
        )

        private fun getContext(): Context = contextLazy.value
    }
}

/** The colour as "#RRGGBB". */
private fun Context.getColorHex(@ColorRes id: Int): String = String.format("#%06X", 0xFFFFFF and getColor(id))
