package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The V4 slider's state: the chosen time's words, the slider's steps and the chosen step. */
@Parcelize
data class SliderViewState(
    val valueText: String,
    val count: Int,
    val selected: Int,
) : Parcelable
