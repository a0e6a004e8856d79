package org.nordatra.support.realtime.internal

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The realtime popup's state: which picture and animation it shows (the global or the
 * Russian-region one). Kept in the view model's SavedStateHandle, hence Parcelable.
 */
@Parcelize
data class RealtimeState(
    val isGlobal: Boolean,
) : Parcelable
