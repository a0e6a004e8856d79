package unnamed

import android.os.Parcelable

/**
 * A screen's view state that its view model keeps in the SavedStateHandle, so it is written to a
 * Parcel with the rest of the saved state.
 */
interface ParcelableState : Parcelable
