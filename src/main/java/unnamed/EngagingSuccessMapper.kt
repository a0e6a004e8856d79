package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/*
 * The engaging success's functions' state and its first value, written from EngagingSuccessFunctionsViewModel's calls
 * (not in the first commit: its FunctionsState is the cancellation survey's).
 */

/** The functions the screen shows one at a time: [index] of [actionKeys], and the premium icon's switch. */
@Parcelize
data class FunctionsState(
    val actionKeys: List<FunctionType>,
    val index: Int = 0,
    val isPremium: Boolean = false,
    val isLoading: Boolean = false,
) : Parcelable {

    val count: Int get() = actionKeys.size

    enum class FunctionType { TIME, NOTIFICATION, ROUTE, SIGNAL, BLOCK, WHITELIST, ANTI_REMOVAL, PREMIUM_ICON }
}

/**
 * The bought plan's functions: the care plan's; the premium's with its icon last (only those for an upgrade to it,
 * both for a premium bought outright); the icon's switch starts on for a premium.
 */
internal class EngagingSuccessMapper {

    fun createInitialState(parameters: EngagingSuccessFunctionsParameters): FunctionsState {
        val care = listOf(
            FunctionsState.FunctionType.NOTIFICATION, FunctionsState.FunctionType.ROUTE,
            FunctionsState.FunctionType.SIGNAL, FunctionsState.FunctionType.TIME,
        )
        val premium = listOf(
            FunctionsState.FunctionType.BLOCK, FunctionsState.FunctionType.WHITELIST,
            FunctionsState.FunctionType.ANTI_REMOVAL, FunctionsState.FunctionType.PREMIUM_ICON,
        )
        val keys = when {
            !parameters.isPremium -> care
            parameters.shouldShowAllFunctions -> care + premium
            else -> premium
        }
        return FunctionsState(actionKeys = keys, isPremium = parameters.isPremium)
    }
}
