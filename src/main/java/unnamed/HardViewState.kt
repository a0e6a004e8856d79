package unnamed

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

/**
 * What the hard paywall shows (written from HardViewModel's and HardScreen's calls: not in the first
 * commit): the text under its title, its close icon, its restore link, the year's and the month's
 * plans, and the map behind it.
 */
@Parcelize
data class HardViewState(
    val timer: String,
    val showCloseIcon: Boolean,
    val isReleaseBuild: Boolean,
    val buyYearProductItem: SelectOption,
    val buyMonthProductItem: SelectOption,
    @DrawableRes val backgroundMap: Int? = null,
) : Parcelable {

    /** A plan's row: its name, a line under it, its store price (empty until loaded), whether it is chosen. */
    @Parcelize
    data class SelectOption(
        val title: String,
        val description: String?,
        val price: String,
        val isSelected: Boolean,
    ) : Parcelable
}

/** What the parent does on the hard paywall (written from HardScreen's and HardViewModel's calls). */
sealed interface HardAction {
    data object Close : HardAction
    data object ToggleBasic : HardAction
    data object ToggleAdvanced : HardAction
    data object ClickSubscribeBtn : HardAction
    data object ClickRestoreBtn : HardAction
    data object PricesLoaded : HardAction
}

/** The hard paywall's close offer's button (written from HardCloseScreen's and its view model's calls). */
sealed interface HardCloseEvent {
    data object ButtonClick : HardCloseEvent
}

/** Told when the hard paywall's close offer has closed, so the paywall under it shows again. */
interface DismissListener {
    fun onCloseDismiss()
}
