package org.nordatra.places.presentation.screen.places

import androidx.annotation.StringRes
import org.nordatra.places.R
import unnamed.BackgroundType
import unnamed.IllustrationType
import unnamed.SafeZoneState

/** What the places screen (91) shows. */
sealed class PlacesState {

    /** The progress; [resetList] empties the list behind it. */
    data class Loading(val resetList: Boolean) : PlacesState()

    /** A child with no places yet: "add the first place", starting with home. */
    data class Arrival(val childName: String, val isBoy: Boolean) : PlacesState()

    data class Loaded(val places: List<SafeZoneState>) : PlacesState()

    /** The list with the "add the school" cloud over it. */
    data class Content(val places: List<SafeZoneState>, val childName: String) : PlacesState()

    /**
     * A failure: [kind] tells the words and picture, [origin] what failed and how it is shown (the
     * list's in place of the list, a failed change or delete as a full-screen popup).
     */
    data class Error(val type: Kind, val origin: Origin) : PlacesState() {

        val action: Action
            get() = when (origin) {
                Origin.Places -> Action.Inline
                Origin.Notify -> Action.Popup
                is Origin.Delete -> Action.Dialog
            }

        val content: Content
            get() = when {
                origin is Origin.Delete -> Content(
                    BackgroundType.BLOCKER, IllustrationType.CR_SEEN_SOME_SHIT_ERROR,
                    R.string.places_error_delete_place_title, R.string.places_error_delete_place_description
                )
                origin == Origin.Notify -> Content(
                    BackgroundType.BLOCKER, IllustrationType.CR_SEEN_SOME_SHIT_ERROR,
                    R.string.places_error_edit_place_title, R.string.places_error_edit_place_description
                )
                type == Kind.Network -> Content(
                    BackgroundType.WARNING, IllustrationType.CR_SEARCH,
                    R.string.places_network_error_header, R.string.places_network_error_description
                )
                else -> Content(
                    BackgroundType.BLOCKER, IllustrationType.CR_SEEN_SOME_SHIT_ERROR,
                    R.string.places_data_error_header, R.string.places_data_error_description
                )
            }

        enum class Kind { Data, Network }

        sealed class Origin {
            data object Places : Origin()
            data object Notify : Origin()
            data class Delete(val id: Long) : Origin()
        }

        sealed class Action {
            data object Dialog : Action()
            data object Inline : Action()
            data object Popup : Action()
        }

        data class Content(
            val backgroundType: BackgroundType,
            val illustrationType: IllustrationType,
            @StringRes val titleRes: Int,
            @StringRes val subtitleRes: Int,
        )
    }
}
