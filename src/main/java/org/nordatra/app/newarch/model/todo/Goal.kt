package org.nordatra.app.newarch.model.todo

import android.content.Context
import java.io.Serializable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.nordatra.tenetds.R

/**
 * A goal the child collects stars for. currentPoints is null when the server sent no progress.
 */
data class Goal(
    val id: Int,
    val requiredPoints: Int,
    val title: String,
    val color: String,
    val type: GoalType,
    val completeDate: String,
    val icon: String,
    val isBase: Boolean = false,
    val currentPoints: Int?,
    val motivationMessage: String,
) : Serializable {

    val isFirstType: Boolean get() = type == GoalType.FIRST

    companion object : KoinComponent {

        /** Resolved from Koin on the first create call. */
        private val context: Context by inject()

        /**
         * Builds a simple goal with zero progress and no date, icon or message.
         */
        fun create(id: Int = 0, title: String, requiredPoints: Int, isBase: Boolean = false) = Goal(
            id = id,
            requiredPoints = requiredPoints,
            title = title,
            color = String.format("#%06X", 0xFFFFFF and context.getColor(R.color.primary_200)),
            type = GoalType.SIMPLE,
            completeDate = "",
            icon = "",
            isBase = isBase,
            currentPoints = 0,
            motivationMessage = ""
        )
    }
}
